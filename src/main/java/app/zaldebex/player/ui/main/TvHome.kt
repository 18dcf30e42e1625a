/*
 * Maps every route string to its screen inside one NavHost that starts on the splash route. The
 * screens share the same MainViewModel and NavHostController. Only the player route carries an
 * argument, so every other screen works from the view model and controller it is given. Tab
 * screens are wrapped in a full-size Box tagged with their route. Several take focus requesters
 * owned by the caller, so focus can move between the side navigation and a screen's first item.
 */
package app.zaldebex.player.ui.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.zaldebex.player.DIRECT_CHANNELS
import androidx.navigation.NavType
import androidx.navigation.navArgument
import app.zaldebex.player.PlayerRoute
import app.zaldebex.player.Screen
import app.zaldebex.player.StartupScreen
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.settings.SettingsScreen
import app.zaldebex.player.ui.requestFocusSafely
import app.zaldebex.player.ui.search.SearchRoute
import app.zaldebex.player.ui.series.SeriesDetailRoute
import app.zaldebex.player.ui.series.SeriesRoute
import app.zaldebex.player.ui.vod.FilmsRoute
import app.zaldebex.player.ui.vod.MovieDetailRoute
import app.zaldebex.player.ui.epg.EpgRoute
import app.zaldebex.player.ui.login.LoginRoute
import app.zaldebex.player.ui.playlist.PlaylistsRoute
import app.zaldebex.player.ui.channels.ChannelScreen
import app.zaldebex.player.ui.settings.ListManagementRoute
import app.zaldebex.player.utils.ActivationManager
import app.zaldebex.player.utils.LicenseAccess
import app.zaldebex.player.utils.TrialAccess

/**
 * The app's navigation host, behind the licence gate. It starts on "splash", which AppNavigation
 * leaves for the home screen once auto-login has reported. These route strings must match the
 * ones used in navigation calls.
 */
@Composable
fun TvHome(
    viewModel: MainViewModel,
    navController: NavHostController,
    navOptions: NavOptions,
    fullscreenMenuVisible: Boolean,
    onFullscreenMenuVisibleChange: (Boolean) -> Unit,
    navCurrentRoute: String?,
    navSidebarFocusRequester: FocusRequester,
    navFavoritesFocusRequester: FocusRequester,
    navigationParentalControlEnabled: Boolean,
    liveFirstChannelFocusRequester: FocusRequester,
    filmsFirstPosterFocusRequester: FocusRequester,
    seriesFirstPosterFocusRequester: FocusRequester,
    fullscreenHomeFirstRowFocusRequester: FocusRequester,
    navigateToScreen: (Screen) -> Unit,
    isFullscreenHomeRoute: Boolean,
    topLevelScreens: List<Screen>,
    secondaryScreens: List<Screen>,
    activationManager: ActivationManager,
    licenseAccess: LicenseAccess?,
    trialAccess: TrialAccess?,
    onLogout: () -> Unit,
    onExit: () -> Unit,
) {
    // The NavHost's graph is built once for this controller, so every route must be declared here
    // before anything navigates to it.
    NavHost(navController = navController, startDestination = "splash") {
        composable("splash") { StartupScreen() }
        // The shell navigates to these routes (splash, side navigation, colour keys, logout); the
        // tab screens carry their route as a test tag.
        composable(Screen.Home.route) {
            Box(Modifier.fillMaxSize().testTag(Screen.Home.route)) {
                // The home route receives the fixed direct-channel list, plus navigateToScreen for
                // moving between tabs.
                HomeRoute(viewModel, navController, DIRECT_CHANNELS, navigateToScreen, navFavoritesFocusRequester)
            }
        }
        composable(Screen.Live.route) {
            Box(Modifier.fillMaxSize().testTag(Screen.Live.route)) {
                ChannelScreen(viewModel, navController, liveFirstChannelFocusRequester)
            }
        }
        composable("list_management") { ListManagementRoute(viewModel) }
        composable(Screen.Films.route) {
            Box(Modifier.fillMaxSize().testTag(Screen.Films.route)) {
                // The trailing callback hands focus back to the side navigation's requester, so
                // the user can leave the poster grid for the sidebar.
                FilmsRoute(viewModel, navController, navigationParentalControlEnabled, filmsFirstPosterFocusRequester) {
                    navSidebarFocusRequester.requestFocusSafely()
                }
            }
        }
        // Takes no route argument, so the film it shows has to come from the view model or
        // controller it receives.
        composable("movie_detail") { MovieDetailRoute(viewModel, navController) }
        composable(Screen.Series.route) {
            Box(Modifier.fillMaxSize().testTag(Screen.Series.route)) {
                // Works like the films route: its own first-poster requester, and a callback that
                // returns focus to the sidebar.
                SeriesRoute(viewModel, navController, navigationParentalControlEnabled, seriesFirstPosterFocusRequester) {
                    navSidebarFocusRequester.requestFocusSafely()
                }
            }
        }
        composable("series_detail") { SeriesDetailRoute(viewModel, navController) }
        composable("search") { SearchRoute(viewModel, navController) }
        composable(Screen.Guide.route) { EpgRoute(viewModel, navController, navFavoritesFocusRequester) }
        composable(Screen.Playlists.route) { PlaylistsRoute(viewModel, activationManager) }
        composable("login") { LoginRoute(viewModel, navController, licenseAccess, trialAccess) }
        // Leaving settings navigates home with the navOptions passed in, while opening playlists
        // pushes the playlists route with no options.
        composable(Screen.Settings.route) {
            SettingsScreen(
                viewModel, licenseAccess, trialAccess,
                onOpenPlaylists = { navController.navigate(Screen.Playlists.route) },
                onExit = { navController.navigate(Screen.Home.route, navOptions) },
            )
        }
        // The stream address comes encoded in the route; PlayerRoute decodes it and picks the engine.
        composable(
            "player?url={url}",
            arguments = listOf(navArgument("url") { type = NavType.StringType; nullable = true }),
        ) { entry -> PlayerRoute(viewModel, navController, entry.arguments?.getString("url")) }
    }
}
