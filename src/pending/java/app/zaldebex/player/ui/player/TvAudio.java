package app.zaldebex.player.ui.player;

import android.content.Context;

import androidx.compose.runtime.snapshots.Snapshot$Companion$$ExternalSyntheticLambda0;
import androidx.compose.ui.node.MeasureAndLayoutDelegate;
import androidx.media3.common.MimeTypes;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.audio.AudioCapabilities;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;

import java.util.Set;

import kotlin.collections.ArraysKt;

/**
 * Audio setup for TV playback.
 */
public abstract class TvAudio
{
	/**
	 * Includes both AC-3 types that Legacy5Playback.PLATFORM_BLOCKED_AUDIO also lists.
	 */
	public static final Set FFMPEG_ONLY = ArraysKt.toSet(new String[]{
			"audio/ac3", "audio/eac3", MimeTypes.AUDIO_E_AC3_JOC,
			MimeTypes.AUDIO_DTS, MimeTypes.AUDIO_DTS_HD, MimeTypes.AUDIO_TRUEHD
	});

	/**
	 * A renderers factory whose audio sink uses the default audio capabilities and whose codec
	 * selector wraps the default one.
	 */
	public static DefaultRenderersFactory renderersFactory(final Context context)
	{
		DefaultRenderersFactory rf = new DefaultRenderersFactory(context)
		{
			// Called by the factory when it builds audio renderers; each call returns a fresh
			// sink.
			@Override // androidx.media3.exoplayer.DefaultRenderersFactory
			public DefaultAudioSink buildAudioSink(Context sinkContext)
			{
				MeasureAndLayoutDelegate builder = new MeasureAndLayoutDelegate(sinkContext);
				// A fixed constant, so every sink from this factory gets the same capabilities
				// whatever output is connected.
				builder.relayoutNodes = AudioCapabilities.DEFAULT_AUDIO_CAPABILITIES;
				return builder.build();
			}
		};

		// Set before the factory is returned, so all renderers it builds use this wrapper around
		// the default selector.
		rf.mediaCodecSelector = new Snapshot$Companion$$ExternalSyntheticLambda0(23, MediaCodecSelector.DEFAULT);

		return rf;
	}
}
