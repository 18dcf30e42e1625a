package app.zaldebex.player.ui.player;

import android.content.Context;

import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayerImpl;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.TrackSelector;

import app.zaldebex.player.utils.ZaldebexEdition;

import com.google.common.collect.ImmutableList;

import java.util.Set;

import kotlin.collections.ArraysKt;

/**
 * Playback adjustments for legacy Android 5.x devices.
 */
public abstract class Legacy5Playback
{
	/**
	 * Audio MIME types the legacy platform blocks.
	 */
	public static final Set PLATFORM_BLOCKED_AUDIO = ArraysKt.toSet(new String[]{
			"audio/mpeg", "audio/mpeg-L1", "audio/mpeg-L2", "audio/ac3", "audio/eac3"
	});

	public static void adjustBuffer(final int[] buffer)
	{
		getEnabled();
	}

	public static void applyBufferBytes(final DefaultLoadControl.Builder buffer)
	{
		getEnabled();
	}

	public static void applyTrackPreferences(final DefaultTrackSelector.Parameters.Builder selection)
	{
		getEnabled();
	}

	public static void getEnabled()
	{
		ZaldebexEdition.INSTANCE.getClass();
	}

	/**
	 * Disables audio on a preview player and stops its selector from exceeding renderer
	 * capabilities.
	 */
	public static void mutePreview(final ExoPlayerImpl player)
	{
		// The cast assumes the player's parameters are DefaultTrackSelector.Parameters; any other
		// type throws ClassCastException here.
		DefaultTrackSelector.Parameters parameters = (DefaultTrackSelector.Parameters) player.getTrackSelectionParameters();

		DefaultTrackSelector.Parameters.Builder builder = new DefaultTrackSelector.Parameters.Builder(parameters);
		// 1 is the audio track type
		builder.setTrackTypeDisabled(1, true);
		player.setTrackSelectionParameters(builder.build());

		player.verifyApplicationThread();

		TrackSelector selector = player.trackSelector;

		// Only DefaultTrackSelector has this option; any other selector is left as it is.
		DefaultTrackSelector defaultSelector = selector instanceof DefaultTrackSelector ? (DefaultTrackSelector) selector : null;

		if (defaultSelector != null)
		{
			// Read after the player update above, so these parameters already carry the disabled
			// audio and setting them back keeps it.
			DefaultTrackSelector.Parameters currentParams = defaultSelector.getParameters();

			DefaultTrackSelector.Parameters.Builder builder2 = new DefaultTrackSelector.Parameters.Builder(currentParams);

			// With this off, the selector skips tracks the renderers report they cannot play
			// instead of choosing them anyway.
			builder2.exceedRendererCapabilitiesIfNecessary = false;
			defaultSelector.setParameters(new DefaultTrackSelector.Parameters(builder2));
		}
	}

	/**
	 * True when a preview has tracks but no video track is selected - the stream has no
	 * picture.
	 */
	public static boolean previewHasNoPicture(final Tracks tracks)
	{
		ImmutableList<Tracks.Group> groups = tracks.groups;

		// No groups yet means the tracks are unknown, so this reports a picture rather than none.
		if (groups.isEmpty())
		{
			return false;
		}
		if (groups.isEmpty())
		{
			return true;
		}

		// Any selected video track means a picture; groups of other types are ignored, and
		// unselected video tracks count as none.
		for (Tracks.Group group : groups)
		{
			// 2 is the video track type
			if (group.mediaTrackGroup.type == 2)
			{
				for (boolean selected : group.trackSelected)
				{
					if (selected)
					{
						return false;
					}
				}
			}
		}
		return true;
	}

	public static void renderersFactory(final Context context)
	{
		getEnabled();
	}
}
