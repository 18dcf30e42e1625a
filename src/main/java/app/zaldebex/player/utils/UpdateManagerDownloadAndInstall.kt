/*
 * Downloads the edition's APK into the cache file, hashing it with SHA-256 while it streams and
 * publishing a percentage, then installs it on the main thread only if the hash matches the
 * release's sha256. Failures are reported through updateError with French messages. The installing
 * flag lets the catch block say whether downloading or installing failed. The finally block always
 * sets progress back to null.
 */
package app.zaldebex.player.utils

import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

suspend fun UpdateManager.downloadAndInstall(release: ZaldebexRelease) {
    // This flag is set just before installApk, so an exception thrown there, such as a file
    // outside the provider roots, is reported as an install failure.
    var installing = false
    try {
        _updateError.value = null
        _downloadProgress.value = 0
        val request = Request.Builder()
            .url(updateApkUrl)
            .header("Accept", "application/octet-stream")
            .header("User-Agent", "ZaldeBex-Android")
            .build()
        // execute() blocks the calling thread, so the caller must run this off the main thread.
        // Only installApk is switched to Main.
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                _updateError.value = "Téléchargement impossible (erreur ${response.code})."
                return
            }
            val body = response.body ?: run {
                _updateError.value = "Le fichier de mise à jour est vide."
                return
            }

            val total = body.contentLength()
            val dest = updateApkFile()
            val digest = MessageDigest.getInstance("SHA-256")
            // Deletes a file left over from an earlier download before writing the new one.
            if (dest.exists()) dest.delete()

            var downloaded = 0L
            body.byteStream().use { stream ->
                dest.outputStream().use { out ->
                    val buffer = ByteArray(8 * 1024)
                    var bytesRead: Int
                    while (stream.read(buffer).also { bytesRead = it } != -1) {
                        out.write(buffer, 0, bytesRead)
                        digest.update(buffer, 0, bytesRead)
                        downloaded += bytesRead
                        // Progress is computed only when the server sends a length. For example, 4
                        // MiB read of 10 MiB gives 40. With an unknown length of -1, progress
                        // stays at 0.
                        if (total > 0) _downloadProgress.value = (downloaded * 100 / total).toInt()
                    }
                }
            }

            if (!dest.exists() || dest.length() == 0L) {
                _updateError.value = "Le téléchargement de l'APK a échoué."
                return
            }

            // Produces lowercase hex with two digits per byte, 64 characters in all. The
            // comparison ignores case because checkForUpdates accepts either case.
            val calculatedHash = digest.digest().joinToString("") { "%02x".format(it) }
            if (!calculatedHash.equals(release.sha256, ignoreCase = true)) {
                // A file whose hash does not match is removed, so it is never left at the cache
                // path that installApk reads.
                dest.delete()
                _updateError.value = "L’intégrité de la mise à jour n’a pas pu être vérifiée."
                return
            }

            installing = true
            _downloadProgress.value = null
            withContext(Dispatchers.Main) { installApk(dest) }
        }
    } catch (e: Exception) {
        _downloadProgress.value = null
        val reason = e.message?.takeIf { it.isNotBlank() } ?: e::class.java.simpleName
        _updateError.value = if (installing) {
            "Impossible d'installer la mise à jour : $reason"
        } else {
            "Impossible de télécharger la mise à jour : $reason"
        }
    } finally {
        // A download refused on the way (HTTP error, empty file, wrong hash) ends too, so the
        // dialog offers it again.
        _downloadProgress.value = null
    }
}
