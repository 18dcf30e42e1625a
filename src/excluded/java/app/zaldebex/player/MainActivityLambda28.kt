/*
 * Registers every destination of the main navigation graph on the builder it is given. Each
 * route's content is a ComposableLambdaImpl that wraps a function object built from the states,
 * focus requesters, controller and managers captured in the constructor. Several function classes
 * serve more than one route, told apart by a trailing id or by their argument list. Route strings
 * here must match the strings passed to navigate elsewhere, such as "search" in the key handling
 * of MainActivityLambda27.
 */
package app.zaldebex.player

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavArgument
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.utils.ActivationManager

/**
 * Builds the navigation graph of the main activity.
 */
class MainActivityLambda28(
    viewModel: MainViewModel,
    navController: NavHostController,
    activationState: MutableState<*>,
    loginState: MutableState<*>,
    context: Context,
    menuState: MutableState<*>,
    menuOptionsState: MutableState<*>,
    onNavigate: Function1<*, *>,
    menuFocus: FocusRequester,
    detailState: MutableState<*>,
    menuFirstState: MutableState<*>,
    menuSecondState: MutableState<*>,
    menuThirdState: MutableState<*>,
    menuItemFocus: FocusRequester,
    categoryState: MutableState<*>,
    categoriesFocus: FocusRequester,
    categoryAction: Function0<*>,
    navOptions: NavOptions,
    filmsFocus: FocusRequester,
    seriesFocus: FocusRequester,
    activationManager: ActivationManager,
    playlistState: MutableState<*>,
    settingsState: MutableState<*>,
    playerFirstSetting: MutableState<*>,
    settingsExtraState: MutableState<*>,
    playerSecondSetting: MutableState<*>,
    playerThirdSetting: MutableState<*>,
    epgFocus: FocusRequester
) : Function1<NavGraphBuilder, Unit> {
  /**
   * Constructor values are kept as public fields. Several MutableState parameters are held only as
   * read-only State, yet are passed on unchanged to the screen lambdas.
   */
  @JvmField val viewModel: MainViewModel = viewModel
  @JvmField val navController: NavHostController = navController
  @JvmField val activationState: MutableState<*> = activationState
  @JvmField val loginState: MutableState<*> = loginState
  @JvmField val context: Context = context
  @JvmField val menuState: MutableState<*> = menuState
  /**
   * Narrowed to State here, but the same object also reaches the settings and epg screens.
   */
  @JvmField val menuOptionsState: State<*> = menuOptionsState
  @JvmField val onNavigate: Function1<*, *> = onNavigate
  @JvmField val menuFocus: FocusRequester = menuFocus
  @JvmField val detailState: State<*> = detailState
  @JvmField val menuFirstState: State<*> = menuFirstState
  @JvmField val menuSecondState: State<*> = menuSecondState
  @JvmField val menuThirdState: State<*> = menuThirdState
  @JvmField val menuItemFocus: FocusRequester = menuItemFocus
  @JvmField val categoryState: MutableState<*> = categoryState
  @JvmField val categoriesFocus: FocusRequester = categoriesFocus
  @JvmField val categoryAction: Function0<*> = categoryAction
  @JvmField val navOptions: NavOptions = navOptions
  @JvmField val filmsFocus: FocusRequester = filmsFocus
  @JvmField val seriesFocus: FocusRequester = seriesFocus
  @JvmField val activationManager: ActivationManager = activationManager
  @JvmField val playlistState: MutableState<*> = playlistState
  @JvmField val settingsState: State<*> = settingsState
  @JvmField val playerFirstSetting: State<*> = playerFirstSetting
  @JvmField val settingsExtraState: State<*> = settingsExtraState
  @JvmField val playerSecondSetting: State<*> = playerSecondSetting
  @JvmField val playerThirdSetting: State<*> = playerThirdSetting
  @JvmField val epgFocus: FocusRequester = epgFocus

  /**
   * Each composable call adds one destination; a route whose string is never navigated to cannot
   * be reached.
   */
  override operator fun invoke(builder: NavGraphBuilder) {
    // The splash destination uses a shared lambda with no captured state.
    builder.composable("splash", content = `ComposableSingletons$MainActivityKt`.`lambda$1500437754`)
    builder.composable("login", content = ComposableLambdaImpl(
        MainActivityLambda37(viewModel, navController, activationState, loginState, 0),
        true, -1191134159))
    // MainActivityLambda41 is also used for settings with a different argument list, so the
    // argument order picks the constructor and must stay as written.
    builder.composable("main_menu", content = ComposableLambdaImpl(
        MainActivityLambda41(
            viewModel,
            context,
            menuState,
            menuOptionsState,
            navController,
            onNavigate,
            menuFocus,
            detailState,
            menuFirstState,
            menuSecondState,
            menuThirdState,
            menuItemFocus),
        true, -542906702))
    // MainActivityLambda38 serves search, vod_list, series_list and channels, chosen by ids 1, 2,
    // 3 and 0.
    builder.composable("search", content = ComposableLambdaImpl(
        MainActivityLambda38(viewModel, navController, 1),
        true, 105320755))
    builder.composable("categories", content = ComposableLambdaImpl(
        MainActivityLambda44(
            viewModel,
            context,
            navController,
            categoryState,
            categoriesFocus,
            categoryAction,
            navOptions,
            menuState),
        true, 753548212))
    // Films and series share MainActivityLambda48 and differ only in focus requester and id, 0
    // here and 1 for series.
    builder.composable("films", content = ComposableLambdaImpl(
        MainActivityLambda48(viewModel, categoryState, filmsFocus, categoryAction, navController, menuState, 0),
        true, 1401775669))
    builder.composable("vod_list", content = ComposableLambdaImpl(
        MainActivityLambda38(viewModel, navController, 2),
        true, 2050003126))
    // Movie and series details share detailState and are chosen by ids 0 and 1.
    builder.composable("movie_detail", content = ComposableLambdaImpl(
        MainActivityLambda50(viewModel, navController, detailState, 0),
        true, -1596736713))
    builder.composable("series", content = ComposableLambdaImpl(
        MainActivityLambda48(viewModel, categoryState, seriesFocus, categoryAction, navController, menuState, 1),
        true, -948509256))
    builder.composable("series_list", content = ComposableLambdaImpl(
        MainActivityLambda38(viewModel, navController, 3),
        true, -300281799))
    builder.composable("series_detail", content = ComposableLambdaImpl(
        MainActivityLambda50(viewModel, navController, detailState, 1),
        true, 1603513991))
    builder.composable("channels", content = ComposableLambdaImpl(
        MainActivityLambda38(viewModel, navController, 0),
        true, -2043225848))
    // MainActivityLambda39 is built with two different argument lists, here and for epg.
    builder.composable("playlists", content = ComposableLambdaImpl(
        MainActivityLambda39(viewModel, context, navController, activationManager, playlistState),
        true, -1394998391))
    // The activation screen shares activationState with the login and settings screens.
    builder.composable("activation", content = ComposableLambdaImpl(
        MainActivityLambda40(activationManager, navController, activationState, 0),
        true, -746770934))
    builder.composable("settings", content = ComposableLambdaImpl(
        MainActivityLambda41(
            viewModel,
            navController,
            context,
            settingsState,
            playerFirstSetting,
            settingsExtraState,
            playerSecondSetting,
            playerThirdSetting,
            activationState,
            playlistState,
            menuOptionsState,
            loginState),
        true, -98543477))
    // List management captures only the view model, selected by id 0.
    builder.composable("list_management", content = ComposableLambdaImpl(
        MainActivityLambda42(0, viewModel),
        true, 549683980))
    builder.composable("epg", content = ComposableLambdaImpl(
        MainActivityLambda39(viewModel, navController, categoryState, menuOptionsState, context, epgFocus),
        true, 1197911437))
    // The player route takes its stream address as a string argument.
    val playerArguments = listOf(navArgument("url") { type = NavType.StringType })
    // The player settings are passed third, first and second, in that order; reordering them would
    // mix up which setting the player screen reads.
    builder.composable("player?url={url}", arguments = playerArguments, content = ComposableLambdaImpl(
        MainActivityLambda44(
            viewModel,
            context,
            detailState,
            menuState,
            navController,
            playerThirdSetting,
            playerFirstSetting,
            playerSecondSetting),
        true, 1846138894))
  }
}
