/*
 * Preloads up to 24 distinct, non-blank image URLs of one category into Glide's cache at high
 * priority, so that the cards in that category can show their images without waiting for a
 * download.
 */
package app.zaldebex.player.ui.vod

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority

/** Warms Glide's cache with the images of the category on screen. */
fun preloadCurrentCategory(context: Context, imageUrls: List<String?>) {
    // The application context keeps these loads independent of any screen's lifecycle.
    val manager = Glide.with(context.applicationContext)
    // Null or blank icons are skipped and duplicates are loaded once. At most 24 distinct
    // URLs are preloaded, and the lazy sequence stops reading the list once it has them.
    val urls = imageUrls.asSequence()
        .mapNotNull { it?.takeIf { url -> url.isNotBlank() } }
        .distinct()
        .take(24)
    for (url in urls) {
        // Each URL is only preloaded and nothing is displayed; a later Glide load of the same URL
        // can then be served from the cache.
        manager.load(url).priority(Priority.HIGH).preload()
    }
}
