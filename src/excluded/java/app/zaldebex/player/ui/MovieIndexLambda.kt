/*
 * Callbacks that append each visited movie, series or live stream to a caller-owned ArrayList. Two
 * of them do more than a plain append: the catch-up one keeps only channels whose tvArchive is
 * above zero, and the series one stores a copy with six fields set to null.
 */
package app.zaldebex.player.ui

import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.Series

class MovieIndexLambda(private val resultRef: ArrayList<Movie>) : (Movie) -> Unit {
    override fun invoke(value: Movie) {
        resultRef.add(value)
    }
}

class CatchupIndexLambda(private val resultRef: ArrayList<LiveStream>) : (LiveStream) -> Unit {
    override fun invoke(stream: LiveStream) {
        // only channels that have a catch-up archive
        if ((stream.tvArchive ?: 0) > 0) {
            resultRef.add(stream)
        }
    }
}

class SeriesIndexLambda(private val resultRef: ArrayList<Series>) : (Series) -> Unit {
    /**
     * The data class copy builds a new Series and leaves the input unchanged; its arguments go by
     * position, so the order must follow the constructor's sixteen parameters.
     */
    override fun invoke(series: Series) {
        // copy with the fifth to eighth, thirteenth and fourteenth fields set to null
        resultRef.add(
            series.copy(
                series.component1(),
                series.component2(),
                series.component3(),
                series.component4(),
                null,
                null,
                null,
                null,
                series.component9(),
                series.component10(),
                series.component11(),
                series.component12(),
                null,
                null,
                series.component15(),
                series.component16(),
            )
        )
    }
}

class LiveIndexLambda(private val resultRef: ArrayList<LiveStream>) : (LiveStream) -> Unit {
    override fun invoke(value: LiveStream) {
        // Every stream is added unfiltered, unlike CatchupIndexLambda.
        resultRef.add(value)
    }
}
