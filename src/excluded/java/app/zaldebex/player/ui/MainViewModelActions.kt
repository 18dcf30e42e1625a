/*
 * Each nested class wraps one MainViewModel and implements a suspend function type, so an instance
 * can be handed to coroutine code as a ready-made body. Calling it forwards to one or two members
 * of that view model. These members fetch streams, reset the guide, refresh a catalogue count, set
 * an error message, clear the loading flag or mark a failure. The classes keep no state of their
 * own; everything they change lives on the shared view model. None of them subclasses
 * MainViewModelActions, so the sealed parent only groups them.
 */
package app.zaldebex.player.ui

import kotlinx.coroutines.CoroutineScope

// Coroutine bodies that MainViewModel runs while loading the catalogue and reporting its failures.
sealed class MainViewModelActions {

    /**
     * The Boolean argument is ignored. Streams are fetched only when selectedLiveCategoryId is
     * non-null, so with no selected live category the call does nothing.
     */
    class CategoryLoaded(val vm: MainViewModel) : suspend (Boolean) -> Unit {
        override suspend fun invoke(p1: Boolean) {
            vm.selectedLiveCategoryId?.let { vm.fetchStreams(it) }
        }
    }

    /**
     * Like every class below, the CoroutineScope argument is never read; the body runs the same
     * whatever scope is passed.
     */
    class CatchupStreamLoaded(val vm: MainViewModel) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            vm.fetchCatchupStreams()
        }
    }

    /**
     * Assigns an empty map to guideRows, so any earlier guide rows on the view model are dropped
     * rather than reloaded.
     */
    class EpgLoaded(val vm: MainViewModel) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            vm.guideRows = emptyMap()
        }
    }

    /**
     * The three Refresh classes differ only in the key handed to loadCatalogCount: "live" here,
     * then "vod" and "series".
     */
    class RefreshLiveCounts(val vm: MainViewModel) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            vm.loadCatalogCount("live")
        }
    }

    class RefreshVodCounts(val vm: MainViewModel) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            vm.loadCatalogCount("vod")
        }
    }

    class RefreshSeriesCounts(val vm: MainViewModel) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            vm.loadCatalogCount("series")
        }
    }

    class CategoryFailed1(val vm: MainViewModel) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            // The out-of-memory message below is passed by four classes with the same literal
            // text, so changing it means editing each one.
            vm.setError("Impossible de charger le catalogue")
        }
    }

    class CategoryIoFailed1(val vm: MainViewModel) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            vm.setError("Bibliothèque trop volumineuse pour la mémoire de cet appareil")
        }
    }

    class CategoryFinally1(val vm: MainViewModel) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            // Five classes end with setLoading(false) and do nothing else.
            vm.setLoading(false)
        }
    }

    class CatchupAlwaysFailed(val vm: MainViewModel) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            vm.setError("Impossible de charger les chaînes avec rattrapage")
        }
    }

    class CatchupIoFailed(val vm: MainViewModel) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            vm.setError("Bibliothèque trop volumineuse pour la mémoire de cet appareil")
        }
    }

    class CatchupFinally(val vm: MainViewModel) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            vm.setLoading(false)
        }
    }

    class CategoryIoFailed2(val vm: MainViewModel) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            vm.setError("Bibliothèque trop volumineuse pour la mémoire de cet appareil")
        }
    }

    class VodIoFailed(val vm: MainViewModel) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            vm.setError("Bibliothèque trop volumineuse pour la mémoire de cet appareil")
            // Sets movieInfoFailed only after the error message, so both changes land on the view
            // model together.
            vm.movieInfoFailed = true
        }
    }

    class VodFinally(val vm: MainViewModel) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            vm.setLoading(false)
        }
    }

    class CategoryFinally2(val vm: MainViewModel) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            vm.setLoading(false)
        }
    }

    class SeriesIoFailed(val vm: MainViewModel) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            vm.setError("Bibliothèque trop volumineuse pour la mémoire de cet appareil")
            // Mirrors VodIoFailed but sets seriesInfoFailed.
            vm.seriesInfoFailed = true
        }
    }

    class SeriesFinally(val vm: MainViewModel) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            vm.setLoading(false)
        }
    }

}
