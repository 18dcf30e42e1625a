/*
 * Packs several unrelated screen callbacks into one two-argument function, with the private
 * classId picking which branch invoke runs. Each secondary constructor fixes a classId, or passes
 * one through, and stores its arguments in five untyped slots. Branches cast those slots back by
 * position, so a constructor's argument order must match the casts of the branch it selects.
 * Branches 0, 1, 3 and 5 treat p1 as a Composer and draw content. The others treat p1 as a key
 * code and p2 as a key action, move a focus index or FocusRequester, and return true to consume
 * the key or false to let it pass.
 */
package app.zaldebex.player.ui

import android.view.KeyEvent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import app.zaldebex.player.MainActivityLambda30
import app.zaldebex.player.MainActivityLambda62
import app.zaldebex.player.data.local.FavoriteMedia
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.theme.PanelBorder
import app.zaldebex.player.ui.theme.SurfaceDark

/**
 * The primary constructor is private, so instances come only from the secondary constructors
 * below. Each of them lays its arguments into captured0 to captured4 in the order its branch reads
 * them back.
 */
class WindowsLambda8 private constructor(private val classId : Int, private val captured0 : Any?, private val captured1 : Any?, private val captured2 : Any?, private val captured3 : Any?, private val captured4 : Any?) : Function2<Any?, Any?, Any?> {
        /**
         * Passes its classId through unchanged. Branch 1 reads these slots as view model, nav
         * controller, resume limit, refresh list and favorites, in that order.
         */
        constructor(viewModel: Any?, navController: Any?, maxResumeSeconds: Any?, canRefreshSeries: Any?, favoriteSeries: MutableState<*>, classId: Int) : this(classId, viewModel, navController, maxResumeSeconds, canRefreshSeries, favoriteSeries)
        /**
         * Always selects branch 3. It stores onStartUpdateState in slot 1 and latest in slot 2,
         * which branch 3 reorders when calling UpdateDialogC.
         */
        constructor(current: String, latest: Int?, date: String, onStartUpdateState: () -> Unit, onUpdate: () -> Unit, i: Int) : this(3, current, onStartUpdateState, latest, date, onUpdate)
        /**
         * Always selects branch 2. The play callback goes into slot 2 and the nullable first
         * continue item into slot 3, matching branch 2's casts.
         */
        constructor(list: List<*>, focusRequester: FocusRequester, firstContinueItem: WatchHistoryItem?, lastFocusedContinueIndex: MutableIntState, onPlayChannel: (WatchHistoryItem) -> Unit) : this(2, list, focusRequester, onPlayChannel, firstContinueItem, lastFocusedContinueIndex)
        /**
         * The branch comes from i. Slot 1 receives the no-argument callback, which branch 7 and
         * the fallback branch both cast to () -> Unit and call on the blue key.
         */
        constructor(newList: List<*>, onPlayMovie: Any?, focusRequesterMovie: FocusRequester, existingList: () -> Unit, lastFocusedMovieIndex: MutableIntState, i: Int) : this(i, newList, existingList, onPlayMovie, focusRequesterMovie, lastFocusedMovieIndex)

        /**
         * Always selects branch 0, keeping the items and four callbacks in the order
         * ContinueWindowC receives them.
         */
        constructor(items: List<*>, onPlay: () -> Unit, onOpenSeries: (Any?) -> Unit, onOpenChannel: (Any?) -> Unit, onRemove: (Any?) -> Unit, i: Int) : this(0, items, onPlay, onOpenSeries, onOpenChannel, onRemove)

        /**
         * Always selects branch 5. onPlayContent is stored before onContentClick, and branch 5
         * swaps them back when building QuickMenuLambda17.
         */
        constructor(contentItems: List<*>, onContentClick: (Any?) -> Unit, onPlayContent: () -> Unit, focusRequesterContent: FocusRequester, lastFocusedContentIndex: MutableIntState) : this(5, contentItems, onPlayContent, onContentClick, focusRequesterContent, lastFocusedContentIndex)

        /**
         * Every slot is Any?, so these casts are unchecked. A slot order that does not match the
         * branch fails only at run time, when the cast or the call is reached.
         */
        @Suppress("UNCHECKED_CAST")
        override fun invoke(p1: Any?, p2: Any?) : Any? {
            return when (this.classId) {
                0 -> {
                    // Branch 0 only forwards its five slots and the composer to ContinueWindowC.
                    ContinueWindowC(
                        captured0 as List<*>,
                        captured1 as () -> Unit,
                        captured2 as (Any?) -> Unit,
                        captured3 as (Any?) -> Unit,
                        captured4 as (Any?) -> Unit,
                        p1 as Composer,
                        updateChangedFlags(49)
                    )
                    Unit
                }

                1 -> {
                    val viewModel = captured0 as MainViewModel
                    val navController = captured1 as NavHostController
                    val maxResumeSeconds = captured2 as State<Int?>
                    val canRefreshSeries = captured3 as State<List<*>?>
                    val favoriteSeries = captured4 as State<List<FavoriteMedia>>
                    val composer = p1 as Composer
                    // Skips rebuilding when the low two bits of p2 equal 2 and the composer
                    // reports it may skip. Otherwise the detail screen is rebuilt from the current
                    // view model and state values.
                    if (((p2 as Int) and 3) == 2 && composer.skipping) {
                        composer.skipToGroupEnd()
                    } else {
                        val seriesInfo = viewModel.seriesInfo
                        val seriesInfoFailed = viewModel.seriesInfoFailed
                        val series = viewModel.selectedSeries
                        val seriesId = viewModel.selectedSeries?.seriesId
                        val maxResume = maxResumeSeconds.value
                        val refreshList = canRefreshSeries.value
                        val currentSeries = viewModel.selectedSeries
                        // True only when a series is selected and some favorite carries its id.
                        // For example, seriesId 7 with a favorite whose contentId is 7 gives true,
                        // and no selected series gives false.
                        val isFavorite = currentSeries != null &&
                                favoriteSeries.value.any { it.contentId == currentSeries.seriesId }

                        // The toggle callback is kept in the composition and rebuilt only when the
                        // view model instance changes or nothing is stored yet, so
                        // CinemaSeriesDetail receives the same instance across recompositions.
                        composer.startReplaceableGroup(5004770)
                        val modelChanged = composer.changedInstance(viewModel)
                        var toggleFavorite = composer.rememberedValue()
                        if (modelChanged || toggleFavorite === Composer.Empty) {
                            toggleFavorite = MainActivityLambda30(viewModel, 5)
                            composer.updateRememberedValue(toggleFavorite)
                        }
                        val onToggleFavorite = toggleFavorite as () -> Unit
                        composer.endReplaceableGroup()

                        composer.startReplaceableGroup(-1633490746)
                        // The episode callback captures both the view model and the nav
                        // controller, so a new instance of either replaces the cached one.
                        val navChanged = composer.changedInstance(viewModel) or composer.changedInstance(navController)
                        var playEpisode = composer.rememberedValue()
                        if (navChanged || playEpisode === Composer.Empty) {
                            playEpisode = MainActivityLambda62(viewModel, navController, 18)
                            composer.updateRememberedValue(playEpisode)
                        }
                        val onPlayEpisode = playEpisode as (Any?) -> Unit
                        composer.endReplaceableGroup()

                        // The detail screen receives the view model's series fields, the two state
                        // values, the favorite flag and the two cached callbacks.
                        CinemaSeriesDetail(
                            seriesInfo,
                            seriesInfoFailed,
                            series,
                            seriesId,
                            maxResume,
                            refreshList,
                            isFavorite,
                            onToggleFavorite,
                            onPlayEpisode,
                            composer,
                            0
                        )
                    }
                    Unit
                }

                2 -> {
                    val list = captured0 as List<*>
                    val focusRequester = captured1 as FocusRequester
                    val firstContinueItem = captured3 as WatchHistoryItem?
                    val lastFocusedContinueIndex = captured4 as MutableIntState
                    val onPlayChannel = captured2 as (WatchHistoryItem) -> Unit
                    // From here the two parameters are a key code and a key action, not a composer
                    // and flags.
                    val keyCode = p1 as Int
                    val action = p2 as Int
                    when (keyCode) {
                        // Up (19) is consumed without any effect, so it is not passed on to other
                        // handlers.
                        19 -> {
                            true
                        }

                        20 -> {
                            // Down (20) requests focus only on ACTION_DOWN, so the matching
                            // release is consumed without a second request.
                            if (action == KeyEvent.ACTION_DOWN) {
                                focusRequester.requestFocusSafely()
                            }
                            true
                        }

                        21 -> {
                            // Left (21) and right (22) step the index on every event delivered,
                            // whatever the action, and keep it within 0 to list.lastIndex.
                            if (lastFocusedContinueIndex.intValue > 0) {
                                lastFocusedContinueIndex.intValue = lastFocusedContinueIndex.intValue - 1
                            }
                            true
                        }

                        22 -> {
                            // With three items the index stops at 2. With an empty list, lastIndex
                            // is -1 and the index never increases.
                            if (lastFocusedContinueIndex.intValue < list.lastIndex) {
                                lastFocusedContinueIndex.intValue = lastFocusedContinueIndex.intValue + 1
                            }
                            true
                        }

                        KeyEvent.KEYCODE_PROG_YELLOW -> {
                            // The yellow key plays the first continue item, not the focused one,
                            // and does nothing when there is no such item.
                            if (action == KeyEvent.ACTION_DOWN && firstContinueItem != null) {
                                onPlayChannel(firstContinueItem)
                                // Keep the focus inside the list once the last entry is handled
                                if (lastFocusedContinueIndex.intValue >= list.lastIndex) {
                                    // For example, with three items and index 2 the index becomes
                                    // 1. With an empty list, lastIndex is -1, so index 0 passes
                                    // the check and stays 0 because of the floor.
                                    lastFocusedContinueIndex.intValue = (lastFocusedContinueIndex.intValue - 1).coerceAtLeast(0)
                                }
                            }
                            true
                        }

                        else -> false
                    }
                }

                3 -> {
                    UpdateDialogC(
                        captured0 as String,
                        captured2 as Int?,
                        captured3 as String,
                        captured1 as () -> Unit,
                        captured4 as () -> Unit,
                        p1 as Composer,
                        updateChangedFlags(1)
                    )
                    Unit
                }

                4 -> {
                    val list = captured0 as List<*>
                    val focusRequesterGroup = captured1 as FocusRequester
                    val channel = captured2 as LiveStream?
                    val focusRequesterChannel = captured3 as FocusRequester
                    val lastFocusedGroupIndex = captured4 as MutableIntState
                    val keyCode = p1 as Int
                    val action = p2 as Int
                    // Read once here. It is -1 for an empty list, which the page-key guards below
                    // test.
                    val lastGroupIndex = list.lastIndex
                    when (keyCode) {
                        // Page and channel keys jump seven entries at a time
                        KeyEvent.KEYCODE_PAGE_UP, KeyEvent.KEYCODE_CHANNEL_UP -> {
                            if (lastGroupIndex >= 0) {
                                // Page up moves back seven places, floored at 0; for example,
                                // index 3 goes to 0 and index 10 goes to 3.
                                lastFocusedGroupIndex.intValue = (lastFocusedGroupIndex.intValue - 7).coerceAtLeast(0)
                            }
                            true
                        }

                        KeyEvent.KEYCODE_PAGE_DOWN, KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                            // Page down moves forward seven places, capped at the last index; for
                            // example, index 10 with lastIndex 12 goes to 12. The guard keeps an
                            // empty list from setting the index to -1.
                            if (lastGroupIndex >= 0) {
                                lastFocusedGroupIndex.intValue = (lastFocusedGroupIndex.intValue + 7).coerceAtMost(lastGroupIndex)
                            }
                            true
                        }

                        19 -> {
                            // Up steps back through the list. Only at index 0 does an ACTION_DOWN
                            // move focus out to the group requester.
                            if (lastFocusedGroupIndex.intValue > 0) {
                                lastFocusedGroupIndex.intValue = lastFocusedGroupIndex.intValue - 1
                            } else if (action == KeyEvent.ACTION_DOWN) {
                                focusRequesterGroup.requestFocusSafely()
                            }
                            true
                        }

                        20 -> {
                            // Down stops at the last index. For an empty list, index 0 is never
                            // below -1, so nothing changes.
                            if (lastFocusedGroupIndex.intValue < lastGroupIndex) {
                                lastFocusedGroupIndex.intValue = lastFocusedGroupIndex.intValue + 1
                            }
                            true
                        }

                        // Left is consumed without any effect.
                        21 -> {
                            true
                        }

                        22 -> {
                            // Right moves focus to the channel requester only on ACTION_DOWN and
                            // only when a channel is present. Otherwise the key is still consumed.
                            if (action == KeyEvent.ACTION_DOWN && channel != null) {
                                focusRequesterChannel.requestFocusSafely()
                            }
                            true
                        }

                        else -> false
                    }
                }

                5 -> {
                    val contentItems = captured0 as List<*>
                    val onContentClick = captured2 as (Any?) -> Unit
                    val onPlayContent = captured1 as () -> Unit
                    val focusRequesterContent = captured3 as FocusRequester
                    val lastFocusedContentIndex = captured4 as MutableIntState
                    val composer = p1 as Composer
                    // Branch 5 follows the same skip check as branch 1 before drawing the panel.
                    if (((p2 as Int) and 3) == 2 && composer.skipping) {
                        composer.skipToGroupEnd()
                    } else {
                        // The panel takes 90% of the available width, but never more than 1000 dp.
                        val modifier = Modifier.fillMaxWidth(0.9f).widthIn(max = 1000.dp)
                        // Draws a dark rounded panel with a 1 dp border and hosts
                        // QuickMenuLambda17, built from the five slots, as its content.
                        Surface(
                            modifier,
                            RoundedCornerShape(18.dp),
                            SurfaceDark,
                            0L,
                            0.0f,
                            0.0f,
                            BorderStroke(1.dp, PanelBorder),
                            composableLambda(
                                composer,
                                2000315972,
                                true,
                                QuickMenuLambda17(contentItems, onContentClick, onPlayContent, focusRequesterContent, lastFocusedContentIndex)
                            ),
                            composer,
                            14156160,
                            56
                        )
                    }
                    Unit
                }

                6 -> {
                    val newList = captured0 as List<*>
                    val lastFocusedPlayChannel = captured1 as List<*>
                    val focusRequesterResume = captured2 as FocusRequester
                    val focusRequesterFavorites = captured3 as FocusRequester
                    val lastFocusedInfoIndex = captured4 as MutableIntState
                    val keyCode = p1 as Int
                    val action = p2 as Int
                    when (keyCode) {
                        19 -> {
                            // Up on ACTION_DOWN focuses the favorites requester when
                            // lastFocusedPlayChannel is empty, and the resume requester otherwise.
                            if (action == KeyEvent.ACTION_DOWN) {
                                (if (lastFocusedPlayChannel.isEmpty()) focusRequesterFavorites else focusRequesterResume).requestFocusSafely()
                            }
                            true
                        }

                        // Down is consumed without any effect.
                        20 -> {
                            true
                        }

                        21 -> {
                            // Left and right act on every event, whatever the action, and keep the
                            // index within 0 to size minus 1.
                            lastFocusedInfoIndex.intValue = (lastFocusedInfoIndex.intValue - 1).coerceAtLeast(0)
                            true
                        }

                        22 -> {
                            // The upper bound is floored at 0, so an empty list keeps the index at
                            // 0 instead of -1. With four items the index stops at 3.
                            lastFocusedInfoIndex.intValue = (lastFocusedInfoIndex.intValue + 1).coerceAtMost((newList.size - 1).coerceAtLeast(0))
                            true
                        }

                        else -> false
                    }
                }

                7 -> {
                    val people = captured0 as List<*>
                    val focusRequesterContinue = captured2 as FocusRequester
                    val focusRequesterEmpty = captured3 as FocusRequester
                    val focusRequesterChannel = captured1 as () -> Unit
                    val lastFocusedMovieIndex = captured4 as MutableIntState
                    val keyCode = p1 as Int
                    val action = p2 as Int
                    when (keyCode) {
                        19 -> {
                            true
                        }

                        20 -> {
                            // Down on ACTION_DOWN picks the empty requester when people is empty,
                            // and the continue requester otherwise.
                            if (action == KeyEvent.ACTION_DOWN) {
                                (if (people.isEmpty()) focusRequesterEmpty else focusRequesterContinue).requestFocusSafely()
                            }
                            true
                        }

                        21 -> {
                            // Left and right set the index to fixed positions 0 and 1 instead of
                            // stepping, so this row has only two focus positions.
                            lastFocusedMovieIndex.intValue = 0
                            true
                        }

                        22 -> {
                            lastFocusedMovieIndex.intValue = 1
                            true
                        }

                        KeyEvent.KEYCODE_PROG_BLUE -> {
                            // The blue key calls the no-argument callback from slot 1 on every
                            // event, regardless of the action.
                            focusRequesterChannel()
                            true
                        }

                        else -> false
                    }
                }

                else -> {
                    // Fallback for any classId not matched above, including values above 7 passed
                    // through a constructor.
                    val contentItems = captured0 as List<*>
                    val people = captured2 as List<*>
                    val focusRequesterPlayContent = captured3 as FocusRequester
                    val onBlueKey = captured1 as () -> Unit
                    val lastFocusedContentIndex = captured4 as MutableIntState
                    val keyCode = p1 as Int
                    val action = p2 as Int
                    when (keyCode) {
                        19 -> {
                            true
                        }

                        20 -> {
                            // Down moves focus to the play-content requester only on ACTION_DOWN
                            // and only when people is non-empty. Otherwise the key is still
                            // consumed.
                            if (action == KeyEvent.ACTION_DOWN && people.isNotEmpty()) {
                                focusRequesterPlayContent.requestFocusSafely()
                            }
                            true
                        }

                        21 -> {
                            // Left and right step the index within contentItems' bounds. With an
                            // empty list, lastIndex is -1, so right never moves the index.
                            if (lastFocusedContentIndex.intValue > 0) {
                                lastFocusedContentIndex.intValue = lastFocusedContentIndex.intValue - 1
                            }
                            true
                        }

                        22 -> {
                            if (lastFocusedContentIndex.intValue < contentItems.lastIndex) {
                                lastFocusedContentIndex.intValue = lastFocusedContentIndex.intValue + 1
                            }
                            true
                        }

                        KeyEvent.KEYCODE_PROG_BLUE -> {
                            // The blue key runs onBlueKey on every event, regardless of the
                            // action, and is always consumed.
                            onBlueKey()
                            true
                        }

                        else -> false
                    }
                }
            }
        }
    }
