/*
 * Turns one movie, series or focus value into a label, flag or MediaShowcase through a captured
 * lookup function, with the discriminator picking the conversion. Each branch casts p1 to the type
 * it expects, so a mismatched argument throws ClassCastException.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.ui.focus.FocusState
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.Series
import kotlin.jvm.functions.Function1

internal class VodScreenLambda14(private val discriminator: Int, private val lookup: Function1<*, *>) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (discriminator) {
        // Returns null when the lookup has no progress. Otherwise it scales and truncates, e.g.
        // 0.456 becomes "Commencé · 45 %".
        0 -> { val m = p1 as Movie; (lookup as Function1<Any?, Float?>).invoke(m.streamId)?.let { p -> "Commencé · ${(p * 100).toInt()} %" } }
        // Forwards the focus flag only for its effect and returns Unit, not the lookup's result.
        1 -> { val g = (p1 as FocusState).isFocused; (lookup as Function1<Any?, Any?>).invoke(g); Unit }
        // Without a lookup value, falls back to the first comma-separated genre, e.g. "Drame,
        // Action" gives "Drame". A null genre gives null.
        2 -> { val s = p1 as Series; (lookup as Function1<Any?, String?>).invoke(s.seriesId) ?: s.genre?.substringBefore(',')?.trim() }
        3 -> { val s = p1 as Series; (lookup as Function1<Any?, Boolean>).invoke(s.seriesId) }
        // A non-null resume string both sets the À REPRENDRE type and is inserted into the call to
        // action.
        4 -> {
            val s = p1 as Series
            val resume = (lookup as Function1<Any?, String?>).invoke(s.seriesId)
            val heroType = if (resume != null) "À REPRENDRE" else null
            val heroTitle = mediaCleanTitle(s.name)
            // The release date is used only when mediaYear returns null. take(4) keeps at most
            // four characters and takeIf drops shorter results, e.g. "2019-05-01" gives "2019" but
            // "19" gives null.
            val heroYear = mediaYear(s.name)
                ?: s.releaseDate?.take(4)?.takeIf { it.length == 4 }
            val heroGenre = s.genre?.takeIf { it.isNotBlank() }
            val heroRating = mediaRatingLabel(s.rating)
            // Null parts are dropped before joining, e.g. year 2019, no genre and rating label 8.1
            // give "2019 · ★ 8.1". With all three null the meta is an empty string.
            val heroMeta = listOfNotNull(
                heroYear,
                heroGenre,
                heroRating?.let { "★ $it" }
            ).joinToString(" · ")
            val heroSynopsis = s.plot
            // Takes the first non-blank backdrop and uses the cover when the list is null or holds
            // only blanks.
            val heroArtwork = s.backdropPath?.firstOrNull { it.isNotBlank() } ?: s.cover
            val heroCta = if (resume != null) "Reprendre $resume" else "Voir la série"
            MediaShowcase(
                type = heroType,
                title = heroTitle,
                meta = heroMeta,
                synopsis = heroSynopsis,
                resumeSubtitle = resume,
                artwork = heroArtwork,
                ctaLabel = heroCta
            )
        }
        else -> { val m = p1 as Movie; (lookup as Function1<Any?, Boolean>).invoke(m.streamId) }
    }
}
