/*
 * Records a live playback in the app settings as channel usage and as the last live channel;
 * nothing is recorded when settings are null.
 */
package app.zaldebex.player.ui

internal suspend fun recordLivePlayback(model: MainViewModel, categoryId: Int, streamId: Int, categoryName: String) {
    val settings = model.appSettings
    settings?.recordChannelUsage(categoryId, streamId)
    settings?.recordLastLiveChannel(categoryId, streamId, categoryName)
}
