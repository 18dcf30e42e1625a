package app.zaldebex.player

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.KeyEvent
import android.widget.TextView
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface

import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.data.local.PlaylistDatabase
import app.zaldebex.player.ui.AppNotice
import app.zaldebex.player.ui.QuickMenu
import app.zaldebex.player.ui.theme.ZaldeBexTheme
import app.zaldebex.player.utils.UpdateManager

import kotlinx.coroutines.runBlocking

import okhttp3.Dispatcher
import okhttp3.Headers

class MainActivity : ComponentActivity() {
    /** Keycode appris pour le bouton "dernière chaîne". */
    var learnedRecallKeyCode: Int = KeyEvent.KEYCODE_LAST_CHANNEL

    /** Keycodes appris pour les 4 boutons couleur (0 = pas appris). */
    val learnedColorKeys = IntArray(4)

    /** true pendant l'apprentissage des boutons couleur : aucune retraduction. */
    var colorKeysLearning = false

    /**
     * Vrai quand un long appui Info a ouvert QuickMenu ; les événements
     * restants de cet appui sont consommés.
     */
    var infoHeld = false

    /** Vrai quand un long appui Retour a déclenché le rappel "dernière chaîne" ;
     * les événements restants de cet appui sont consommés. */
    var recallBackConsumed = false

    /** Gestionnaire optionnel appelé sur chaque premier keyDown ; true = touche consommée. */
    var formulerRemoteKeyHandler: ((Int) -> Boolean)? = null

    /** Action "dernière chaîne" active, ou null quand il n'y en a pas. */
    var liveRecallHandler: (() -> Unit)? = null

    /** Mémorise la touche "dernière chaîne" apprise (pref `recall_key_code`). */
    fun associateRecallKey(keyCode: Int) {
        // The in-memory value applies immediately. The preference is written asynchronously by
        // apply().
        learnedRecallKeyCode = keyCode
        getSharedPreferences("remote_controls", Context.MODE_PRIVATE)
            .edit()
            .putInt("recall_key_code", keyCode)
            .apply()
    }

    /** Keycode appris pour le bouton couleur [index], 0 si pas appris ou hors bornes. */
    fun colorKeyCode(index: Int): Int {
        // getOrNull turns an out-of-range index into 0 instead of throwing.
        val code = learnedColorKeys.getOrNull(index)
        return code ?: 0
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Touches couleur apprises : on les retraduit avant tout traitement.
        if (!colorKeysLearning && event.keyCode != KeyEvent.KEYCODE_UNKNOWN) {
            // A standard color keycode is never remapped, so the remapped event below passes
            // through unchanged on the recursive call. Unlearned slots hold 0, which equals
            // KEYCODE_UNKNOWN, so they are excluded above and never match.
            val virtualIndex = if (COLOR_KEY_CODES.indexOf(event.keyCode) >= 0) {
                null
            } else {
                learnedColorKeys.indexOf(event.keyCode).takeIf { it >= 0 }
            }
            if (virtualIndex != null) {
                val remapped = KeyEvent(
                    event.downTime, event.eventTime, event.action, COLOR_KEY_CODES[virtualIndex],
                    event.repeatCount, event.metaState, event.deviceId, event.scanCode, event.flags,
                    event.source,
                )
                // This recurses at most once: the remapped keycode is in COLOR_KEY_CODES and skips
                // this block.
                return dispatchKeyEvent(remapped)
            }
        }

        // QuickMenu ouvert : Retour / Échap le ferment au keyUp et sont consommés.
        if (QuickMenu.isOpen.value) {
            // Both down and up are consumed so the back handling below never sees them. Closing
            // happens only on up.
            if (event.keyCode == KeyEvent.KEYCODE_BACK || event.keyCode == KeyEvent.KEYCODE_ESCAPE) {
                if (event.action == KeyEvent.ACTION_UP) QuickMenu.close("exit key")
                return true
            }
        }

        // Rappel "dernière chaîne" : touche apprise ou keycodes fixes ; un appui
        // long (0,5 s) sur Retour le déclenche aussi, une seule fois par appui.
        liveRecallHandler?.let { recall ->
            when (event.keyCode) {
                // Down, repeat and up events are all consumed so no other handler acts on this
                // key. The action fires only on the first down.
                learnedRecallKeyCode, KeyEvent.KEYCODE_LAST_CHANNEL, KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                    if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) recall()
                    return true
                }

                KeyEvent.KEYCODE_BACK -> {
                    if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                        // Each new press starts unconsumed, even if a previous up event was lost.
                        recallBackConsumed = false
                    }
                    // This is checked on every event, including auto-repeats. A press released
                    // before 500 ms falls through as a normal Back.
                    if (!recallBackConsumed && event.eventTime - event.downTime >= 500) {
                        recall()
                        recallBackConsumed = true
                    }
                    if (recallBackConsumed) {
                        // The flag is cleared only when the key is released, so later repeats and
                        // the up event stay swallowed.
                        if (event.action == KeyEvent.ACTION_UP) recallBackConsumed = false
                        return true
                    }
                }
            }
        }

        // Long appui Info : ouvre QuickMenu.
        if (event.keyCode == KeyEvent.KEYCODE_INFO &&
            (QuickMenu.eligible || infoHeld)
        ) {
            // infoHeld keeps this block active after the menu opens, even if QuickMenu is no
            // longer eligible.
            when (event.action) {
                KeyEvent.ACTION_DOWN -> {
                    // The first auto-repeat opens the menu. The up-event check below covers
                    // remotes that send no repeats.
                    if (event.repeatCount == 0) {
                        infoHeld = false
                    } else if (!infoHeld) {
                        infoHeld = true
                        QuickMenu.open()
                    }
                }
                KeyEvent.ACTION_UP -> if (
                    !infoHeld && event.eventTime - event.downTime >= 600
                ) {
                    // Un appui court reste transmis ; seul un appui d'au moins
                    // 0,6 s ouvre QuickMenu.
                    infoHeld = true
                    QuickMenu.open()
                }
            }
            // A short Info press leaves infoHeld false and is passed on normally.
            if (infoHeld) {
                if (event.action == KeyEvent.ACTION_UP) infoHeld = false
                return true
            }
        }

        // The optional handler only sees the first down event. Repeats and up events go straight
        // to super.
        if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
            if (formulerRemoteKeyHandler?.invoke(event.keyCode) == true) return true
        }

        return super.dispatchKeyEvent(event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Escape acts as Back here only when QuickMenu is closed, because the block above consumes
        // it otherwise.
        if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Cette édition est réservée aux TV et box : sur un téléphone tactile,
        // on affiche seulement un message.
        val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        val isTv = uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION ||
            packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK) ||
            packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION)
        // Only devices with both telephony and a touchscreen are blocked, so a touch tablet
        // without telephony still runs normally.
        if (!isTv &&
            packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) &&
            packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
        ) {
            setContentView(TextView(this).apply {
                text = "Cette édition ZALDEBEX est réservée aux TV et box Android. Installez ZALDEBEX-MOB sur un téléphone."
                gravity = Gravity.CENTER
                textSize = 22f
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.rgb(6, 18, 36))
            })
            // This skips all remaining setup, including the database and preference loads.
            return
        }

        // Chargement au démarrage de la touche "dernière chaîne" apprise.
        learnedRecallKeyCode = getSharedPreferences("remote_controls", Context.MODE_PRIVATE)
            .getInt("recall_key_code", KeyEvent.KEYCODE_LAST_CHANNEL)
        // Chargement des touches couleur apprises. 0 = pas encore appris.
        getSharedPreferences("remote_controls", Context.MODE_PRIVATE)
            .let { prefs ->
                for (i in learnedColorKeys.indices) {
                    // The preferences are stored under color_key_0 to color_key_3.
                    learnedColorKeys[i] = prefs.getInt("color_key_$i", 0)
                }
            }

        val database = PlaylistDatabase.getDatabase(this)
        val settingsManager = AppSettings(this)
        // Un horodatage "started" encore présent au lancement signifie qu'un
        // aperçu n'a jamais été arrêté ; s'il précède le dernier démarrage de
        // la TV, les aperçus sont désactivés et l'utilisateur est prévenu.
        val previewGuard = getSharedPreferences("zaldebex_preview_guard", Context.MODE_PRIVATE)
        val previousStart = previewGuard.getLong("started", 0L)
        if (previousStart != 0L) {
            // The marker is removed synchronously and before the check, so the notice appears at
            // most once per interrupted preview.
            previewGuard.edit().remove("started").commit()
            // This estimates the boot time on the wall clock. For example, now = 10,000,000 ms and
            // uptime = 3,000,000 ms give boot = 7,000,000 ms, so a start stamped at 6,000,000
            // predates the reboot.
            val bootTimeMillis = System.currentTimeMillis() - SystemClock.elapsedRealtime()
            if (bootTimeMillis > previousStart) {
                // This blocks the main thread until the setting is saved, before the UI is built.
                runBlocking { settingsManager.setLivePreviewEnabled(false) }
                AppNotice.makeText(
                    this,
                    "La TV a redémarré pendant un aperçu vidéo : les aperçus sont désactivés (Réglages → Lecture).",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        val updateManager = UpdateManager(this)
        val dispatcher = Dispatcher(database, settingsManager, updateManager, this)

        setContent {
            Headers.WgmScaledDensity {
                ZaldeBexTheme {
                    Surface(
                        color = MaterialTheme.colorScheme.background
                    ) {
                        AppNavigation(dispatcher)
                    }
                }
            }
        }
    }
}
