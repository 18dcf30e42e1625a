package app.zaldebex.player.ui.main;

import app.zaldebex.player.MainActivityKt$$ExternalSyntheticLambda30;
import app.zaldebex.player.MainActivityKt$$ExternalSyntheticLambda60;
import app.zaldebex.player.MainActivityKt$$ExternalSyntheticLambda84;
import app.zaldebex.player.MainActivityKt$$ExternalSyntheticLambda87;
import app.zaldebex.player.data.model.LiveStream;

/**
 * The Live tab's last channel and callbacks, bundled into one object.
 */
public final class TvHomeLive
{
	public final LiveStream lastChannel;
	public final MainActivityKt$$ExternalSyntheticLambda84 startOver;
	public final MainActivityKt$$ExternalSyntheticLambda30 playFromStart;
	public final MainActivityKt$$ExternalSyntheticLambda60 removeContinue;
	public final MainActivityKt$$ExternalSyntheticLambda87 previewUrl;

	/**
	 * Each parameter has a distinct type, so passing the callbacks in the wrong order fails to
	 * compile.
	 */
	public TvHomeLive(final LiveStream lastChannel, final MainActivityKt$$ExternalSyntheticLambda84 startOver,
			final MainActivityKt$$ExternalSyntheticLambda30 playFromStart,
			final MainActivityKt$$ExternalSyntheticLambda60 removeContinue,
			final MainActivityKt$$ExternalSyntheticLambda87 previewUrl)
	{
		// Stores references only and checks no argument, so a null lastChannel or callback is kept
		// as is.
		this.lastChannel = lastChannel;
		this.startOver = startOver;
		this.playFromStart = playFromStart;
		this.removeContinue = removeContinue;
		this.previewUrl = previewUrl;
	}
}
