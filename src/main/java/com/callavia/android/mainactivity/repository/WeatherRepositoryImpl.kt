/*
 * Fetches hourly and daily weather forecasts for a zipcode from one forecast endpoint, as suspend
 * functions. Both methods build a GET URL with fixed type and period parameters and add it to the
 * injected Volley queue. They then suspend until the request or the listener from responseListener
 * resumes the continuation, typed to the list that responseListener is given.
 */
package com.callavia.android.mainactivity.repository

import android.net.Uri
import com.android.volley.RequestQueue
import com.callavia.android.mainactivity.model.DailyWeather
import com.callavia.android.mainactivity.model.HourlyWeather
import com.callavia.android.utilities.network.VolleyGetRequest
import javax.inject.Inject
import kotlin.coroutines.suspendCoroutine

class WeatherRepositoryImpl @Inject constructor(private val requestQueue: RequestQueue):
    WeatherRepository {
    private val baseUrl = "https://newsportal.example/tncms/webservice/v1"
    /**
     * Parameters appear in the order they are appended, so zipcode "12345" gives
     * .../weather/forecast/?type=hourly&period=48&zipcode=12345; this request sends no vendor
     * parameter.
     */
    override suspend fun getHourlyWeather(zipcode: String): List<HourlyWeather> {
        return suspendCoroutine { continuation ->
            requestQueue.add(
                VolleyGetRequest(
                    Uri.parse("$baseUrl/weather/forecast/").buildUpon()
                        .appendQueryParameter("type", "hourly")
                        .appendQueryParameter("period", "48")
                        .appendQueryParameter("zipcode", zipcode)
                        .build(),
                    continuation,
                    responseListener<List<HourlyWeather>>(continuation)
                )
            )
        }
    }

    /**
     * Unlike the hourly call, this one sends vendor=noaa first and then asks for type daily with
     * period 7, so zipcode "12345" ends in &zipcode=12345.
     */
    override suspend fun getDailyWeather(zipcode: String): List<DailyWeather> {
        return suspendCoroutine { continuation ->
            requestQueue.add(
                VolleyGetRequest(
                    Uri.parse("$baseUrl/weather/forecast/").buildUpon()
                        .appendQueryParameter("vendor", "noaa")
                        .appendQueryParameter("type", "daily")
                        .appendQueryParameter("period", "7")
                        .appendQueryParameter("zipcode", zipcode)
                        .build(),
                    continuation,
                    responseListener<List<DailyWeather>>(continuation)
                )
            )
        }
    }
}
