/*
 * Serves two roles, chosen by which secondary constructor built the object: a handler for
 * selecting a top-level Screen, and a builder that fills a LazyListScope for the list management
 * page. The private primary constructor stores the captured values in generic slots. Each
 * secondary constructor maps its parameters into those slots in a fixed order, and invoke relies
 * on that order when it casts them back. The text slot holds the current route in the first role
 * and a name string in the second.
 */
package app.zaldebex.player

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions

import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.WindowsLambda22
import app.zaldebex.player.ui.epg.TvGuideLambda5
import app.zaldebex.player.ui.settings.ListManagementItemLambda
import app.zaldebex.player.ui.settings.TvSettingsSingletons

/**
 * Either handles a navigation-bar selection (classId 0) or fills the list management
 * column (classId 1).
 */
class MainActionLambda private constructor(
    private val classId: Int,
    private val text: String?,
    private val owner: Any?,
    private val target1: Any?,
    private val target2: Any?,
    private val target3: Any?,
    private val entries: Collection<*>,
    private val destination: Any?,
    private val extra: Any?,
    private val sharedState: MutableState<*>,
) : (Any?) -> Any? {

    constructor(
        currentRoute: String?,
        vm: MainViewModel,
        liveRequester: FocusRequester,
        filmsRequester: FocusRequester,
        seriesRequester: FocusRequester,
        routes: Set<*>,
        navController: NavHostController,
        navOptions: NavOptions,
        state: MutableState<*>,
    ) : this(
        0,
        currentRoute,
        vm,
        liveRequester,
        filmsRequester,
        seriesRequester,
        routes,
        navController,
        navOptions,
        state,
    )

    /**
     * Here onItem lands in destination, itemState in extra and state in sharedState, and invoke
     * passes sharedState on to every playlist row.
     */
    constructor(
        playlists: List<*>,
        text: String?,
        onFirst: Function1<*, *>,
        onSecond: Function1<*, *>,
        onThird: Function1<*, *>,
        selection: ArrayList<*>,
        state: MutableState<*>,
        onItem: Function1<*, *>,
        itemState: MutableState<*>,
    ) : this(
        1,
        text,
        playlists,
        onFirst,
        onSecond,
        onThird,
        selection,
        onItem,
        itemState,
        state,
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // arg must be a Screen in role 0 and a LazyListScope in role 1; both roles return Unit.
        when (classId) {
            0 -> {
                val vm = owner as MainViewModel
                val liveRequester = target1 as FocusRequester
                val filmsRequester = target2 as FocusRequester
                val seriesRequester = target3 as FocusRequester
                val routes = entries as Set<*>
                val navController = destination as NavHostController
                val navOptions = extra as NavOptions
                val screen = arg as Screen
                val route = screen.route
                // Re-selecting the current screen moves focus to its category list.
                if (text == route) {
                    if (screen == Screen.Live) {
                        // Focus is requested only when the matching category list is non-empty;
                        // re-selecting any other screen, such as Guide, does nothing.
                        if (!vm.categories.isEmpty()) {
                            liveRequester.requestFocusSafely()
                        }
                    } else if (screen == Screen.Films) {
                        if (!vm.vodCategories.isEmpty()) {
                            filmsRequester.requestFocusSafely()
                        }
                    } else if (screen == Screen.Series && !vm.seriesCategories.isEmpty()) {
                        seriesRequester.requestFocusSafely()
                    }
                }
                // For a different screen, Guide first calls openCatchupGuide on the view model,
                // and then every screen navigates with the shared NavOptions.
                if (text != route) {
                    if (screen == Screen.Guide) {
                        vm.openCatchupGuide()
                    }
                    // Routes in the captured set clear the shared Boolean state before navigating;
                    // other routes leave it unchanged.
                    if (routes.contains(route)) {
                        (sharedState as MutableState<Boolean>).value = false
                    }
                    navController.navigate(route, navOptions)
                }
                return Unit
            }

            else -> {
                val playlists = owner as List<*>
                val onFirst = target1 as Function1<*, *>
                val onSecond = target2 as Function1<*, *>
                val onThird = target3 as Function1<*, *>
                val selection = entries as ArrayList<*>
                val onItem = destination as Function1<*, *>
                val itemState = extra as MutableState<*>
                val scope = arg as LazyListScope
                // Items are added in display order: header, name row, actions row, section header,
                // a placeholder only when there are no playlists, then one row per playlist.
                scope.item(content = TvSettingsSingletons.headerItem)
                val nameRow = TvGuideLambda5(text, 2, onFirst)
                // currentComposer is read inside the item's composable lambda, so the row is
                // invoked with that item's composer.
                scope.item { nameRow(this, currentComposer, 0) }
                val actionsRow = WindowsLambda22(onSecond, text, onThird, 1)
                scope.item { actionsRow(this, currentComposer, 0) }
                scope.item(content = TvSettingsSingletons.sectionHeaderItem)
                if (playlists.isEmpty()) {
                    scope.item(content = TvSettingsSingletons.emptyListItem)
                }
                val rowContent = ListManagementItemLambda(playlists, selection, sharedState, onItem, itemState)
                // items(size) calls the row content once for each index from 0 to size-1, so zero
                // playlists add no rows and leave only the placeholder.
                scope.items(playlists.size) { index -> rowContent(this, index, currentComposer, 0) }
                return Unit
            }
        }
    }
}
