/*
 * Returns the captured movie's streamIcon for every discriminator, so the result is null whenever
 * the movie has no icon.
 */
package app.zaldebex.player.ui.vod

import app.zaldebex.player.data.model.Movie
import kotlin.jvm.functions.Function0

// Supplies the movie's stream icon
internal class VodScreenLambda2(private val movie: Movie, private val discriminator: Int) : Function0<String?> {
    override fun invoke(): String? = when (discriminator) {
        0 -> movie.streamIcon
        1 -> movie?.streamIcon
        2 -> movie.streamIcon
        else -> movie.streamIcon
    }
}
