/*
 * Wraps a Newest collector as a plain (Any?) -> Unit callback that casts each item to Series,
 * LiveStream or Movie according to classId.
 */
package app.zaldebex.player.ui

import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.Series

private class NewestOfferLambda(
    private val newest: MainViewModel.Newest<*>,
    private val classId: Int,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(item: Any?) {
        // Any classId other than 0 or 1 is treated as Movie. An item of the wrong type fails its
        // cast.
        when (classId) {
            0 -> (newest as MainViewModel.Newest<Series>).offer(item as Series)
            1 -> (newest as MainViewModel.Newest<LiveStream>).offer(item as LiveStream)
            else -> (newest as MainViewModel.Newest<Movie>).offer(item as Movie)
        }
    }
}
