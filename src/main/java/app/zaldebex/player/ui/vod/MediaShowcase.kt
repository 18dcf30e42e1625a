/*
 * Holds the fields that the showcase hero displays and derives them for one film, choosing the
 * kicker and the button label from watch progress and favourite state.
 */
package app.zaldebex.player.ui.vod

import app.zaldebex.player.data.model.Movie

/**
 * What the showcase hero shows for one title: the kicker above the title (null: the group and the
 * position), the meta line, the plot, the accent (the next episode, shown instead of the plot),
 * the image and the label of the primary button.
 */
class MediaShowcase(
    val kicker: String?,
    val title: String,
    val meta: String?,
    val plot: String?,
    val accent: String? = null,
    val image: String?,
    val primaryLabel: String,
)

/**
 * A film's showcase: started films are offered to resume, favourites are marked. The meta line
 * joins year, quality and rating, leaving out the missing ones.
 */
fun MediaShowcase(movie: Movie, progress: Float?, favorite: Boolean): MediaShowcase {
    /**
     * Only progress above 1% counts as started: 0.005 keeps Regarder, while 0.02 gives À REPRENDRE
     * and Reprendre even for a favourite.
     */
    val started = progress != null && progress > 0.01f
    /**
     * With no year, quality or rating the meta line is an empty string, not null; the film's plot
     * is never set here.
     */
    return MediaShowcase(
        kicker = if (started) "À REPRENDRE" else if (favorite) "★ FAVORI" else null,
        title = mediaCleanTitle(movie.name),
        meta =
            listOfNotNull(
                mediaYear(movie.name),
                mediaQualityTag(movie.name),
                mediaRatingLabel(movie.rating)?.let { "★ $it" },
            ).joinToString(" · "),
        plot = null,
        image = movie.streamIcon,
        primaryLabel = if (started) "Reprendre" else "Regarder",
    )
}
