/*
 * Groups playback helpers tied to devices older than API 23 with two checks used on preview
 * players. mutePreview turns audio off in the player's track selection parameters. When the player
 * uses a DefaultTrackSelector, it also updates that selector's own parameters. previewHasNoPicture
 * reads a Tracks snapshot to tell whether any video track was chosen. Neither of these depends on
 * enabled, so both act on every API level.
 */
package app.zaldebex.player.ui.player

import android.content.Context
import android.os.Build
import androidx.media3.common.C
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

/**
 * Playback adjustments for legacy Android 5.x devices.
 */
object Legacy5Playback {
	/**
	 * Audio MIME types the legacy platform blocks.
	 */
	@JvmField
	val PLATFORM_BLOCKED_AUDIO: Set<String> = setOf(
		"audio/mpeg", "audio/mpeg-L1", "audio/mpeg-L2", "audio/ac3", "audio/eac3"
	)

	/** True on Android 5.x (API 21 and 22). */
	val enabled: Boolean
		get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.M

	fun adjustBuffer(buffer: IntArray) {
		enabled
	}

	fun applyBufferBytes(buffer: DefaultLoadControl.Builder) {
		enabled
	}

	fun applyTrackPreferences(selection: DefaultTrackSelector.Parameters.Builder) {
		enabled
	}

	/**
	 * Disables audio on a preview player and stops its selector from exceeding renderer
	 * capabilities.
	 */
	fun mutePreview(player: ExoPlayer) {
		// Goes through the player first, which applies to whichever selector the player uses.
		player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
			.setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true)
			.build()
		// Only DefaultTrackSelector has this option; any other selector is left as it is.
		val defaultSelector = player.trackSelector as? DefaultTrackSelector
		if (defaultSelector != null) {
			// Read after the player update above, so these parameters already carry the disabled
			// audio and setting them back keeps it.
			// With this off, the selector skips tracks the renderers report they cannot play
			// instead of choosing them anyway.
			defaultSelector.setParameters(
				defaultSelector.parameters.buildUpon().setExceedRendererCapabilitiesIfNecessary(false)
			)
		}
	}

	/**
	 * True when a preview has tracks but no video track is selected - the stream has no
	 * picture.
	 */
	fun previewHasNoPicture(tracks: Tracks): Boolean {
		val groups = tracks.groups
		// No groups yet means the tracks are unknown, so this reports a picture rather than none.
		if (groups.isEmpty()) {
			return false
		}
		// Any selected video track means a picture; groups of other types are ignored, and
		// unselected video tracks count as none.
		for (group in groups) {
			// For groups [audio selected, video not selected] no group passes this test, so the
			// method returns true; adding one selected video group makes it return false.
			if (group.type == C.TRACK_TYPE_VIDEO && group.isSelected) {
				return false
			}
		}
		return true
	}

	fun renderersFactory(context: Context) {
		enabled
	}
}
