/*
 * A Volley GET string request that hands the body to the listener. On error it resumes the
 * continuation with the VolleyError, so the suspended caller throws it.
 */
package com.callavia.android.utilities.network

import android.net.Uri
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

class VolleyGetRequest<T>(uri: Uri, continuation: Continuation<T>, listener: Response.Listener<String>) :
    StringRequest(Method.GET, uri.toString(), listener, { continuation.resumeWithException(it) })
