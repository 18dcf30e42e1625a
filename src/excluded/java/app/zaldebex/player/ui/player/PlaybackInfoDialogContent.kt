/*
 * Holds the arguments of one PlaybackInfoDialog call and re-runs that call whenever it is invoked
 * as a (Composer, Int) function. It ignores the incoming changed argument. Instead it passes the
 * stored changedFlags, with bit 0x0001 set, through Updater.updateChangedFlags.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.media3.common.VideoSize

/**
 * Restart lambda that re-invokes [PlaybackInfoDialog] with updated changed flags.
 */
class PlaybackInfoDialogContent(
    private val title: String,
    private val isLive: Boolean,
    private val videoSize: VideoSize,
    private val subtitle: String,
    private val onDismiss: () -> Unit,
    private val changedFlags: Int,
    private val kind: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Each kind runs the same call, so kind has no effect on the result.
        when (kind) {
            0 -> {
                // Every run reads the captured fields. A re-run therefore shows the title, video
                // size, subtitle and dismiss callback from when this object was built, not newer
                // values.
                PlaybackInfoDialog(
                    title,
                    isLive,
                    videoSize,
                    subtitle,
                    onDismiss,
                    composer,
                    Updater.updateChangedFlags(changedFlags or 0x0001),
                )
            }
            else -> {
                PlaybackInfoDialog(
                    title,
                    isLive,
                    videoSize,
                    subtitle,
                    onDismiss,
                    composer,
                    Updater.updateChangedFlags(changedFlags or 0x0001),
                )
            }
        }
    }
}
