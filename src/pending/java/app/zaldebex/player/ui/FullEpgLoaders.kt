package app.zaldebex.player.ui

import app.zaldebex.player.data.model.EpgProgram

/** Fetches the full program list for a given channel. Returns an empty list when there is no repository or no data. */
suspend fun MainViewModel.loadFullEpg(streamId: Int): List<EpgProgram> {
    // Without a repository nothing is requested and the result is empty.
    val r = repository ?: return emptyList()
    val result = r.getFullEpg(username, password, streamId)
    // A null response and one without listings both become an empty list, so callers see them the
    // same as a channel with no programs.
    return result?.epgListings ?: emptyList()
}

/**
 * Fetches the channel's schedule from the `simple_data_table` endpoint.
 * Empty list when there is no repository or no data, same as [loadFullEpg].
 */
suspend fun MainViewModel.loadSimpleDataTable(streamId: Int): List<EpgProgram> {
    val r = repository ?: return emptyList()
    val result = r.getSimpleDataTable(username, password, streamId)
    return result?.epgListings ?: emptyList()
}

/**
 * Loads a channel's short EPG (`get_short_epg`).
 * Empty list when there is no repository or no data.
 */
suspend fun MainViewModel.loadShortEpg(streamId: Int): List<EpgProgram> {
    val r = repository ?: return emptyList()
    val result = r.getShortEpg(username, password, streamId)
    return result?.epgListings ?: emptyList()
}
