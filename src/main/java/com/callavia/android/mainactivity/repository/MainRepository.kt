/*
 * Declares suspending calls for setting a video marker, fetching the public IP, and listing a
 * profile's (Int, String) pairs without wildcard generics.
 */
package com.callavia.android.mainactivity.repository

interface MainRepository {
    suspend fun setVideoMarker(assetId: String, timestamp: Long, authToken: String)
    suspend fun getPublicIp(): String
    suspend fun getAppManProfiles(profile: String): List<Pair<@JvmSuppressWildcards Int, @JvmSuppressWildcards String>>
}
