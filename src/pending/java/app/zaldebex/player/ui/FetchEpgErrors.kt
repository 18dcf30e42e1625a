package app.zaldebex.player.ui

/**
 * Only the message is shown; unlike movie and series info, no failure flag is set.
 */
internal fun MainViewModel.setEpgError(e: Throwable) { setError(e.message) }

internal fun MainViewModel.setMovieInfoError(e: Throwable) {
    setError(e.message)
    movieInfoFailed = true
}

internal fun MainViewModel.setSeriesInfoError(e: Throwable) {
    setError(e.message)
    seriesInfoFailed = true
}
