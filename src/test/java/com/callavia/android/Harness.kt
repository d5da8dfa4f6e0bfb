/*
 * Shared test wiring: a lazily started local portal, a Volley queue that rewrites the portal and
 * ipify hosts to it, and await for running suspending calls.
 */
package com.callavia.android

import android.os.Looper.getMainLooper
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.NoCache
import kotlinx.coroutines.runBlocking
import newsportal.NewsPortal
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

val portal by lazy { NewsPortal() }
val requestQueue by lazy { queue { it.replace("https://newsportal.example", portal.url).replace("https://api.ipify.org", portal.url) } }

fun queue(rewrite: (String) -> String) = RequestQueue(NoCache(), BasicNetwork(HurlStack(rewrite))).apply { start() }

fun <T> await(block: suspend () -> T): T {
    val result = CompletableFuture.supplyAsync { runBlocking { block() } }
    // Volley delivers on the main looper, which Robolectric runs only when idled. So this idles it
    // every 5 ms for up to 2000 rounds, after which get(0) times out.
    repeat(2000) { if (!result.isDone) { shadowOf(getMainLooper()).idle(); Thread.sleep(5) } }
    // Unwrapping the ExecutionException lets callers see the block's own exception.
    return try { result.get(0, TimeUnit.SECONDS) } catch (e: ExecutionException) { throw e.cause!! }
}
