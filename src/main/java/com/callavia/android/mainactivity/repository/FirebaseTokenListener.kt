/*
 * Turns a completed play-services Task of String into a resumed coroutine. On success the
 * coroutine gets the task's result. On failure it gets the task's exception, or a
 * CancellationException when the task carries none.
 */
package com.callavia.android.mainactivity.repository

import com.google.android.gms.tasks.OnCompleteListener
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

fun getFirebaseTokenListener(continuation: Continuation<String>) = OnCompleteListener<String> { task ->
    if (task.isSuccessful) continuation.resume(task.result)
    else continuation.resumeWithException(task.exception ?: CancellationException())
}
