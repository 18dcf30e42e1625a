package app.zaldebex.player

import android.view.KeyEvent
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navOptions
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.QuickMenu
import app.zaldebex.player.ui.activation.ActivationScreen
import app.zaldebex.player.ui.main.DirectChannel
import app.zaldebex.player.ui.main.TvHome
import app.zaldebex.player.ui.theme.PanelBorder
import app.zaldebex.player.ui.theme.SurfaceDark
import app.zaldebex.player.utils.ActivationManager
import app.zaldebex.player.utils.ZaldebexEdition
import app.zaldebex.player.utils.LicenseAccess
import app.zaldebex.player.utils.ManagedVpnConsent
import app.zaldebex.player.utils.TrialAccess
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun AppNavigation(viewModelFactory: ViewModelProvider.Factory) {
    val context = LocalContext.current
    val navController = rememberNavController()
    val mainViewModel: MainViewModel = viewModel(factory = viewModelFactory)
    val activity = LocalContext.current as? MainActivity
    
    // Licensing State
    val activationManager = remember(context) { ActivationManager(context) }
    var licenseAccess by remember { mutableStateOf<LicenseAccess?>(null) }
    var trialAccess by remember { mutableStateOf<TrialAccess?>(null) }

    LaunchedEffect(activationManager) {
        activationManager.check(context, mainViewModel, { licenseAccess = it }, { trialAccess = it })
    }

    val currentLicenseAccess = licenseAccess
    val currentTrialAccess = trialAccess
    // Both checks must have reported before anything else runs. Until both callbacks fire, only
    // the startup screen is shown, and every effect below stays unregistered.
    if (currentLicenseAccess == null || currentTrialAccess == null) {
        StartupScreen()
        return
    }

    // Either an active trial or an active license is enough to continue. The activation screen
    // appears only when both are inactive, and its callbacks feed the same state, so a successful
    // activation recomposes straight into the app.
    if (!currentTrialAccess.isActive && !currentLicenseAccess.isActive) {
        ActivationScreen(
            activationManager = activationManager,
            onAccessChange = { licenseAccess = it },
            onTrialChange = { trialAccess = it }
        )
        return
    }

    // This sits after the early returns, so loading only starts once access is granted. It runs
    // once per entry into this part of the composition.
    LaunchedEffect(Unit) {
        mainViewModel.load(activationManager)
    }

    ManagedVpnConsent(context)

    LaunchedEffect(navController) {
        navController.restore(context)
    }

    // Navigation State
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route
    val configuration = LocalConfiguration.current
    
    ZaldebexEdition.check()
    var lastBackPressTime by remember { mutableLongStateOf(0L) }
    
    val parentalControlEnabled by mainViewModel.parentalControlEnabled.collectAsState()
    // Rebuilds the hero content whenever the parental flag flips or any of the three category
    // lists is replaced by a new instance.
    LaunchedEffect(
        parentalControlEnabled,
        mainViewModel.categories,
        mainViewModel.vodCategories,
        mainViewModel.seriesCategories
    ) {
        mainViewModel.refreshHero(parentalControlEnabled)
    }

    // A second back press on the root screen closes the app
    BackHandler {
        if (!navController.popBackStack()) {
            // There is no time window. After the first press on the root screen, any later press
            // exits. The timestamp is only cleared by a route change.
            if (lastBackPressTime != 0L) {
                activity?.finish()
            } else {
                lastBackPressTime = System.currentTimeMillis()
                Toast.makeText(context, "Appuyez encore sur retour pour quitter", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Fires only when auto-login has reported false while splash is showing. Splash is popped
    // inclusively, so back from Home cannot return to it.
    LaunchedEffect(mainViewModel.isAutoLoggingIn, currentRoute) {
        if (mainViewModel.isAutoLoggingIn == false && currentRoute == "splash") {
            navController.navigate(Screen.Home.route) {
                popUpTo("splash") { inclusive = true }
            }
        }
    }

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

    val sidebarFocusRequester = androidx.compose.runtime.remember { FocusRequester() }
    val contentFocusRequester = androidx.compose.runtime.remember { FocusRequester() }
    val liveFocusRequester = androidx.compose.runtime.remember { FocusRequester() }
    val filmsFocusRequester = androidx.compose.runtime.remember { FocusRequester() }
    val seriesFocusRequester = androidx.compose.runtime.remember { FocusRequester() }
    val favoritesFocusRequester = androidx.compose.runtime.remember { FocusRequester() }
    // On these routes the side navigation is hidden by default and only appears when the menu key
    // toggles it.
    val fullscreenHomeRoutes = setOf(
        Screen.Live.route,
        Screen.Films.route,
        Screen.Series.route
    )
    var fullscreenMenuVisible by rememberSaveable { mutableStateOf(false) }
    
    // Any route change closes the fullscreen menu and rearms the double-back exit.
    androidx.compose.runtime.LaunchedEffect(currentRoute) {
        fullscreenMenuVisible = false
        lastBackPressTime = 0L
    }

    val isFullscreenHomeRoute = currentRoute in fullscreenHomeRoutes
    val hideNav = currentRoute == null || 
            currentRoute in setOf("login", "splash", "playlists", "settings") || 
            currentRoute.contains("player")
    val isHomeRoute = !hideNav && currentRoute == homeRoute
    
    // Each tab navigation pops back to Home while saving the popped state. It reuses the top entry
    // if it is already that route and restores that tab's saved stack. Home therefore stays at the
    // bottom and tabs never stack on each other.
    val navOptions = remember {
        navOptions {
            popUpTo(Screen.Home.route) { saveState = true }
            launchSingleTop = true
            restoreState = true
        }
    }

    // Selecting the screen already shown does not navigate. Instead it moves focus to that
    // screen's first item. Home, Guide and the secondary screens have no branch, so reselecting
    // them does nothing.
    val onNavigate: (Screen) -> Unit = { screen ->
        if (screen.route == currentRoute) {
            // requestFocus throws when its requester is not attached to a composed node. This can
            // happen before the first item has been laid out, so the failure is swallowed.
            runCatching {
                when (screen.route) {
                    Screen.Live.route -> liveFocusRequester.requestFocus()
                    Screen.Films.route -> filmsFocusRequester.requestFocus()
                    Screen.Series.route -> seriesFocusRequester.requestFocus()
                }
            }
        } else {
            navController.navigate(screen.route, navOptions)
        }
        if (screen.route in fullscreenHomeRoutes) {
            fullscreenMenuVisible = false
        }
    }

    val onLogout: () -> Unit = {
        navController.navigate(Screen.Settings.route) {
            // Pops down to the graph start before opening Settings, so back from Settings does not
            // walk through earlier screens.
            popUpTo(0) { inclusive = false }
        }
    }

    // Menu key toggles the fullscreen menu, color keys jump to a screen
    val handleRemoteKey: (Int) -> Boolean = { keyCode ->
        when {
            keyCode == KeyEvent.KEYCODE_MENU && currentRoute in fullscreenHomeRoutes -> {
                fullscreenMenuVisible = !fullscreenMenuVisible
                true
            }
            keyCode in COLOR_KEY_CODES -> {
                val target = when (keyCode) {
                    KeyEvent.KEYCODE_PROG_RED -> Screen.Live
                    KeyEvent.KEYCODE_PROG_GREEN -> Screen.Films
                    KeyEvent.KEYCODE_PROG_YELLOW -> Screen.Series
                    else -> Screen.Guide
                }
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
        activity?.remoteKeyHandler = { keyCode ->
            if (currentRoute?.startsWith("player") == true) false else handleRemoteKey(keyCode)
        }
        onDispose { activity?.remoteKeyHandler = null }
    }

    // Player routes draw edge to edge. All other routes keep clear of system bars and cutouts.
    val contentInsets = if (currentRoute?.startsWith("player") == true) {
        WindowInsets(0, 0, 0, 0)
    } else {
        WindowInsets.safeDrawing
    }

    Scaffold(
        topBar = {
            QuickMenu(
                currentRoute = currentRoute,
                onNavigate = { route -> navController.navigate(route, navOptions) }
            )
        },
        bottomBar = {
            val currentDestination = navBackStackEntry?.destination
            NavigationBar {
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
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            // Shown on every non-fullscreen route. On Live, Films and Series it is shown only
            // while the menu is toggled open.
            if (!isFullscreenHomeRoute || fullscreenMenuVisible) {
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
            Box(Modifier.weight(1f).fillMaxHeight()) {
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
    }
}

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

@Composable
fun TvNavigationItem(
    screen: Screen,
    selected: Boolean,
    onClick: () -> Unit,
    focusRequester: FocusRequester,
    onMoveRight: () -> Unit
) {
    var focused by remember { mutableStateOf(false) }
    // A selected item stays highlighted even when focus is elsewhere. The border only tracks
    // focus.
    val active = selected || focused
    val background = if (active) MaterialTheme.colorScheme.primaryContainer else Color.Transparent
    val border = if (focused) MaterialTheme.colorScheme.primary else Color.Transparent
    // With a transparent border the width does not show. Using 2.dp only while focused makes the
    // focus ring stand out.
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
    // Remembered without keys, so the lists given on the first composition fix the items and their
    // requesters for the life of this composable. getValue below relies on every shown screen
    // being in this map.
    val sidebarScreens = remember { topLevelScreens + secondaryScreens }
    val focusRequesters = remember {
        sidebarScreens.associateWith { FocusRequester() }
    }
    // Falls back to the first top-level screen when no destination in the hierarchy matches, such
    // as during startup or on a route outside the sidebar.
    val activeScreen = sidebarScreens.firstOrNull { screen ->
        currentDestination?.hierarchy?.any { it.route == screen.route } == true
    } ?: topLevelScreens.first()

    // The expiry is epoch milliseconds. Null means the value is unknown. Values at or above this
    // cutoff are shown as lifetime. Anything else is formatted as dd/MM/yyyy in French, so an
    // expiry on 5 March prints "Expire : 05/03/…".
    val expirationLabel = remember(parentalControlExpiryDate) {
        when {
            parentalControlExpiryDate == null -> "Expiration non communiquée"
            parentalControlExpiryDate >= 253402214400000L -> "Playlist : à vie"
            else -> "Expire : ${SimpleDateFormat("dd/MM/yyyy", Locale.FRENCH).format(Date(parentalControlExpiryDate))}"
        }
    }
    // Not memoized, because it depends on the current time. An unknown expiry is never shown as
    // expired. A past expiry turns the label bold red.
    val isExpired = parentalControlExpiryDate != null && parentalControlExpiryDate < System.currentTimeMillis()

    // When the menu opens, focus goes to the item for the current screen. Failures are ignored for
    // the same reason as in onNavigate.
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
            topLevelScreens.forEach { screen ->
                TvNavigationItem(
                    screen = screen,
                    selected = currentDestination?.hierarchy?.any { it.route == screen.route } == true,
                    onClick = { onNavigate(screen) },
                    focusRequester = focusRequesters.getValue(screen),
                    onMoveRight = { contentFocusRequester.requestFocus() }
                )
            }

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
 * Case-insensitive substring match. For example, "Films +18" and "ADULTE FR" both return true, and
 * so does any name merely containing one of these fragments.
 */
fun isParentalCategory(name: String): Boolean {
    val normalized = name.lowercase()
    return listOf("adult", "adulte", "xxx", "+18", "18+", "porn", "erotic", "érot")
        .any { normalized.contains(it) }
}

/**
 * Checked with `in` by the remote key handler. The order here does not matter because the handler
 * maps each code explicitly.
 */
val COLOR_KEY_CODES = intArrayOf(
    KeyEvent.KEYCODE_PROG_RED,
    KeyEvent.KEYCODE_PROG_GREEN,
    KeyEvent.KEYCODE_PROG_YELLOW,
    KeyEvent.KEYCODE_PROG_BLUE
)

/**
 * First replaces literal backslash escape sequences, then real CR/LF runs, then collapses repeated
 * whitespace. The two-character pair is replaced before the single ones so it becomes one space.
 * For example, "Début\\r\\nSuite  fin\n" becomes "Début Suite fin".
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
 * Fixed built-in channels, each with a stream URL and a separate logo image URL.
 */
private val DIRECT_CHANNELS = listOf(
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
