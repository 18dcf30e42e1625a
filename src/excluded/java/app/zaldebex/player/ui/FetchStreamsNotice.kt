/*
 * Callbacks that act on MainViewModel only while the live category captured at request time is
 * still selected; unlike the series and VOD callbacks, they do not compare the playlist.
 */
package app.zaldebex.player.ui

import kotlinx.coroutines.CoroutineScope

class FetchStreamsNotice(
    private val model: MainViewModel,
    private val categoryId: String?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (model.selectedLiveCategoryId == categoryId) {
            model.setError("Bibliothèque trop volumineuse pour la mémoire de cet appareil")
        }
    }
}

class FetchStreamsDone(
    private val model: MainViewModel,
    private val categoryId: String?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (model.selectedLiveCategoryId == categoryId) {
            // If the category changed meanwhile, loading is left as it is.
            model.setLoading(false)
        }
    }
}
