/*
 * Loads series entries on the IO dispatcher, then hands them to fetchEpgBlock under Cat.SERIES.
 */
package app.zaldebex.player.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainViewModel.loadSeriesIndex() {
    val series = withContext(Dispatchers.IO) {
        loadSeriesEntries()
    }
    fetchEpgBlock(series, Cat.SERIES)
}
