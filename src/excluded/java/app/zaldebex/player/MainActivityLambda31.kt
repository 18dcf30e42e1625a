/*
 * Compose body lambda that draws TvSideNavigation from the current back-stack destination, using a
 * focus target chosen from the current route. On each recomposition it reads the navigation state,
 * the enabled state and the view model's category lists. It remembers a callback tied to the
 * activity instance and passes its captured lists, selection callback and focus requesters
 * straight through.
 */
package app.zaldebex.player

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavBackStackEntry
import androidx.room.`RoomDatabase$$ExternalSyntheticLambda4`
import app.zaldebex.player.ui.MainViewModel
import kotlin.jvm.functions.Function2

class MainActivityLambda31(
    private val items: List<Any?>,
    private val extraItems: List<Any?>,
    private val onSelect: (Any?) -> Unit,
    private val enabled: Boolean,
    private val sideRequester: FocusRequester,
    private val currentRoute: String,
    private val homeRequester: FocusRequester,
    private val model: MainViewModel,
    private val liveRequester: FocusRequester,
    private val filmsRequester: FocusRequester,
    private val seriesRequester: FocusRequester,
    unusedRequester: FocusRequester,
    private val selectedId: Long?,
    private val activity: MainActivity,
    private val backStackEntry: MutableState<NavBackStackEntry?>,
    private val enabledState: MutableState<Boolean>,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?): Any? {
        val impl = o as ComposerImpl
        // When the low two bits of the change mask equal 2 and the composer may skip, the whole
        // body is skipped and the earlier output is kept.
        if ((((o1 as Int) and 3) == 2) && impl.skipping) {
            impl.skipToGroupEnd()
        } else {
            val value = backStackEntry.value
            var requester: FocusRequester? = null
            val destination = value?.destination
            // Navigation is enabled only when both the constructor flag and the mutable state are
            // true. Reading enabledState here also ties this body to that state's changes.
            val z = enabled && (enabledState.value as Boolean)
            val route = Screen.Home.route
            val s = currentRoute
            // Pick the focus target that the side navigation hands focus to for the current screen.
            if (s == route) {
                requester = homeRequester
            } else {
                val areEqual = s == Screen.Live.route
                val model = model
                // Live, Films and Series get their requester only when the matching category list
                // is non-empty. Otherwise requester stays null; for example, the Films route with
                // no vod categories passes null.
                if (areEqual && model.categories.isNotEmpty()) {
                    requester = liveRequester
                } else if (s == Screen.Films.route && model.vodCategories.isNotEmpty()) {
                    requester = filmsRequester
                } else if (s == Screen.Series.route && model.seriesCategories.isNotEmpty()) {
                    requester = seriesRequester
                } else if (s == Screen.Guide.route) {
                    // The guide screen takes no focus requester.
                }
            }
            impl.startReplaceableGroup(5004770)
            val activity = activity
            // The callback is rebuilt only when the activity instance changed or nothing is stored
            // yet, so recompositions with the same activity reuse one instance.
            val changedInstance = impl.changedInstance(activity)
            var o2 = impl.rememberedValue()
            if (changedInstance || o2 == Composer.Companion.Empty) {
                o2 = `RoomDatabase$$ExternalSyntheticLambda4`(7, activity)
                impl.updateRememberedValue(o2)
            }
            val function = o2 as () -> Any?
            impl.end(false)
            // Passes the combined enabled flag and the chosen requester, which may be null, and
            // forwards the composer and the trailing integer unchanged.
            TvSideNavigation(destination, items, extraItems, onSelect, z, sideRequester, requester, selectedId, function, impl, 197040)
        }
        return Unit
    }
}
