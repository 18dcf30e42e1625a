package app.zaldebex.player.ui.player

/**
 * Equality includes onStartOver, compared by reference, so infos holding different lambda
 * instances are never equal.
 */
data class LivePlayerInfo(
    val channelNumber: Int?,
    val programTitle: String?,
    val nextProgramTitle: String?,
    val programStartMs: Long?,
    val programEndMs: Long?,
    val isFavorite: Boolean,
    /** True if the provider supports time-shifted reruns from the start of this programme. */
    val canCatchup: Boolean,
    /** Handler that restarts the running programme from its beginning.
     *  Null when no handler is wired. */
    val onStartOver: (() -> Unit)? = null,
    /** Group this channel belongs to. */
    val groupName: String? = null,
    val isPlaying: Boolean = false,
    val positionMs: Long = 0L,
    val durationMs: Long = 0L,
    /** Seekable span behind the live edge; 0 when the stream keeps none. */
    val liveWindowMs: Long = 0L,
) {
    val playerText: String get() = formatTime(positionMs)
    val totalText: String get() = formatTime(durationMs)
}
