package app.zaldebex.player.ui.player;

import androidx.media3.common.util.Util$$ExternalSyntheticLambda1;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Static, so every caller shares the one thread and its queue for the life of the process.
 */
public abstract class PlaybackNetworkCleanupKt
{
	/**
	 * One thread, so queued cleanups run one at a time in the order they were queued.
	 */
	public static final ExecutorService playbackNetworkCleanup = Executors.newSingleThreadExecutor(new Util$$ExternalSyntheticLambda1(1));
}
