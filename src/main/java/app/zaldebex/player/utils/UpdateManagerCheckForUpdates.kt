/*
 * Asks the edition's endpoint for a release and returns it only when its versionCode exceeds the
 * installed one and its sha256 is 64 hex characters. A 204, an HTTP error, a parse failure or any
 * exception yields null.
 */
package app.zaldebex.player.utils

import okhttp3.Request

suspend fun UpdateManager.checkForUpdates(): ZaldebexRelease? {
    return try {
        val request = Request.Builder()
            .url(updateApiUrl)
            .header("Accept", "application/json")
            .header("User-Agent", "ZaldeBex-Android")
            .build()
        client.newCall(request).execute().use { response ->
            if (response.code == 204 || !response.isSuccessful) return null
            val rel = gson.fromJson(response.body?.string(), ZaldebexRelease::class.java)
            if (rel != null && rel.versionCode > currentVersionCode()
                && rel.sha256.matches(Regex("[0-9a-fA-F]{64}"))) rel else null
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
