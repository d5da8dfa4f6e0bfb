/*
 * Prints one line per repository call against the shared local portal instead of asserting
 * anything. The calls run in order and build on the portal's state, so the token registered early
 * is later renamed to t-2.
 */
package com.callavia.android

import com.callavia.android.mainactivity.repository.MainRepositoryImpl
import com.callavia.android.mainactivity.repository.NotificationRepositoryImpl
import com.callavia.android.mainactivity.repository.WeatherRepositoryImpl
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Example {
    /**
     * Prints the label with the block's value, or "refused:" with its exception, so one failing
     * call does not stop the run.
     */
    private fun show(call: String, block: suspend () -> Any?) =
        println("$call -> ${runCatching { await(block) }.getOrElse { "refused: $it" }}")

    @Test
    fun run() {
        val main = MainRepositoryImpl(requestQueue)
        val notifications = NotificationRepositoryImpl(requestQueue)
        val weather = WeatherRepositoryImpl(requestQueue)
        show("setVideoMarker(a-7, 95, auth-1); markers") { main.setVideoMarker("a-7", 95, "auth-1"); portal.markers }
        show("getPublicIp()") { main.getPublicIp() }
        // Profile "none" has no entry at the portal, which answers an empty list for it.
        for (id in listOf("news", "none")) show("getAppManProfiles($id)") { main.getAppManProfiles(id) }
        // The token is fetched outside show so the later calls reuse one token, and a failure here
        // ends the run.
        val token = await { notifications.getFirebaseToken() }
        show("getFirebaseToken(); registerFirebaseToken") { "$token, ${notifications.registerFirebaseToken(token)}" }
        // "cooking" is not in the portal's catalogue, so it prints false while "breaking" prints
        // true.
        for (topic in listOf("breaking", "cooking")) show("subscribe($topic)") { notifications.subscribe(token, topic) }
        show("updateFirebaseToken(.., t-2)") { notifications.updateFirebaseToken(token, "t-2") }
        show("getSubscribedTopics(t-2)") { notifications.getSubscribedTopics("t-2") }
        show("unsubscribe(t-2, breaking)") { notifications.unsubscribe("t-2", "breaking") }
        show("getHourlyWeather(10001)") { weather.getHourlyWeather("10001").let { "${it.size} hours: ${it.take(2)}.." } }
        show("getDailyWeather(90210)") { weather.getDailyWeather("90210") }
        // An empty zipcode fails the portal's five-digit check, and its 400 reply shows up as a
        // refusal.
        show("getDailyWeather()") { weather.getDailyWeather("") }
    }
}
