/*
 * Calls one notification web service for push tokens and topic subscriptions, and reads the
 * current Firebase Messaging token. Every service call is a GET to baseUrl. Its action query
 * parameter picks the operation, and a fixed profile parameter always comes last. The caller stays
 * suspended until the request or the listener from responseListener resumes the continuation.
 * getFirebaseToken does not use the Volley queue; it waits on the Firebase token task instead.
 */
package com.callavia.android.mainactivity.repository

import android.net.Uri
import com.android.volley.RequestQueue
import com.google.firebase.messaging.FirebaseMessaging
import com.callavia.android.appsetup.model.NotificationTopic
import com.callavia.android.utilities.network.VolleyGetRequest
import javax.inject.Inject
import kotlin.coroutines.suspendCoroutine

class NotificationRepositoryImpl @Inject constructor(private val requestQueue: RequestQueue):
    NotificationRepository {
    /**
     * Uri.Builder percent-encodes query values, so a token such as "a:b" is sent as token=a%3Ab;
     * the Boolean result type is the one the listener is built for.
     */
    override suspend fun registerFirebaseToken(token: String): Boolean {
        return suspendCoroutine { continuation ->
            requestQueue.add(
                VolleyGetRequest(
                    Uri.parse(baseUrl).buildUpon()
                        .appendQueryParameter("action", "register")
                        .appendQueryParameter("token", token)
                        .appendQueryParameter("profile", "YOUR_NOTIFICATION_PROFILE_ID")
                        .build(),
                    continuation,
                    responseListener<Boolean>(continuation)
                )
            )
        }
    }

    /**
     * The replaced token and the new token travel together in one request, under old_token and
     * new_token, with the action token_refresh.
     */
    override suspend fun updateFirebaseToken(oldToken: String, newToken: String): Boolean {
        return suspendCoroutine { continuation ->
            requestQueue.add(
                VolleyGetRequest(
                    Uri.parse(baseUrl).buildUpon()
                        .appendQueryParameter("action", "token_refresh")
                        .appendQueryParameter("old_token", oldToken)
                        .appendQueryParameter("new_token", newToken)
                        .appendQueryParameter("profile", "YOUR_NOTIFICATION_PROFILE_ID")
                        .build(),
                    continuation,
                    responseListener<Boolean>(continuation)
                )
            )
        }
    }

    /**
     * The timestamp parameter holds the current epoch milliseconds, so calls made at least a
     * millisecond apart never build the same URL, even for the same token.
     */
    override suspend fun getSubscribedTopics(token: String): List<NotificationTopic> {
        return suspendCoroutine { continuation ->
            requestQueue.add(
                VolleyGetRequest(
                    Uri.parse(baseUrl).buildUpon()
                        .appendQueryParameter("action", "topics")
                        .appendQueryParameter("token", token)
                        .appendQueryParameter("timestamp", "${System.currentTimeMillis()}")
                        .appendQueryParameter("profile", "YOUR_NOTIFICATION_PROFILE_ID")
                        .build(),
                    continuation,
                    responseListener<List<NotificationTopic>>(continuation)
                )
            )
        }
    }

    /**
     * subscribe and unsubscribe build the same URL except for the action value; topicId is sent
     * under the key topic, next to the token.
     */
    override suspend fun subscribe(token: String, topicId: String): Boolean {
        return suspendCoroutine { continuation ->
            requestQueue.add(
                VolleyGetRequest(
                    Uri.parse(baseUrl).buildUpon()
                        .appendQueryParameter("action", "subscribe")
                        .appendQueryParameter("token", token)
                        .appendQueryParameter("topic", topicId)
                        .appendQueryParameter("profile", "YOUR_NOTIFICATION_PROFILE_ID")
                        .build(),
                    continuation,
                    responseListener<Boolean>(continuation)
                )
            )

        }
    }

    override suspend fun unsubscribe(token: String, topicId: String): Boolean {
        return suspendCoroutine { continuation ->
            requestQueue.add(
                VolleyGetRequest(
                    Uri.parse(baseUrl).buildUpon()
                        .appendQueryParameter("action", "unsubscribe")
                        .appendQueryParameter("token", token)
                        .appendQueryParameter("topic", topicId)
                        .appendQueryParameter("profile", "YOUR_NOTIFICATION_PROFILE_ID")
                        .build(),
                    continuation,
                    responseListener<Boolean>(continuation)
                )
            )
        }
    }

    /**
     * The continuation goes to getFirebaseTokenListener, whose result is attached to the token
     * task; the caller stays suspended until that listener resumes it.
     */
    override suspend fun getFirebaseToken(): String {
         return suspendCoroutine {
            FirebaseMessaging.getInstance().token.addOnCompleteListener(getFirebaseTokenListener(it))
        }
    }

    /**
     * Although it is declared after the methods, it is set during construction, before any method
     * can run, so every request sees it initialized.
     */
    private val baseUrl = "https://newsportal.example/tncms/webservice/v1/app/notification/"

}
