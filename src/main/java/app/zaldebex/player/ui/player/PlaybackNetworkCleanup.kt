package app.zaldebex.player.ui.player

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Top-level, so every caller shares the one thread and its queue for the life of the process.
 * One thread, so queued cleanups run one at a time in the order they were queued.
 */
val playbackNetworkCleanup: ExecutorService =
	Executors.newSingleThreadExecutor { runnable -> Thread(runnable, "playback-network-cleanup") }
