/*
 * Builds the shared HTTP client, JSON parser, edition-specific update endpoints and observable
 * progress and error state that the checkForUpdates and downloadAndInstall extensions use, and
 * hands a downloaded APK to the system installer. The edition comes from the package name and is
 * built into both URLs, so the check and the download always target the same edition.
 * downloadProgress and updateError are read-only views over internal mutable flows that the
 * extensions and installApk write, and clearUpdateError resets the error. currentVersionCode is
 * what offered releases are compared against, and updateApkFile fixes the cache path that the
 * download writes and installApk reads.
 */
package app.zaldebex.player.utils

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.OkHttpClient

class UpdateManager(private val context: Context) {
    internal val client = OkHttpClient.Builder()
        .withLegacyZaldebexTrust(context.applicationContext)
        .build()
    internal val gson = Gson()

    /**
     * Any package name not listed here falls back to the "tv" edition.
     */
    private val updateEdition: String = when (context.packageName) {
        "app.zaldebex.mob" -> "mobile"
        "app.zaldebex.tv5" -> "tv5"
        "app.zaldebex.legacy5" -> "legacy5"
        "app.zaldebex.wgm" -> "wgm"
        "app.zaldebex.wg" -> "wg"
        "app.zaldebex.wgmob" -> "wgmob"
        else -> "tv"
    }
    /** The update_server_url system property (this machine's stand-in), else the update server. */
    private val updateServer = System.getProperty("update_server_url", "https://api.updates.example").trimEnd('/')
    /**
     * Trailing slashes are trimmed from the server base, so a base ending in "/" still gives a
     * single slash before "v1".
     */
    internal val updateApiUrl = "$updateServer/v1/app-update?edition=$updateEdition"
    internal val updateApkUrl = "$updateServer/v1/app-update/apk?edition=$updateEdition"

    /**
     * Null means no download is running, and 0 to 100 is the percentage that downloadAndInstall
     * writes.
     */
    internal val _downloadProgress = MutableStateFlow<Int?>(null)
    val downloadProgress: StateFlow<Int?> = _downloadProgress

    internal val _updateError = MutableStateFlow<String?>(null)
    val updateError: StateFlow<String?> = _updateError

    fun clearUpdateError() { _updateError.value = null }

    fun currentVersionCode(): Long {
        return try {
            val packageManager = context.packageManager
            val pi = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0))
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(context.packageName, 0)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pi.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                pi.versionCode.toLong()
            }
        } catch (_: Exception) {
            // If the package info cannot be read, Long.MAX_VALUE makes no release look newer, so
            // checkForUpdates offers nothing.
            Long.MAX_VALUE
        }
    }

    fun installApk(file: File) {
        // On Android 8 and later the user must allow installs from this app. Without that
        // permission the user is sent to the settings screen, and the file is not installed
        // afterwards, so the download has to be started again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            !context.packageManager.canRequestPackageInstalls()
        ) {
            _updateError.value = "Autorisez cette application à installer des mises à jour, puis relancez le téléchargement."
            val settingsIntent = Intent(
                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:${context.packageName}")
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(settingsIntent)
            return
        }
        // Throws IllegalArgumentException when the file lies outside the provider's configured roots
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.provider",
            file
        )
        val intent = Intent(Intent.ACTION_INSTALL_PACKAGE).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            // The clip data carries the URI so that the read grant goes with the intent to the
            // activity that receives it.
            clipData = ClipData.newRawUri("Mise à jour ZALDEBEX", uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val resolved = context.packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        // Each activity that can handle the install intent also gets an explicit read grant on the
        // content URI.
        for (info in resolved) {
            context.grantUriPermission(
                info.activityInfo.packageName,
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        // If no activity resolves the install action, the same URI and type are sent as
        // ACTION_VIEW instead.
        if (resolved.isEmpty()) intent.action = Intent.ACTION_VIEW
        context.startActivity(intent)
    }

    /**
     * The file name in cacheDir is fixed, so each download overwrites it, and the FileProvider
     * paths must cover it for installApk.
     */
    fun updateApkFile(): File =
        File(context.cacheDir, "update.apk")

}
