/*
 * Builds the renderers factory for TV playback and holds the FFMPEG_ONLY set of audio MIME types.
 * renderersFactory subclasses DefaultRenderersFactory so that each audio sink it builds gets fixed
 * default capabilities, then sets the default codec selector before returning it.
 */
package app.zaldebex.player.ui.player

import android.content.Context
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.audio.AudioCapabilities
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector

/**
 * Audio setup for TV playback.
 */
object TvAudio {
	/**
	 * Includes both AC-3 types that Legacy5Playback.PLATFORM_BLOCKED_AUDIO also lists.
	 */
	@JvmField
	val FFMPEG_ONLY: Set<String> = setOf(
		"audio/ac3", "audio/eac3", MimeTypes.AUDIO_E_AC3_JOC,
		MimeTypes.AUDIO_DTS, MimeTypes.AUDIO_DTS_HD, MimeTypes.AUDIO_TRUEHD
	)

	/**
	 * A renderers factory whose audio sink uses the default audio capabilities and whose codec
	 * selector is the default one.
	 */
	fun renderersFactory(context: Context): DefaultRenderersFactory {
		// The subclass exists only to override buildAudioSink. The two flags passed in are not
		// forwarded to the builder, so each sink keeps the builder's own settings for float output
		// and playback parameters.
		val rf = object : DefaultRenderersFactory(context) {
			// Called by the factory when it builds audio renderers; each call returns a fresh
			// sink.
			override fun buildAudioSink(sinkContext: Context, enableFloatOutput: Boolean, enableAudioTrackPlaybackParams: Boolean): AudioSink =
				// A fixed constant, so every sink from this factory gets the same capabilities
				// whatever output is connected.
				DefaultAudioSink.Builder(sinkContext)
					.setAudioCapabilities(AudioCapabilities.DEFAULT_AUDIO_CAPABILITIES)
					.build()
		}
		// Set before the factory is returned, so all renderers it builds use this selector.
		rf.setMediaCodecSelector(MediaCodecSelector.DEFAULT)
		return rf
	}
}
