/*
 * Packs three captured values and an integer selector into one zero-argument function object, so
 * the action each instance runs is fixed when it is built. invoke casts first, second and third to
 * the types its branch expects and runs that branch. A value of the wrong type for the chosen kind
 * throws ClassCastException when the callback is called, not when it is built. Kind 1 returns a
 * Boolean; the other branches end in Unit or in what a wrapped callback returns.
 */
package app.zaldebex.player

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.epg.TvGuideBackgroundTask
import app.zaldebex.player.ui.settings.SettingsTileC
import app.zaldebex.player.utils.ActivationManager
import kotlinx.coroutines.launch

// Zero-argument callbacks sharing one class; `kind` selects which action runs.
internal class MainActivityAction(private val first: Any?, private val second: Any?, private val third: Any?, private val kind: Int) : () -> Any? {
    /**
     * Kinds 0 through 7 each have their own branch; every other value, including negatives, falls
     * to the else branch.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
                val activationManager = first as MainViewModel
                val watchDao = second as ActivationManager
                val context = third as Context
                context.apply {
                    activationManager.viewModelScope.launch {
                        // This is launched in the view model's scope, so it runs only while that
                        // scope is active; null is passed where MainActivityCallback kind 0 passes
                        // its String argument.
                        TvGuideBackgroundTask(watchDao, null, { TvGuideSchedulerMaintenance(context) }, activationManager)
                    }
                }
                Unit
        }
        1 -> run {
                val viewModel = first as MainViewModel
                val navController = second as NavHostController
                val fallbackUrl = third as String
                // Both the active catch-up stream and its program must be set; if either is null
                // the callback returns false and does not navigate.
                val catchup = viewModel.activeCatchupStream
                val program = viewModel.activeCatchupProgram
                if (catchup == null || program == null) false
                else {
                    // A program with a missing or non-numeric start timestamp makes target null,
                    // so the result is false.
                    val target = (program.startTimestamp?.toLongOrNull())
                        ?.let { programStart ->
                            // Earliest EPG program starting after the current catch-up program.
                            val resolved = viewModel.epgPrograms
                                .filter { (it.startTimestamp?.toLongOrNull() ?: Long.MIN_VALUE) > programStart }
                                .minByOrNull { it.startTimestamp?.toLongOrNull() ?: Long.MAX_VALUE }
                            // Example: the current program starts at 1000 and the others start at
                            // 900, 1200 and 1500; 1200 is chosen. It is played only if its stop
                            // timestamp parses and is strictly earlier than now in seconds. A
                            // missing or unparsable stop yields null.
                            val nowSec = System.currentTimeMillis() / 1000L
                            if (resolved != null && resolved.stopTimestamp?.toLongOrNull()?.let { it < nowSec } == true) {
                                // The url comes from what startCatchupPlayback returns; a null
                                // return means no navigation and a false result.
                                viewModel.startCatchupPlayback(catchup, resolved)
                            } else null
                        }
                    if (target != null) {
                        // The url is Uri-encoded so characters such as ? or & inside it cannot
                        // break the route's query part.
                        navController.navigate("player?url=${Uri.encode(target.url)}") {
                            // The back stack is popped to the destination named by the third
                            // captured value before the player route is pushed.
                            popUpTo(fallbackUrl)
                        }
                        true
                    } else false
                }
        }
        2 -> {
                val stream = first as LiveStream?
                val openGuide = second as (LiveStream) -> Unit
                val openCategories = third as () -> Unit
                // A null stream opens the categories instead of the guide.
                if (stream != null) openGuide(stream)
                else openCategories()
        }
        3 -> {
                val stopScreensaver = first as () -> Unit
                val screensaverActive = second as MutableState<Boolean>
                val guideVisible = third as MutableState<Boolean>
                // Both flags are cleared before stopScreensaver runs, so the callback already sees
                // them as false.
                screensaverActive.value = false
                guideVisible.value = false
                stopScreensaver()
        }
        4 -> {
                val guideCategory = first as MutableState<LiveStream?>
                val guideDisplayedCatchupProgram = second as MutableState<EpgProgram?>
                val guideAutoCloseKey = third as MutableIntState
                guideCategory.value = null
                guideDisplayedCatchupProgram.value = null
                // Incrementing gives a new value on every call, so anything keyed on this state
                // sees a change even on repeated closes.
                guideAutoCloseKey.intValue += 1
        }
        5 -> {
                val openCategory = first as (Playlist) -> Unit
                val pendingNavigationPlaylist = second as Playlist
                val pendingNavigationPlaylist2 = third as MutableState<Playlist?>
                openCategory(pendingNavigationPlaylist)
                // The pending playlist is cleared only after openCategory has run, so each pending
                // playlist is opened once.
                pendingNavigationPlaylist2.value = null
        }
        6 -> {
                val openPlaylistList = first as () -> Unit
                val openPlaylistListForceUi = second as () -> Unit
                // Only a count of exactly 0 takes the plain path; any other value uses the
                // forced-UI variant.
                if ((third as MutableIntState).intValue == 0) openPlaylistList() else openPlaylistListForceUi()
        }
        // Reset: clear persisted values + revert to defaults
        7 -> {
                val activity = first as MainActivity
                val colorKeys = second as MutableState<List<Int>?>
                val learnStep = third as MutableIntState
                activity.apply {
                    // Clear in-memory values
                    learnedColorKeys.fill(0)
                    // Clear persisted values from SharedPreferences
                    val prefs = getSharedPreferences("remote_controls", Context.MODE_PRIVATE)
                    prefs.edit().apply {
                        // Keys color_key_0 through color_key_3 are removed, which matches the four
                        // slots reset in the UI state below.
                        for (i in 0 until 4) remove("color_key_$i")
                        // apply() commits the edit in the background without blocking the caller.
                        apply()
                    }
                    // Revert UI to defaults
                    colorKeys.value = MutableList(4) { 0 }
                    learnStep.intValue = 0
                }
                Unit
        }
        else -> {
                val learningSessionSettings = first as ArrayList<SettingsTileC>
                val updateProgressText = second as MutableIntState
                val statusText = third as MutableState<String?>
                // The index is read from the int state. An index out of range leaves statusText
                // unchanged instead of throwing.
                learningSessionSettings.getOrNull(updateProgressText.intValue)?.let { statusText.value = it.title }
                Unit
        }
    }
}
