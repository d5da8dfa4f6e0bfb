/*
 * Drives each repository through the shared queue and local portal, and checks results against
 * what the portal stores or computes. It also checks that HTTP, parsing and Task failures surface
 * as exceptions from the suspending call.
 */
package com.callavia.android

import com.android.volley.VolleyError
import com.callavia.android.appsetup.model.NotificationTopic
import com.callavia.android.mainactivity.repository.*
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonSyntaxException
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import kotlin.coroutines.suspendCoroutine

@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {
    private val main = MainRepositoryImpl(requestQueue)
    private val notifications = NotificationRepositoryImpl(requestQueue)
    private val weather = WeatherRepositoryImpl(requestQueue)

    @Test
    fun mainJobs() {
        await { main.setVideoMarker("asset-1", 42, "auth-1") }
        // The portal stores markers under (authtoken, asset_id) with the seconds value.
        assertEquals(42L, portal.markers["auth-1" to "asset-1"])
        // ipify is routed to the portal, whose fallback path answers the caller's address.
        assertEquals("127.0.0.1", await { main.getPublicIp() })
        val version: Int = await { main.getAppManProfiles("news") }[0].first
        // The portal lists "news" as (12, 2.1.0) and then (13, 2.2.0), so the first Int is 12.
        assertEquals(12, version)
    }

    @Test
    fun notificationJobs() {
        val token = await { notifications.getFirebaseToken() }
        // The messaging stub makes its token once, so two fetches match.
        assertEquals(token, await { notifications.getFirebaseToken() })
        assertTrue(await { notifications.registerFirebaseToken(token) })
        assertTrue(await { notifications.subscribe(token, "sports") })
        assertTrue(await { notifications.subscribe(token, "weather") })
        assertTrue(await { notifications.unsubscribe(token, "weather") })
        assertTrue(await { notifications.updateFirebaseToken(token, "t-2") })
        // After "weather" is removed only "sports" remains, and the refresh moves that set to t-2.
        assertEquals(listOf(NotificationTopic("sports", "Sports")), await { notifications.getSubscribedTopics("t-2") })
    }

    @Test
    fun weatherJobs() {
        // The portal returns exactly "period" entries, so these sizes check the period each call
        // sends.
        assertEquals(48, await { weather.getHourlyWeather("10001") }.size)
        assertEquals(7, await { weather.getDailyWeather("10001") }.size)
    }

    @Test
    fun errorsReachTheCaller() {
        assertThrows(VolleyError::class.java) { await { weather.getDailyWeather("") } }
        // Every URL becomes the bare portal root, so the forecast call gets the address text,
        // which Gson cannot parse.
        val intoIpify = WeatherRepositoryImpl(queue { portal.url })
        assertTrue(await { runCatching { intoIpify.getHourlyWeather("10001") }.exceptionOrNull() } is JsonSyntaxException)
        val failure = IOException("no connection")
        val task = Tasks.forException<String>(failure)
        // A failed Task resumes with its own exception and await unwraps it, so the same
        // IOException instance returns.
        assertSame(failure, runCatching { await { suspendCoroutine { task.addOnCompleteListener(getFirebaseTokenListener(it)) } } }.exceptionOrNull())
    }
}
