/*
 * Helpers that act on a MainViewModel passed in: auto-login, session clearing, category loading
 * through its repository, a playlist check, default settings and conditional re-fetches of VOD and
 * series lists. All state lives on the model, and several helpers treat a missing settings object,
 * repository or DAO as a no-op or an empty or default result.
 */
package app.zaldebex.player.ui

import app.zaldebex.player.data.repository.XtreamRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.firstOrNull

/**
 * Runs the automatic login unless it was turned off in the settings.
 * A missing setting counts as enabled.
 */
private suspend fun runAutoLogin(model: MainViewModel) {
    try {
        val shouldAutoLogin = model.appSettings?.autoLogin?.firstOrNull() ?: true
        if (shouldAutoLogin) {
            model.checkAutoLogin()
        }
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation ends the job instead of being reported as a
        // failed login.
        throw e
    } catch (e: Exception) {
        model.setError("Auto-login failed")
    } finally {
        // Cleared on success, failure and cancellation alike.
        model.isAutoLoggingIn = false
    }
}

private suspend fun clearSession(model: MainViewModel) {
    model.appSettings?.clearLastPlaylistId()
    model.clearActiveSession()
}

private suspend fun loadCategories(model: MainViewModel): List<*> {
    // A missing repository and a null result from it both give an empty list; the two functions
    // below follow the same pattern.
    val repo = model.repository ?: return emptyList<Any?>()
    return repo.getCategories(model.username, model.password) ?: emptyList<Any?>()
}

private suspend fun loadSeriesCategories(model: MainViewModel): List<*> {
    val repo = model.repository ?: return emptyList<Any?>()
    return repo.getSeriesCategories(model.username, model.password) ?: emptyList<Any?>()
}

private suspend fun loadVodCategories(model: MainViewModel): List<*> {
    val repo = model.repository ?: return emptyList<Any?>()
    return repo.getVodCategories(model.username, model.password) ?: emptyList<Any?>()
}

private suspend fun hasNoPlaylists(model: MainViewModel): Boolean {
    val playlists = model.playlistDao?.allPlaylists?.firstOrNull()
    // Null from a missing DAO or a flow that completes without emitting also counts as having no
    // playlists.
    return playlists.isNullOrEmpty()
}

private suspend fun applyDefaultSettings(model: MainViewModel) {
    val settings = model.appSettings
    settings?.setDnsProvider("System")
    settings?.setCheckUpdates(true)
    settings?.setAutoLogin(true)
    settings?.setNetworkBuffer("medium")
    settings?.setPreferredSubtitleLang("fra")
    settings?.setShowHomeBanner(true)
    settings?.setShowContinueWatching(true)
    settings?.setShowTopDocumentaries(true)
    settings?.setShowRecentMovies(false)
    settings?.setParentalControl(false)
    settings?.setLiveOverlayTextScale(1.0f)
    // The repository is rebuilt with the "System" DNS provider set just above, but only when a
    // host is already set.
    if (model.host.isNotEmpty()) {
        model.repository = XtreamRepository(model.host, "System", model.appContext)
    }
}

private fun refetchVodStreams(model: MainViewModel, playlistId: Int) {
    // Re-fetches only for the active playlist while the selected category id is "-1"; otherwise
    // nothing happens.
    if (model.currentPlaylistId.value == playlistId && model.selectedVodCategoryId == "-1") {
        model.fetchVodStreams("-1")
    }
}

private fun refetchSeries(model: MainViewModel, playlistId: Int) {
    if (model.currentPlaylistId.value == playlistId && model.selectedSeriesCategoryId == "-1") {
        model.fetchSeries("-1")
    }
}
