/*
 * Three callbacks that each put one id per visited item into a caller-owned HashSet<Int?>, so
 * repeated ids collapse to one entry and a null id is stored once.
 */
package app.zaldebex.player.ui

import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.Series

class CatalogCountLambda(private val resultRef: HashSet<Int?>) : (LiveStream) -> Unit {
    override fun invoke(value: LiveStream) {
        resultRef.add(value.streamId)
    }
}

class MovieCatalogCountLambda(private val resultRef: HashSet<Int?>) : (Movie) -> Unit {
    override fun invoke(value: Movie) {
        resultRef.add(value.streamId)
    }
}

class SeriesCatalogCountLambda(private val resultRef: HashSet<Int?>) : (Series) -> Unit {
    override fun invoke(value: Series) {
        // Series are keyed by seriesId, not streamId.
        resultRef.add(value.seriesId)
    }
}
