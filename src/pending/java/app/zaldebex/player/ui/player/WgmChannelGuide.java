package app.zaldebex.player.ui.player;

import androidx.room.TransactorKt$$ExternalSyntheticLambda0;

import app.zaldebex.player.MainActivityKt$$ExternalSyntheticLambda100;
import app.zaldebex.player.MainActivityKt$$ExternalSyntheticLambda30;

/**
 * The channel guide's callbacks, bundled into one object.
 */
public final class WgmChannelGuide
{
	public final MainActivityKt$$ExternalSyntheticLambda100 programs;
	public final MainActivityKt$$ExternalSyntheticLambda100 request;
	public final TransactorKt$$ExternalSyntheticLambda0 decode;
	public final MainActivityKt$$ExternalSyntheticLambda100 icon;
	public final MainActivityKt$$ExternalSyntheticLambda100 number;
	public final MainActivityKt$$ExternalSyntheticLambda30 playingIcon;

	/**
	 * Four parameters share one type, so swapping programs, request, icon or number still
	 * compiles; keep the order callers use.
	 */
	public WgmChannelGuide(final MainActivityKt$$ExternalSyntheticLambda100 programs, final MainActivityKt$$ExternalSyntheticLambda100 request, final TransactorKt$$ExternalSyntheticLambda0 decode, final MainActivityKt$$ExternalSyntheticLambda100 icon, final MainActivityKt$$ExternalSyntheticLambda100 number, final MainActivityKt$$ExternalSyntheticLambda30 playingIcon)
	{
		// Each reference is stored as given; none is checked for null.
		this.programs = programs;
		this.request = request;
		this.decode = decode;
		this.icon = icon;
		this.number = number;
		this.playingIcon = playingIcon;
	}
}
