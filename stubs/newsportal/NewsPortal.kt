// Stand-in for the news portal's webservice v1 and for ipify: an in-memory HTTP server on 127.0.0.1 at
// a free port. Paths under /tncms/webservice/v1 do the portal's work; any other answers the caller's address.
package newsportal

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit.HOURS

/**
 * Every request passes through answer, which merges the query string and form body into one
 * parameter map, dispatches on the path and returns Gson JSON; an IllegalArgumentException becomes
 * a 400 with its text. Unlike ipify, which reports the caller's public address, any other path
 * here returns the socket peer's address, a loopback one, as plain text and ignores any format
 * parameter.
 */
class NewsPortal {
    val markers = HashMap<Pair<String, String>, Long>()
    private val subscriptions = HashMap<String, MutableSet<String>>()
    private val catalogue = mapOf("breaking" to "Breaking news", "sports" to "Sports", "weather" to "Weather")
    private val profiles = mapOf("news" to listOf(12 to "2.1.0", 13 to "2.2.0"))
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val (status, body) = try { 200 to answer(exchange) } catch (e: IllegalArgumentException) { 400 to "$e" }
            exchange.sendResponseHeaders(status, 0)
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        server.start()
    }

    private fun answer(exchange: HttpExchange): String {
        val query = (exchange.requestURI.rawQuery.orEmpty() + "&" + exchange.requestBody.readBytes().decodeToString())
            .split('&').associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
        fun param(name: String) = query[name].orEmpty()
        val token = param("token")
        val topic = param("topic")
        val zipcode = param("zipcode")
        val json: Any = when (exchange.requestURI.path.removePrefix("/tncms/webservice/v1/")) {
            "video/set_marker/" -> {
                require(param("authtoken").isNotEmpty() && param("asset_id").isNotEmpty())
                markers[param("authtoken") to param("asset_id")] = param("seconds").toLong()
                emptyMap<String, String>()
            }
            "app/profile_versions/" -> profiles[param("id")].orEmpty()
            "app/notification/" -> {
                require(param("profile").isNotEmpty())
                when (param("action")) {
                    "register" -> token.isNotEmpty().also { if (it) subscriptions.getOrPut(token) { mutableSetOf() } }
                    "token_refresh" -> subscriptions.remove(param("old_token"))?.let { subscriptions[param("new_token")] = it } != null
                    "topics" -> subscriptions[token].orEmpty().map { mapOf("id" to it, "title" to catalogue[it]) }
                    "subscribe" -> topic in catalogue && subscriptions[token]?.add(topic) != null
                    "unsubscribe" -> subscriptions[token]?.remove(topic) == true
                    else -> throw IllegalArgumentException()
                }
            }
            "weather/forecast/" -> {
                require(zipcode.matches(Regex("\\d{5}")) && param("type") in setOf("hourly", "daily"))
                val mean = 40 + zipcode.toInt() % 40.0
                List(param("period").toInt()) {
                    val time = LocalDateTime.now().truncatedTo(HOURS).plusHours(it + 1L)
                    val date = LocalDate.now().plusDays(it + 1L)
                    if (param("type") == "hourly") mapOf("time" to "$time", "temperature" to mean - 6 + minOf(time.hour, 24 - time.hour))
                    else mapOf("date" to "$date", "high" to mean + 8 + date.dayOfMonth % 5, "low" to mean - 8 - date.dayOfMonth % 3)
                }
            }
            else -> return exchange.remoteAddress.address.hostAddress
        }
        return Gson().toJson(json)
    }
}
