/*
 * Runs the TV launcher activity and its top-level Compose shell. MainActivity filters every remote
 * key before the framework sees it: it remaps learned colour keys, handles the quick-menu exit
 * keys, the "last channel" recall and the long press on Info, then passes first presses to a
 * per-route handler. AppNavigation installs that handler. It gates the UI behind the license and
 * trial checks, then builds the bottom bar, the sidebar, the content area, the update dialog and
 * the quick-menu overlay around one NavHostController. MainActivity and AppNavigation share the
 * activity's callback fields and the process-wide QuickMenu state.
 */
package app.zaldebex.player

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.KeyEvent
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navOptions
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.data.local.PlaylistDatabase
import app.zaldebex.player.ui.AppNotice
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.QuickMenu
import app.zaldebex.player.ui.QuickMenuHost
import app.zaldebex.player.ui.UpdateDialogC
import app.zaldebex.player.ui.WgmServices
import app.zaldebex.player.ui.WgmScaledDensity
import app.zaldebex.player.ui.activation.ActivationScreen
import app.zaldebex.player.ui.main.DirectChannel
import app.zaldebex.player.ui.main.TvHome
import app.zaldebex.player.ui.theme.PanelBorder
import app.zaldebex.player.ui.theme.SurfaceDark
import app.zaldebex.player.ui.theme.ZaldeBexTheme
import app.zaldebex.player.utils.ActivationManager
import app.zaldebex.player.utils.DiagnosticReporter
import app.zaldebex.player.utils.LicenseAccess
import app.zaldebex.player.utils.ManagedVpnConsent
import app.zaldebex.player.utils.ManagedVpnConsentObserver
import app.zaldebex.player.utils.ProviderLine
import app.zaldebex.player.utils.RelayAccess
import app.zaldebex.player.utils.TrialAccess
import app.zaldebex.player.utils.UpdateManager
import app.zaldebex.player.utils.ZaldebexEdition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.jvm.internal.Ref

/**
 * Keeps remote-key state between key events. learnedColorKeys slot i pairs with COLOR_KEY_CODES[i]
 * and with the pref "color_key_i" in "remote_controls". AppNavigation sets
 * formulerRemoteKeyHandler again on every route change. The recall keys are handled only while
 * liveRecallHandler is non-null.
 */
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
        // The field is set first, so the very next key event uses the new code. apply() writes the
        // preference in the background, and onCreate reads it back from the same file and key on
        // the next launch.
        learnedRecallKeyCode = keyCode
        getSharedPreferences("remote_controls", Context.MODE_PRIVATE)
            .edit()
            .putInt("recall_key_code", keyCode)
            .apply()
    }

    /** Keycode appris pour le bouton couleur [index], 0 si pas appris ou hors bornes. */
    fun colorKeyCode(index: Int): Int {
        // getOrNull returns null for any index outside 0..3, so colorKeyCode(4) or
        // colorKeyCode(-1) gives 0, the same value as a slot never learned.
        val code = learnedColorKeys.getOrNull(index)
        return code ?: 0
    }

    /**
     * Stages run in a fixed order: colour remap, quick-menu exit, recall, Info long press, route
     * handler, framework. A stage that returns true hides the event from every later stage, so
     * moving a block changes which feature wins a shared key such as Back.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Touches couleur apprises : on les retraduit avant tout traitement.
        if (!colorKeysLearning && event.keyCode != KeyEvent.KEYCODE_UNKNOWN) {
            // A key that already is one of the four colour keycodes is never remapped, even if a
            // learned slot holds the same code. Unlearned slots hold 0, which equals
            // KEYCODE_UNKNOWN, and the guard above excludes that code, so empty slots never match.
            val virtualIndex = if (COLOR_KEY_CODES.indexOf(event.keyCode) >= 0) {
                null
            } else {
                learnedColorKeys.indexOf(event.keyCode).takeIf { it >= 0 }
            }
            if (virtualIndex != null) {
                // The copy keeps the down time, event time, action, repeat count and flags. Only
                // the keycode changes, so the duration checks further down measure the same press.
                // Example: if slot 2 holds 183, a 183 key arrives here as KEYCODE_PROG_YELLOW.
                val remapped = KeyEvent(
                    event.downTime, event.eventTime, event.action, COLOR_KEY_CODES[virtualIndex],
                    event.repeatCount, event.metaState, event.deviceId, event.scanCode, event.flags,
                    event.source,
                )
                // The recursion stops after one level, because the new keycode is in
                // COLOR_KEY_CODES and the remap check then yields null.
                return dispatchKeyEvent(remapped)
            }
        }

        // QuickMenu ouvert : Retour / Échap le ferment au keyUp et sont consommés.
        if (QuickMenu.isOpen.value) {
            // Both the down and the up are consumed, so neither reaches the back dispatcher nor
            // onKeyUp. The menu closes on the up, once per press.
            if (event.keyCode == KeyEvent.KEYCODE_BACK || event.keyCode == KeyEvent.KEYCODE_ESCAPE) {
                if (event.action == KeyEvent.ACTION_UP) QuickMenu.close("exit key")
                return true
            }
        }

        // Rappel "dernière chaîne" : touche apprise ou keycodes fixes ; un appui
        // long (0,5 s) sur Retour le déclenche aussi, une seule fois par appui.
        liveRecallHandler?.let { recall ->
            when (event.keyCode) {
                // While a recall action exists, these keys fire it once, on the first down. Their
                // repeats and their up are consumed too, so they never reach the route handler or
                // the framework.
                learnedRecallKeyCode, KeyEvent.KEYCODE_LAST_CHANNEL, KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                    if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) recall()
                    return true
                }

                KeyEvent.KEYCODE_BACK -> {
                    // Each new Back press clears the flag, so one long press can fire recall only
                    // once while every new press can fire again.
                    if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                        recallBackConsumed = false
                    }
                    // The duration is measured from downTime on every event of the press. Recall
                    // fires on the first auto-repeat at or after 500 ms, or on the up if the
                    // remote sends no repeats. Example: down at 1000 and a repeat at 1520 gives
                    // 520, so recall fires.
                    if (!recallBackConsumed && event.eventTime - event.downTime >= 500) {
                        recall()
                        recallBackConsumed = true
                    }
                    // A Back press shorter than 500 ms is not consumed here. It falls through to
                    // the later stages and works as a normal back.
                    if (recallBackConsumed) {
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
            // infoHeld keeps this block active for the rest of a press that opened the menu, even
            // if QuickMenu.eligible turns false once the menu is showing.
            when (event.action) {
                KeyEvent.ACTION_DOWN -> {
                    // The first down only resets the flag. The first auto-repeat then opens the
                    // menu once, and later repeats see infoHeld already set.
                    if (event.repeatCount == 0) {
                        infoHeld = false
                    } else if (!infoHeld) {
                        infoHeld = true
                        QuickMenu.open()
                    }
                }
                // This branch is for remotes that send no repeats. Example: down at 2000 and up at
                // 2650 gives 650, which is at least 600, so the menu opens on the up.
                KeyEvent.ACTION_UP -> if (
                    !infoHeld && event.eventTime - event.downTime >= 600
                ) {
                    // Un appui court reste transmis ; seul un appui d'au moins
                    // 0,6 s ouvre QuickMenu.
                    infoHeld = true
                    QuickMenu.open()
                }
            }
            // Once the menu has opened, every remaining event of the press is consumed. The up
            // clears the flag, and when the menu opened on the up itself, the flag is set and
            // cleared in the same call.
            if (infoHeld) {
                if (event.action == KeyEvent.ACTION_UP) infoHeld = false
                return true
            }
        }

        // Only the first down of a press reaches the route handler. Repeats and the up go on to
        // the framework even for a key the handler took.
        if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
            if (formulerRemoteKeyHandler?.invoke(event.keyCode) == true) return true
        }

        // The framework dispatch delivers the event to the focused composables and, for keys
        // nobody takes, to onKeyUp below.
        return super.dispatchKeyEvent(event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Escape becomes a back press on the up, through the same dispatcher that AppNavigation's
        // BackHandler listens to. While the quick menu is open, dispatchKeyEvent has already
        // consumed Escape, so this line is not reached.
        if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Decides whether the device may run this edition, restores remote and preview state from
     * preferences, and then builds the Compose tree with a ViewModel factory over the database,
     * settings and update manager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Cette édition est réservée aux TV et box : sur un téléphone tactile,
        // on affiche seulement un message.
        val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        // Any one of the three signals is enough to treat the device as a TV: the current UI mode,
        // leanback or the television feature.
        val isTv = uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION ||
            packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK) ||
            packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION)
        // Only a non-TV device that has both telephony and a touchscreen is turned away. A touch
        // tablet without telephony carries on to the normal app.
        if (!isTv &&
            packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) &&
            packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
        ) {
            // This plain view is the whole UI. The return skips the reporter, the key loading, the
            // database and setContent.
            setContentView(TextView(this).apply {
                text = "Cette édition ZALDEBEX est réservée aux TV et box Android. Installez ZALDEBEX-MOB sur un téléphone."
                gravity = Gravity.CENTER
                textSize = 22f
                setTextColor(android.graphics.Color.WHITE)
                setBackgroundColor(android.graphics.Color.rgb(6, 18, 36))
            })
            return
        }

        // Playback errors are reported from here on.
        DiagnosticReporter.install(this)

        // Chargement au démarrage de la touche "dernière chaîne" apprise.
        learnedRecallKeyCode = getSharedPreferences("remote_controls", Context.MODE_PRIVATE)
            .getInt("recall_key_code", KeyEvent.KEYCODE_LAST_CHANNEL)
        // Chargement des touches couleur apprises. 0 = pas encore appris.
        getSharedPreferences("remote_controls", Context.MODE_PRIVATE)
            .let { prefs ->
                for (i in learnedColorKeys.indices) {
                    // Key "color_key_i" fills slot i in red, green, yellow, blue order. A missing
                    // key reads as 0, meaning not learned.
                    learnedColorKeys[i] = prefs.getInt("color_key_$i", 0)
                }
            }

        // Blocks of the provider line (429) and the last exit are kept in the app's preferences.
        ProviderLine.attach(this)
        // The database and the settings are created once per onCreate and reach the ViewModel only
        // through the factory below.
        val database = PlaylistDatabase.getDatabase(this)
        val settingsManager = AppSettings(this)
        // Un horodatage "started" encore présent au lancement signifie qu'un
        // aperçu n'a jamais été arrêté ; s'il précède le dernier démarrage de
        // la TV, les aperçus sont désactivés et l'utilisateur est prévenu.
        val previewGuard = getSharedPreferences("zaldebex_preview_guard", Context.MODE_PRIVATE)
        // A value of 0 means no preview was left running at the last exit.
        val previousStart = previewGuard.getLong("started", 0L)
        if (previousStart != 0L) {
            // commit() writes at once, so the same marker is never judged again on a later launch,
            // whichever branch follows.
            previewGuard.edit().remove("started").commit()
            // The boot moment in wall-clock time is now minus the time elapsed since boot.
            // Example: now 10,000,000 and elapsed 4,000,000 give a boot at 6,000,000. A marker at
            // 5,000,000 is older, so previews are turned off. A marker at 7,000,000 is newer and
            // is only removed.
            val bootTimeMillis = System.currentTimeMillis() - SystemClock.elapsedRealtime()
            if (bootTimeMillis > previousStart) {
                // runBlocking holds onCreate until the setting is stored, so the write has
                // finished before setContent builds the UI.
                runBlocking { settingsManager.setLivePreviewEnabled(false) }
                AppNotice.makeText(
                    this,
                    "La TV a redémarré pendant un aperçu vidéo : les aperçus sont désactivés (Réglages → Lecture).",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        val updateManager = UpdateManager(this)
        // Despite its name, this value is the ViewModel factory that AppNavigation hands to
        // viewModel().
        val dispatcher = MainViewModelFactory(database, settingsManager, updateManager, this)

        setContent {
            // Density scaling is the outermost wrapper, so the theme and every screen below use
            // the scaled units.
            WgmScaledDensity {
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

/** Builds the activity's [MainViewModel] over the app's database, settings and update manager. */
class MainViewModelFactory(
    private val database: PlaylistDatabase,
    private val settings: AppSettings,
    private val updateManager: UpdateManager,
    private val context: Context,
) : ViewModelProvider.Factory {
    /**
     * The factory ignores modelClass and always builds a MainViewModel, so callers must request
     * that class. The DAO is taken from the database at creation time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        MainViewModel(database.playlistDao(), settings, updateManager, context) as T
}

/**
 * Brings the process-wide quick-menu state back to rest when the app's screens are built anew:
 * a menu left open or a restart message from an earlier activity must not cover the new one.
 */
fun NavHostController.restore(context: Context) {
    // The menu is closed through QuickMenu.close with the reason "restore" before the restart
    // message is cleared.
    if (QuickMenu.isOpen.value) QuickMenu.close("restore")
    QuickMenu.restarting.value = null
}

/**
 * Shows the startup splash until the license and trial checks have both answered, then the
 * activation screen if neither grants access, and only then the full shell. After the gate, it
 * loads data, tracks relay and VPN consent, wires the back and remote keys to navigation, and lays
 * out the bars, content and overlays.
 */
@Composable
fun AppNavigation(viewModelFactory: ViewModelProvider.Factory) {
    val context = LocalContext.current
    val navController = rememberNavController()
    // With no NavHost entry around this call, the ViewModel belongs to the activity's store, so it
    // outlives recompositions and configuration changes.
    val mainViewModel: MainViewModel = viewModel(factory = viewModelFactory)
    // This is null when the context is not a MainActivity. Every use below goes through ?., so the
    // key handler and exit actions then do nothing.
    val activity = LocalContext.current as? MainActivity
    
    // Licensing State
    val activationManager = remember(context) { ActivationManager(context) }
    // Both states start null. Each check callback below fills one of them, and the gate waits for
    // both.
    var licenseAccess by remember { mutableStateOf<LicenseAccess?>(null) }
    var trialAccess by remember { mutableStateOf<TrialAccess?>(null) }

    LaunchedEffect(activationManager) {
        // The key is remembered per context, so the check runs once for this composition rather
        // than on every recomposition.
        activationManager.check(context, mainViewModel, { licenseAccess = it }, { trialAccess = it })
    }

    val currentLicenseAccess = licenseAccess
    val currentTrialAccess = trialAccess
    // While either answer is missing, only the splash is composed. No effect further down has
    // started yet.
    if (currentLicenseAccess == null || currentTrialAccess == null) {
        StartupScreen()
        return
    }

    // Access needs either an active trial or an active license. ActivationScreen's callbacks write
    // the same two states, so a successful activation recomposes straight past this gate.
    if (!currentTrialAccess.isActive && !currentLicenseAccess.isActive) {
        ActivationScreen(
            activationManager = activationManager,
            onAccessChange = { licenseAccess = it },
            onTrialChange = { trialAccess = it }
        )
        return
    }

    // The Unit key makes load run once, the first time the gate is passed. It never runs while the
    // splash or the activation screen is showing.
    LaunchedEffect(Unit) {
        mainViewModel.load(activationManager)
    }

    // The policy that the consent and the relay URLs read is polled only behind the gate.
    RelayAccess.Track(context)
    ManagedVpnConsent(context)
    // Back on screen after leaving it (the system's VPN dialog, settings), the consent is checked
    // again; a consent still missing is told to the user.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Holds the latest message from the consent observer, or null when there is nothing to tell.
    val vpnStatus = remember { mutableStateOf<String?>(null) }
    DisposableEffect(lifecycle) {
        // Each lifecycle gets a new observer with its own flag. onDispose removes it, so no
        // observer outlives the lifecycle it was added to.
        val observer = ManagedVpnConsentObserver(Ref.BooleanRef(), context, vpnStatus)
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
    // The effect is keyed on the message text, so each new message shows one toast. The same text
    // shown again does not repeat until the value changes in between.
    LaunchedEffect(vpnStatus.value) {
        vpnStatus.value?.let { AppNotice.makeText(context, it, Toast.LENGTH_LONG).show() }
    }

    LaunchedEffect(navController) {
        // Keyed on the controller, so the quick-menu state is reset once, when this shell is first
        // composed.
        navController.restore(context)
    }

    // Navigation State
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // The route is null before the graph has a destination. hideNav treats null as hidden.
    val currentRoute = navBackStackEntry?.destination?.route
    val configuration = LocalConfiguration.current
    
    ZaldebexEdition.check()
    // A value of 0 means no first back press is pending on the current screen.
    var lastBackPressTime by remember { mutableLongStateOf(0L) }
    
    val parentalControlEnabled by mainViewModel.parentalControlEnabled.collectAsState()
    LaunchedEffect(
        parentalControlEnabled,
        mainViewModel.categories,
        mainViewModel.vodCategories,
        mainViewModel.seriesCategories
    ) {
        // The effect reruns when the parental flag changes or when any of the three category
        // values is replaced.
        mainViewModel.refreshHero(parentalControlEnabled)
    }

    // A second back press on the root screen closes the app
    BackHandler {
        // popBackStack returns false only when nothing is left to pop. The first such press
        // records the time and shows the hint, and any later press on the same screen exits. Only
        // a route change clears the pending press, in the effect further down.
        if (!navController.popBackStack()) {
            if (lastBackPressTime != 0L) {
                activity?.finish()
            } else {
                lastBackPressTime = System.currentTimeMillis()
                Toast.makeText(context, "Appuyez encore sur retour pour quitter", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Fires only when auto-login has reported false while splash is showing. Splash is popped
    // inclusively, so back from Home cannot return to it. With no playlist to sign in to (a first
    // run) the login screen comes first; a saved playlist out of reach still leads Home.
    LaunchedEffect(mainViewModel.isAutoLoggingIn, currentRoute) {
        if (mainViewModel.isAutoLoggingIn == false && currentRoute == "splash") {
            // A first run means no host is stored and no saved playlist was found out of reach.
            // Example: a stored host that cannot be reached goes to Home, and no host at all goes
            // to login.
            val firstRun = mainViewModel.host.isEmpty() && !mainViewModel.savedPlaylistUnreachable
            navController.navigate(if (firstRun) "login" else Screen.Home.route) {
                popUpTo("splash") { inclusive = true }
            }
        }
    }

    // This order is used for the bottom bar and the sidebar. Its first entry, Home, is also the
    // sidebar's fallback active screen.
    val topLevelScreens = listOf(
        Screen.Home,
        Screen.Live,
        Screen.Films,
        Screen.Series,
        Screen.Guide
    )
    val secondaryScreens = listOf(
        Screen.Playlists,
        Screen.Settings
    )
    val homeRoute = Screen.Home.route

    // sidebarFocusRequester ends up on the sidebar's logout button. contentFocusRequester is
    // TvHome's favourites target and the place the sidebar's right key jumps to.
    // favoritesFocusRequester is the fullscreen home's first row.
    val sidebarFocusRequester = androidx.compose.runtime.remember { FocusRequester() }
    val contentFocusRequester = androidx.compose.runtime.remember { FocusRequester() }
    val liveFocusRequester = androidx.compose.runtime.remember { FocusRequester() }
    val filmsFocusRequester = androidx.compose.runtime.remember { FocusRequester() }
    val seriesFocusRequester = androidx.compose.runtime.remember { FocusRequester() }
    val favoritesFocusRequester = androidx.compose.runtime.remember { FocusRequester() }
    val fullscreenHomeRoutes = setOf(
        Screen.Live.route,
        Screen.Films.route,
        Screen.Series.route
    )
    // rememberSaveable keeps an open menu across configuration changes. The route effect below
    // still closes it on every navigation.
    var fullscreenMenuVisible by rememberSaveable { mutableStateOf(false) }
    
    // A new route also clears a pending exit press, so the double back to quit starts over on each
    // screen.
    androidx.compose.runtime.LaunchedEffect(currentRoute) {
        fullscreenMenuVisible = false
        lastBackPressTime = 0L
    }

    val isFullscreenHomeRoute = currentRoute in fullscreenHomeRoutes
    // Any route that contains "player" hides the navigation, not only routes that start with it.
    // The key and inset checks below use startsWith.
    val hideNav = currentRoute == null || 
            currentRoute in setOf("login", "splash", "playlists", "settings") || 
            currentRoute.contains("player")
    val isHomeRoute = !hideNav && currentRoute == homeRoute
    
    // Built once. Popping up to Home with saveState, launching single-top and restoring state
    // means a top-level switch keeps at most Home plus the target on the stack, and a screen that
    // is left and re-entered gets its saved state back.
    val navOptions = remember {
        navOptions {
            popUpTo(Screen.Home.route) { saveState = true }
            launchSingleTop = true
            restoreState = true
        }
    }

    // Choosing the current screen moves focus to its first item instead of navigating, and only
    // Live, Films and Series have such a target. runCatching absorbs the exception requestFocus
    // throws when its requester is not attached to any composable.
    val onNavigate: (Screen) -> Unit = { screen ->
        if (screen.route == currentRoute) {
            runCatching {
                when (screen.route) {
                    Screen.Live.route -> liveFocusRequester.requestFocus()
                    Screen.Films.route -> filmsFocusRequester.requestFocus()
                    Screen.Series.route -> seriesFocusRequester.requestFocus()
                }
            }
        } else {
            // The guide opens afresh (its channel, day and programmes reset), as from Home.
            if (screen == Screen.Guide) mainViewModel.openCatchupGuide()
            navController.navigate(screen.route, navOptions)
        }
        if (screen.route in fullscreenHomeRoutes) {
            fullscreenMenuVisible = false
        }
    }

    val onLogout: () -> Unit = {
        navController.navigate(Screen.Settings.route) {
            // Logout only opens Settings, with the back stack popped up to destination 0 (not
            // inclusive). Nothing here touches the session or the ViewModel.
            popUpTo(0) { inclusive = false }
        }
    }

    // Menu key toggles the fullscreen menu, color keys jump to a screen
    val handleRemoteKey: (Int) -> Boolean = { keyCode ->
        when {
            // The branches are tested from top to bottom, so on Live, Films and Series the Menu
            // key toggles the sidebar before the quick-menu branch can see it. True means the key
            // is consumed, and false lets dispatchKeyEvent pass it to the framework.
            keyCode == KeyEvent.KEYCODE_MENU && currentRoute in fullscreenHomeRoutes -> {
                fullscreenMenuVisible = !fullscreenMenuVisible
                true
            }
            // Elsewhere Menu opens or closes the quick menu; a closed menu that no screen offers
            // sends the user Home.
            keyCode == KeyEvent.KEYCODE_MENU -> {
                // Example: on Home with no menu eligible, Menu navigates Home through onNavigate,
                // which refocuses nothing there. With the menu open, Menu closes it. Otherwise
                // Menu opens it.
                if (!QuickMenu.isOpen.value && !QuickMenu.eligible) {
                    onNavigate(Screen.Home)
                } else if (QuickMenu.isOpen.value) {
                    QuickMenu.close("menu_key")
                } else {
                    QuickMenu.open()
                }
                true
            }
            // The SEARCH key opens the search once; pressed there, it is still taken.
            keyCode == KeyEvent.KEYCODE_SEARCH -> {
                // The key is consumed on the search screen too, so pressing it there does nothing
                // else.
                if (currentRoute != "search") navController.navigate("search", navOptions)
                true
            }
            // The guide key opens the guide, from any screen.
            keyCode == KeyEvent.KEYCODE_GUIDE -> {
                // The guide state is reset even when the guide is already showing, so the key
                // always starts the guide afresh.
                mainViewModel.openCatchupGuide()
                if (currentRoute != Screen.Guide.route) navController.navigate(Screen.Guide.route, navOptions)
                true
            }
            // The guide and live TV (its channel list's guide, catch-up and favourite) use the
            // colour keys themselves.
            keyCode in COLOR_KEY_CODES && currentRoute != Screen.Guide.route && currentRoute != Screen.Live.route -> {
                // Red goes to Live, green to Films, yellow to Series, and blue falls to the else
                // branch and goes to Guide. This path calls navigate directly, not onNavigate, so
                // a jump to the guide skips openCatchupGuide.
                val target = when (keyCode) {
                    KeyEvent.KEYCODE_PROG_RED -> Screen.Live
                    KeyEvent.KEYCODE_PROG_GREEN -> Screen.Films
                    KeyEvent.KEYCODE_PROG_YELLOW -> Screen.Series
                    else -> Screen.Guide
                }
                // The key for the screen already shown is still consumed but does not navigate.
                if (target.route != currentRoute) {
                    navController.navigate(target.route, navOptions)
                }
                true
            }
            else -> false
        }
    }

    // Key event handling for remote control
    androidx.compose.runtime.DisposableEffect(activity, currentRoute) {
        // Setting the handler again on every route change gives the lambda the current route.
        // Player routes return false, so the player receives every key. onDispose clears the
        // handler, so a disposed composition leaves none behind.
        activity?.formulerRemoteKeyHandler = { keyCode ->
            if (currentRoute?.startsWith("player") == true) false else handleRemoteKey(keyCode)
        }
        onDispose { activity?.formulerRemoteKeyHandler = null }
    }

    val contentInsets = if (currentRoute?.startsWith("player") == true) {
        // Player routes get zero insets and draw under the system bars. Every other route keeps
        // clear of the safe-drawing areas.
        WindowInsets(0, 0, 0, 0)
    } else {
        WindowInsets.safeDrawing
    }

    Scaffold(
        bottomBar = {
            val currentDestination = navBackStackEntry?.destination
            if (!hideNav) NavigationBar {
                // An item is selected when any destination in the current hierarchy has its route,
                // so a nested destination still highlights its parent tab.
                topLevelScreens.forEach { screen ->
                    NavigationBarItem(
                        selected = currentDestination?.hierarchy?.any { it.route == screen.route } == true,
                        onClick = { onNavigate(screen) },
                        icon = { Icon(imageVector = screen.icon, contentDescription = screen.label) },
                        label = { Text(screen.label) }
                    )
                }
            }
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = contentInsets
    ) { padding ->
        // The update on offer (found by the check mainViewModel.load starts): its dialog downloads
        // it, or dismisses it with its error.
        mainViewModel.updateAvailable?.let { release ->
            val downloadProgress by mainViewModel.downloadProgress.collectAsState()
            // The dialog stays composed for as long as updateAvailable is non-null.
            val updateError by mainViewModel.updateError.collectAsState()
            // onDownload clears the old error and launches the download in viewModelScope, so it
            // keeps running if this dialog leaves the composition. onDismiss clears the offer and
            // the error, which removes the dialog.
            UpdateDialogC(
                release.versionName,
                downloadProgress,
                updateError,
                onDownload = {
                    mainViewModel.clearUpdateError()
                    mainViewModel.viewModelScope.launch { mainViewModel.downloadUpdate(release) }
                },
                onDismiss = {
                    mainViewModel.updateAvailable = null
                    mainViewModel.clearUpdateError()
                },
            )
        }
        // The sidebar, when shown, takes its fixed width on the left, and the content fills the
        // rest.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            // Shown on every route where hideNav does not hold and that is not fullscreen. On Live,
            // Films and Series it is shown only while the menu is toggled open.
            if (!hideNav && (!isFullscreenHomeRoute || fullscreenMenuVisible)) {
                // The sidebar focuses its active item when the menu becomes visible, and its right
                // key sends focus to contentFocusRequester.
                TvSideNavigation(
                    currentDestination = navBackStackEntry?.destination,
                    topLevelScreens = topLevelScreens,
                    secondaryScreens = secondaryScreens,
                    onNavigate = onNavigate,
                    menuVisible = fullscreenMenuVisible,
                    focusRequester = sidebarFocusRequester,
                    contentFocusRequester = contentFocusRequester,
                    parentalControlExpiryDate = mainViewModel.parentalControlExpiryDate,
                    onLogout = onLogout
                )
            }
            // weight(1f) gives the content all the width the sidebar leaves, or the full width
            // when the sidebar is hidden.
            Box(Modifier.weight(1f).fillMaxHeight()) {
                // licenseAccess and trialAccess are the state values, which the gate above
                // guarantees are non-null at this point.
                TvHome(
                    viewModel = mainViewModel,
                    navController = navController,
                    navOptions = navOptions,
                    fullscreenMenuVisible = fullscreenMenuVisible,
                    onFullscreenMenuVisibleChange = { fullscreenMenuVisible = it },
                    navCurrentRoute = currentRoute,
                    navSidebarFocusRequester = sidebarFocusRequester,
                    navFavoritesFocusRequester = contentFocusRequester,
                    navigationParentalControlEnabled = parentalControlEnabled,
                    liveFirstChannelFocusRequester = liveFocusRequester,
                    filmsFirstPosterFocusRequester = filmsFocusRequester,
                    seriesFirstPosterFocusRequester = seriesFocusRequester,
                    fullscreenHomeFirstRowFocusRequester = favoritesFocusRequester,
                    navigateToScreen = onNavigate,
                    isFullscreenHomeRoute = isFullscreenHomeRoute,
                    topLevelScreens = topLevelScreens,
                    secondaryScreens = secondaryScreens,
                    activationManager = activationManager,
                    licenseAccess = licenseAccess,
                    trialAccess = trialAccess,
                    onLogout = onLogout,
                    onExit = { activity?.finish() }
                )
            }
        }
        // The quick menu covers the whole area, padded edges included.
        Box(Modifier.fillMaxSize()) {
            // It is placed after the Row inside the Scaffold content, so it draws on top of the
            // sidebar and the screens.
            QuickMenuHost(mainViewModel, navController)
        }
        // Its notices keep above the bottom bar.
        Box(Modifier.padding(padding)) { WgmServices(mainViewModel, navController) }
    }
}

/**
 * Shows the app icon above a spinner in the centre of a blank background while the access checks
 * run.
 */
@Composable
fun StartupScreen() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            Image(
                painter = painterResource(id = R.drawable.zaldebex_icon_uhd),
                contentDescription = null,
                modifier = Modifier.size(128.dp)
            )
            CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
        }
    }
}

/**
 * Draws one sidebar entry that reacts to its own focus and hands focus to the content on a right
 * key press.
 */
@Composable
fun TvNavigationItem(
    screen: Screen,
    selected: Boolean,
    onClick: () -> Unit,
    focusRequester: FocusRequester,
    onMoveRight: () -> Unit
) {
    // Focus is tracked locally through onFocusChanged, so the highlight follows D-pad movement
    // without any outside state.
    var focused by remember { mutableStateOf(false) }
    val active = selected || focused
    // Being selected or focused fills the background. Only focus draws the primary-coloured 2 dp
    // border; otherwise a transparent 1 dp border keeps the shape.
    val background = if (active) MaterialTheme.colorScheme.primaryContainer else Color.Transparent
    val border = if (focused) MaterialTheme.colorScheme.primary else Color.Transparent
    val borderWidth = if (focused) 2.dp else 1.dp

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 2.dp)
            .heightIn(min = 44.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(background)
            .border(borderWidth, border, RoundedCornerShape(12.dp))
            .focusRequester(focusRequester)
            .onPreviewKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionRight) {
                    // onPreviewKeyEvent sees the key before focus traversal. Consuming the
                    // right-arrow down stops the default move and jumps straight to the content
                    // target, while the key up passes on.
                    onMoveRight()
                    true
                } else {
                    false
                }
            }
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp)
        ) {
            Icon(
                imageVector = screen.icon,
                contentDescription = screen.label,
                tint = if (active) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
            )
            Spacer(modifier = Modifier.width(10.dp))
            Text(
                text = screen.label,
                color = if (active) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = if (active) FontWeight.Bold else FontWeight.Medium,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 2
            )
        }
    }
}

/**
 * Lists the top-level screens, the playlist expiry line, the secondary screens and a logout button
 * in a fixed-width scrolling column, and moves focus to the active entry whenever the menu is
 * opened.
 */
@Composable
fun TvSideNavigation(
    currentDestination: NavDestination?,
    topLevelScreens: List<Screen>,
    secondaryScreens: List<Screen>,
    onNavigate: (Screen) -> Unit,
    menuVisible: Boolean,
    focusRequester: FocusRequester,
    contentFocusRequester: FocusRequester,
    parentalControlExpiryDate: Long?,
    onLogout: () -> Unit
) {
    // Both the list and the requester map are remembered without keys, so they reflect the lists
    // passed on first composition. getValue below needs every shown screen to be in that map.
    val sidebarScreens = remember { topLevelScreens + secondaryScreens }
    val focusRequesters = remember {
        sidebarScreens.associateWith { FocusRequester() }
    }
    // The active screen is the first one whose route appears in the current hierarchy, and Home
    // when none matches.
    val activeScreen = sidebarScreens.firstOrNull { screen ->
        currentDestination?.hierarchy?.any { it.route == screen.route } == true
    } ?: topLevelScreens.first()

    // The label is recomputed only when the expiry value changes. Null gives "not communicated", a
    // value at or above the fixed constant gives "lifetime", and anything else is formatted as a
    // French day/month/year date.
    val expirationLabel = remember(parentalControlExpiryDate) {
        when {
            parentalControlExpiryDate == null -> "Expiration non communiquée"
            parentalControlExpiryDate >= 253402214400000L -> "Playlist : à vie"
            else -> "Expire : ${SimpleDateFormat("dd/MM/yyyy", Locale.FRENCH).format(Date(parentalControlExpiryDate))}"
        }
    }
    // Not remembered: the expiry is compared with the current time on every composition, so an
    // expiry that passes turns the label bold red at the next recomposition.
    val isExpired = parentalControlExpiryDate != null && parentalControlExpiryDate < System.currentTimeMillis()

    // When the menu opens, or the active screen changes while it is open, focus goes to the active
    // entry. requestFocus runs in runCatching because the entry may not be attached yet.
    LaunchedEffect(menuVisible, activeScreen) {
        if (menuVisible) {
            (focusRequesters[activeScreen] ?: focusRequester).let {
                runCatching { it.requestFocus() }
            }
        }
    }

    ZaldebexEdition.check()
    Surface(
        modifier = Modifier
            .fillMaxHeight()
            .width(176.dp)
            .border(1.dp, PanelBorder),
        color = SurfaceDark,
        contentColor = MaterialTheme.colorScheme.onSurface
    ) {
        // The column scrolls, so all entries and the logout button stay reachable on short
        // screens.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 8.dp, vertical = 12.dp)
        ) {
            Text(
                text = "Navigation",
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurface,
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp)
            )
            // Each entry's right key sends focus to the content.
            topLevelScreens.forEach { screen ->
                TvNavigationItem(
                    screen = screen,
                    selected = currentDestination?.hierarchy?.any { it.route == screen.route } == true,
                    onClick = { onNavigate(screen) },
                    focusRequester = focusRequesters.getValue(screen),
                    onMoveRight = { contentFocusRequester.requestFocus() }
                )
            }

            // The expiry line is kept to one clipped line so a long date label cannot push the
            // entries below it.
            Text(
                text = expirationLabel,
                fontSize = 11.sp,
                fontWeight = if (isExpired) FontWeight.Bold else FontWeight.Medium,
                color = if (isExpired) Color(0xFFDC3030) else MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Clip,
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 4.dp)
            )

            Text(
                text = "Autres",
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurface,
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp)
            )
            // Secondary entries behave exactly like the top-level ones, including the right key.
            secondaryScreens.forEach { screen ->
                TvNavigationItem(
                    screen = screen,
                    selected = currentDestination?.hierarchy?.any { it.route == screen.route } == true,
                    onClick = { onNavigate(screen) },
                    focusRequester = focusRequesters.getValue(screen),
                    onMoveRight = { contentFocusRequester.requestFocus() }
                )
            }

            Spacer(Modifier.height(24.dp))
            // This button carries the focusRequester the caller passed in, so
            // sidebarFocusRequester always lands on logout.
            androidx.compose.material3.Button(
                onClick = onLogout,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp)
                    .focusRequester(focusRequester),
                colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                    containerColor = Color(0xFFFF2D55),
                    contentColor = Color.White
                ),
                contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 12.dp, vertical = 10.dp)
            ) {
                androidx.compose.material3.Text(
                    "Déconnexion",
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Matches when the lower-cased name contains any keyword anywhere. Example: "Films Adultes"
 * becomes "films adultes", which contains "adult", so the result is true. "Sport" contains none
 * and gives false.
 */
fun isParentalCategory(name: String): Boolean {
    val normalized = name.lowercase()
    return listOf("adult", "adulte", "xxx", "+18", "18+", "porn", "erotic", "érot")
        .any { normalized.contains(it) }
}

/**
 * The order matters: index i is the virtual key for learned slot i and for pref "color_key_i", and
 * handleRemoteKey maps the four codes to Live, Films, Series and Guide in this order.
 */
val COLOR_KEY_CODES = intArrayOf(
    KeyEvent.KEYCODE_PROG_RED,
    KeyEvent.KEYCODE_PROG_GREEN,
    KeyEvent.KEYCODE_PROG_YELLOW,
    KeyEvent.KEYCODE_PROG_BLUE
)

/**
 * The first three replacements remove the two-character escape texts "\r\n", "\n" and "\r" left in
 * guide data. The regex then turns runs of real line breaks into one space, and any run of two or
 * more whitespace characters, tabs included, collapses to one space before trimming. Example:
 * "A\\nB  \r\nC " becomes "A B C".
 */
fun wgmGuideText(value: String): String {
    return value
        .replace("\\r\\n", " ")
        .replace("\\n", " ")
        .replace("\\r", " ")
        .replace(Regex("[\\r\\n]+"), " ")
        .replace(Regex("\\s{2,}"), " ")
        .trim()
}

/**
 * A fixed list of six free channels, each with a display name, a stream address and a logo image
 * address, visible only inside this module.
 */
internal val DIRECT_CHANNELS = listOf(
    DirectChannel(
        name = "TV5 MONDE Style",
        url = "http://ott.tv5monde.com/Content/HLS/Live/channel(style1)/variant.m3u8",
        logoUrl = "https://images.unsplash.com/photo-1539109136881-3be0616acf4b?auto=format&fit=crop&w=960&q=80"
    ),
    DirectChannel(
        name = "TV5 MONDE+ Voyage",
        url = "https://d1qvkge2x4ev90.cloudfront.net/v1/master/3722c60a815c199d9c0ef36c5b73da68a62b09d1/cc-8q6p9i1t9dw2k/tvfvo.m3u8?ads.device_did=zaldebex-android&ads.device_dnt=0&ads.app_domain=player.example&ads.app_name=ZALDEBEX&ads.consent=&ads.ssai_vendor=SSSLIVE&ads.service_id=FR1800004EP",
        logoUrl = "https://images.unsplash.com/photo-1500534623283-312aade485b7?auto=format&fit=crop&w=960&q=80"
    ),
    DirectChannel(
        name = "TV5 MONDE+ Chefs",
        url = "https://d17g2p9a7he1mu.cloudfront.net/v1/master/3722c60a815c199d9c0ef36c5b73da68a62b09d1/cc-b4dzadk8a25ad/tv5ch.m3u8?ads.device_did=zaldebex-android&ads.device_dnt=0&ads.app_domain=player.example&ads.app_name=ZALDEBEX&ads.consent=&ads.ssai_vendor=SSSLIVE&ads.service_id=FR1300003HM",
        logoUrl = "https://images.unsplash.com/photo-1556910103-1c02745aae4d?auto=format&fit=crop&w=960&q=80"
    ),
    DirectChannel(
        name = "TV5 MONDE Orient",
        url = "http://ott.tv5monde.com/Content/HLS/Live/channel(orient)/variant.m3u8",
        logoUrl = "https://images.unsplash.com/photo-1466442929976-97f336a657be?auto=format&fit=crop&w=960&q=80"
    ),
    DirectChannel(
        name = "TV5 MONDE Info",
        url = "http://ott.tv5monde.com/Content/HLS/Live/channel(info)/variant.m3u8",
        logoUrl = "https://images.unsplash.com/photo-1495020689067-958852a7765e?auto=format&fit=crop&w=960&q=80"
    ),
    DirectChannel(
        name = "TiV5 MONDE Kids",
        url = "http://ott.tv5monde.com/Content/HLS/Live/channel(tivi5)/variant.m3u8",
        logoUrl = "https://images.unsplash.com/photo-1566576912321-d58ddd7a6088?auto=format&fit=crop&w=960&q=80"
    )
)
