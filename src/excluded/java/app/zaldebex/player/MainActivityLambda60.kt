/*
 * Runs one of seventeen numbered actions on a MainViewModel, or a fallback for any other id,
 * chosen by the classId fixed at construction. Each branch casts the single untyped argument to
 * the type it expects, so a wrong argument type for the chosen id throws ClassCastException.
 * Side-effect branches return Unit, and lookup branches return a value or null. The live-channel
 * branches 6 to 8 find a channel by rebuilding each stream's URL with liveUrlFor and comparing it
 * to the given URL. Branches 7 to 10 call prepareLivePlayback before returning the chosen
 * channel's URL.
 */
package app.zaldebex.player

import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.ui.MainViewModel

/**
 * Single-argument callbacks bound to a [MainViewModel]; [classId] selects the action.
 */
class MainActivityLambda60(
    private val model: MainViewModel,
    private val classId: Int
) : Function1<Any?, Any?> {

    /**
     * The result is Unit for pure actions, or the looked-up object, index or URL for cases 3, 4, 6
     * to 10 and 15.
     */
    override fun invoke(o: Any?): Any? {
        val unit = Unit
        when (classId) {
            0 -> {
                model.toggleFavorite((o as LiveStream))
                return unit
            }

            1 -> {
                model.requestMoviePlot((o as Movie))
                return unit
            }

            2 -> {
                model.toggleFavorite((o as Movie))
                return unit
            }

            3 -> {
                // Cases 3 and 4 do the same lookup by Int key in movieBriefs and return the pair,
                // or null when the key is missing.
                return (model.movieBriefs as Map<Int, Pair<String?, String?>>)[(o as Int)]
            }

            4 -> {
                return (model.movieBriefs as Map<Int, Pair<String?, String?>>)[(o as Int)]
            }

            5 -> {
                model.requestMoviePlot((o as Movie))
                return unit
            }

            6 -> {
                val targetUrl = o as String
                // This is a linear search that returns the index of the first stream whose rebuilt
                // URL matches, or -1 when none match, including when streams is empty.
                var foundIndex = -1
                for ((index, channel) in model.streams.withIndex()) {
                    val url =
                        model.liveUrlFor(channel.streamId, channel.directSource)
                    // Strings are compared by content, so a URL built separately but spelled the
                    // same still matches.
                    if (url.equals(targetUrl)) {
                        foundIndex = index
                        break
                    }
                }
                return foundIndex
            }

            7 -> {
                val targetUrl = o as String
                val channels = model.streams
                var foundIndex = -1
                for ((index, channel) in channels.withIndex()) {
                    val url =
                        model.liveUrlFor(channel.streamId, channel.directSource)
                    if (url.equals(targetUrl)) {
                        foundIndex = index
                        break
                    }
                }
                // A match means channels has at least one entry, so the modulo cannot divide by
                // zero. With 5 channels and a match at 4, (4 + 1) % 5 = 0 wraps to the first.
                if (foundIndex != -1) {
                    // Next channel, wrapping around to the first one.
                    val next = channels[(foundIndex + 1) % channels.size]
                    // The model is set to the new channel before its URL is returned to the
                    // caller.
                    model.prepareLivePlayback(next)
                    return model.liveUrlFor(next.streamId, next.directSource)
                } else {
                    // An unknown URL leaves the model untouched and gives null.
                    return null
                }
            }

            8 -> {
                val targetUrl = o as String
                val channels = model.streams
                var foundIndex = -1
                for ((index, channel) in channels.withIndex()) {
                    val url =
                        model.liveUrlFor(channel.streamId, channel.directSource)
                    if (url.equals(targetUrl)) {
                        foundIndex = index
                        break
                    }
                }
                // With 5 channels, a match at 0 gives 0 - 1 < 0, so index 4 is picked. A match at
                // 3 picks index 2.
                if (foundIndex != -1) {
                    // Previous channel, wrapping around to the last one.
                    val previousIndex =
                        if (foundIndex - 1 < 0) channels.size - 1 else foundIndex - 1
                    val previous = channels[previousIndex]
                    model.prepareLivePlayback(previous)
                    return model.liveUrlFor(
                        previous.streamId,
                        previous.directSource
                    )
                } else {
                    return null
                }
            }

            9 -> {
                // This branch acts only when the remembered history belongs to the playlist now
                // selected. Otherwise it returns null without touching state.
                if (model.recallPlaylistId == model.currentPlaylistId.value) {
                    // getOrNull makes an out-of-range index yield null instead of throwing.
                    val channel = model.recallHistory.getOrNull((o as Int))
                    if (channel != null) {
                        val channelId = channel.streamId
                        val url =
                            model.liveUrlFor(channelId, channel.directSource).ifBlank { null }
                        if (url != null) {
                            model.prepareLivePlayback(
                                streamId = channel.streamId,
                                name = channel.title,
                                icon = channel.imageUrl,
                                directSource = channel.directSource,
                                categoryId = channel.categoryId
                            )
                            // This checks by streamId whether the channel is in the streams now
                            // loaded. If it is not and it has a category, that category is
                            // fetched. A null categoryId skips the fetch, but the URL is still
                            // returned.
                            val loaded = model.streams
                            val isLoaded =
                                loaded.any { stream ->
                                    stream.streamId == channelId
                                }
                            // Load the channel's category when it is not in the current list.
                            if (!isLoaded) {
                                val categoryId = channel.categoryId
                                if (categoryId != null) {
                                    model.fetchStreams(categoryId)
                                }
                            }
                            return url
                        }
                    }
                }
                return null
            }

            10 -> {
                // An index outside streams yields null with no state change.
                val channel = model.streams.getOrNull((o as Int))
                if (channel != null) {
                    model.prepareLivePlayback(channel)
                    return model.liveUrlFor(
                        channel.streamId,
                        channel.directSource
                    )
                } else {
                    return null
                }
            }

            11 -> {
                // Usage is recorded before the streams are fetched. Case 12 repeats this exactly.
                model.recordLiveCategoryUsage((o as Category).categoryId)
                model.fetchStreams((o as Category).categoryId)
                return unit
            }

            12 -> {
                model.recordLiveCategoryUsage((o as Category).categoryId)
                model.fetchStreams((o as Category).categoryId)
                return unit
            }

            13 -> {
                val stream = o as LiveStream
                // The icon and name are stored on the model, then the guide is requested without
                // forcing a refresh.
                model.selectedChannelIcon = stream.streamIcon
                model.selectedChannelName = stream.name
                model.fetchEpg(
                    channelId = stream.epgChannelId,
                    force = false,
                    streamId = stream.streamId
                )
                return unit
            }

            14 -> {
                model.deletePlaylist(o as Playlist)
                return unit
            }

            15 -> {
                return model.guideRows[(o as Int)]
            }

            16 -> {
                // History entries are removed by their url, not by the item object.
                model.removeFromHistory((o as WatchHistoryItem).url)
                return unit
            }

            else -> {
                // Every id outside 0 to 16 lands here and stores the Int argument as the selected
                // catch-up day.
                model.selectedCatchupDay = (o as Int)
                return unit
            }
        }
    }
}
