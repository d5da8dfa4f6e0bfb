/*
 * A Volley POST string request that sends the given map as form parameters through getParams.
 * Successes go to the listener, and a VolleyError resumes the continuation exceptionally.
 */
package com.callavia.android.utilities.network

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

class VolleyPostRequest<T>(url: String, private val params: Map<String, String>, continuation: Continuation<T>,
    listener: Response.Listener<String>) : StringRequest(Method.POST, url, listener, { continuation.resumeWithException(it) }) {
    override fun getParams() = params
}
