/*
 * Wraps Volley requests as suspend functions for a video marker, the device's public IP and
 * profile versions. Each method adds one request to the injected queue and passes the same
 * continuation to both the request and a listener from responseListener. The caller stays
 * suspended until one of them resumes it.
 */
package com.callavia.android.mainactivity.repository

import android.net.Uri
import com.android.volley.RequestQueue
import com.callavia.android.utilities.network.VolleyGetRequest
import com.callavia.android.utilities.network.VolleyPostRequest
import javax.inject.Inject
import kotlin.coroutines.suspendCoroutine

class MainRepositoryImpl @Inject constructor(private val requestQueue: RequestQueue):
    MainRepository {
    /**
     * Used by the marker and profile calls; getPublicIp goes to its own host instead.
     */
    private val baseUrl: String = "https://newsportal.example/tncms/webservice/v1"
    /**
     * Every form value is a string, so timestamp is sent in decimal under the key seconds; for
     * example, 125L becomes "125".
     */
    override suspend fun setVideoMarker(assetId: String, timestamp: Long, authToken: String) {
        return suspendCoroutine { continuation ->
            requestQueue.add(
                VolleyPostRequest(
                    "$baseUrl/video/set_marker/",
                    mapOf("authtoken" to authToken, "asset_id" to assetId, "seconds" to "$timestamp"),
                    continuation,
                    responseListener<Unit>(continuation)
                )
            )
        }
    }

    override suspend fun getPublicIp(): String {
        return suspendCoroutine { continuation ->
            requestQueue.add(
                VolleyGetRequest(
                    Uri.parse("https://api.ipify.org"),
                    continuation,
                    responseListener<String>(continuation)
                )
            )
        }
    }

    /**
     * The annotations let Java callers see List<Pair<Integer, String>> without wildcards, and
     * Uri.Builder encodes the id, so "a b" is sent as id=a%20b.
     */
    override suspend fun getAppManProfiles(profile: String): List<Pair<@JvmSuppressWildcards Int, @JvmSuppressWildcards String>> {
        return suspendCoroutine { continuation ->
            requestQueue.add(
                VolleyGetRequest(
                    Uri.parse("$baseUrl/app/profile_versions/").buildUpon().appendQueryParameter("id", profile).build(),
                    continuation,
                    responseListener<List<Pair<Int, String>>>(continuation)
                )
            )
        }
    }
}
