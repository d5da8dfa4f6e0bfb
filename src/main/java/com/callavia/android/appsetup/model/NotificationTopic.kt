/*
 * Holds one notification topic's id and its display title.
 */
package com.callavia.android.appsetup.model

data class NotificationTopic(val id: String, val title: String)
