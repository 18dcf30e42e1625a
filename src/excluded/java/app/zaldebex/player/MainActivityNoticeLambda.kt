/*
 * Bundles six one-argument callbacks that report results to the user, and classId picks which one
 * runs. Ids 0 and 4 turn a Boolean into a short success or failure notice. Id 1 shows an
 * up-to-date notice only when the flag is false. Ids 2 and 3 show a given message briefly or at
 * length. Any other id handles a VPN permission result. The argument is cast to the type that id
 * expects, so a mismatched argument throws ClassCastException.
 */
package app.zaldebex.player

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.Toast

import androidx.activity.result.ActivityResult

import app.zaldebex.player.ui.AppNotice
import app.zaldebex.player.utils.ManagedVpnService

class MainActivityNoticeLambda(private val context: Context, private val classId: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?): Unit = when (classId) {
        0 -> showUpdateResult((p1 as Boolean))
        1 -> showUpToDate((p1 as Boolean))
        2 -> showShort((p1 as String))
        3 -> showLong((p1 as String))
        4 -> showSaveResult((p1 as Boolean))
        else -> startVpn((p1 as ActivityResult))
    }
    private fun showUpdateResult(accepted: Boolean) {
        AppNotice.makeText(context, if (accepted) "Playlist mise à jour" else "Modification impossible", Toast.LENGTH_SHORT).show()
    }
    private fun showShort(message: String) {
        AppNotice.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
    private fun showLong(message: String) {
        AppNotice.makeText(context, message, Toast.LENGTH_LONG).show()
    }
    private fun showSaveResult(saved: Boolean) {
        AppNotice.makeText(context, if (saved) "Playlist enregistrée. Touchez ACTIVER pour l'utiliser." else "Lien Xtream invalide", Toast.LENGTH_SHORT).show()
    }
    private fun showUpToDate(isUpToDate: Boolean) {
        if (isUpToDate) return
        AppNotice.show(context, "ZALDEBEX est à jour.", false)
    }
    // Starts the VPN service once the user has granted the VPN permission
    private fun startVpn(result: ActivityResult) {
        // Any other result code, such as the user refusing the permission, starts nothing.
        if (result.resultCode == Activity.RESULT_OK) {
            // A failure to start the service is swallowed here, so the user sees no notice.
            runCatching {
                val i = Intent(context, ManagedVpnService::class.java)
                // From Android O (API 26) onward, a service started this way must go through
                // startForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.startForegroundService(i) else context.startService(i)
            }
        }
    }
}
