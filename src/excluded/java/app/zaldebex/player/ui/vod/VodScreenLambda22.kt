/*
 * Renders one rail cell from a Movie or Series plus a focus flag, or the series preview panel from
 * a nullable Series and a Modifier. The discriminator chooses the form. Each form asks the
 * captured lookup for the item's progress or subtitle, then remaps the incoming changed flags
 * before forwarding them.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.Series
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function4

// Rail item content: VodItem for movies, SeriesItem for series, or the series preview panel
internal class VodScreenLambda22(
    private val discriminator: Int,
    private val lookup: Function1<*, *>
) : Function4<Any?, Any?, Any?, Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?) {
        when (discriminator) {
            0 -> {
                val movie = p0 as Movie
                val focused = p1 as Boolean
                val composer = p2 as Composer
                val changed = p3 as Int
                // dirty starts as changed and gains bits from composer.changed only for slots that
                // changed leaves at zero. For example, changed 0 with a new movie and the same
                // focus gives 4 or 16 = 20.
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = (if (composer.changed(movie)) 4 else 2) or changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(focused)) 32 else 16)
                }
                // Skips only when the masked bits equal 146 while the composer is skipping. 20 and
                // 0x93 is 16, so the example above calls VodItem.
                if ((dirty and 0x93) == 146 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The forwarded flags keep the low slot and shift the second slot by six: 20
                    // gives 4 or (1280 and 0x1c00 = 1024) = 1028. The Modifier argument is null.
                    VodItem(
                        movie,
                        null,
                        (lookup as Function1<Any?, Float?>).invoke(movie.streamId),
                        focused,
                        composer,
                        (dirty and 0xe) or ((dirty shl 6) and 0x1c00)
                    )
                }
            }
            1 -> {
                val series = p0 as Series
                val focused = p1 as Boolean
                val composer = p2 as Composer
                val changed = p3 as Int
                // Unlike the movie branch, there is no composer.changed check or skip, so
                // SeriesItem is always called. changed is remapped the same way, e.g. 18 gives 2
                // or 1024 = 1026.
                SeriesItem(
                    series,
                    null,
                    (lookup as Function1<Any?, String?>).invoke(series.seriesId),
                    focused,
                    composer,
                    (changed and 0xe) or ((changed shl 6) and 0x1c00)
                )
            }
            else -> {
                val series = p0 as Series?
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                val changed = p3 as Int
                // A null series skips the lookup and passes a null subtitle. The flags shift by
                // three instead of six, e.g. changed 18 gives 128 or 2 = 130.
                SeriesPreviewPanel(
                    series,
                    series?.let { (lookup as Function1<Any?, String?>).invoke(it.seriesId) },
                    modifier,
                    composer,
                    ((changed shl 3) and 0x380) or (changed and 0xe)
                )
            }
        }
    }
}
