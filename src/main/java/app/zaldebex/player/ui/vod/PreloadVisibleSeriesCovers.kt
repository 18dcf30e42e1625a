package app.zaldebex.player.ui.vod

import android.content.Context
import app.zaldebex.player.data.model.Series

/** Preloads the covers of the visible series. */
@Suppress("unused")
suspend internal fun preloadVisibleSeriesCovers(context: Context, visibleSeries: List<Series>) {
    // Passes one cover per visible series, keeping the list's order.
    preloadCurrentCategory(context, visibleSeries.map { it.cover })
}
