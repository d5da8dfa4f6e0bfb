/*
 * Builds a Volley string listener that resumes a coroutine with the body as T. Unit ignores the
 * body, String passes it through, and Gson parses any other type, with a parse failure resuming
 * the coroutine with that exception.
 */
package com.callavia.android.mainactivity.repository

import com.android.volley.Response
import com.google.gson.Gson
import kotlin.coroutines.Continuation
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
@Suppress("UNCHECKED_CAST")
inline fun <reified T> responseListener(continuation: Continuation<T>): Response.Listener<String> {
    // This is the full Java type of T with its generic arguments, so Gson builds a
    // List<DailyWeather> rather than a raw list.
    val type = typeOf<T>().javaType
    return Response.Listener { body ->
        continuation.resumeWith(runCatching {
            when (type) {
                Unit::class.java -> Unit as T
                String::class.java -> body as T
                else -> Gson().fromJson<T>(body, type)
            }
        })
    }
}
