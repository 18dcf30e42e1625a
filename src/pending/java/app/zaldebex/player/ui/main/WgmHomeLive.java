package app.zaldebex.player.ui.main;

import androidx.room.InvalidationTracker$implementation$1;
import androidx.room.TransactorKt$$ExternalSyntheticLambda0;

import app.zaldebex.player.MainActivityKt$$ExternalSyntheticLambda60;
import app.zaldebex.player.MainActivityKt$$ExternalSyntheticLambda82;
import app.zaldebex.player.MainActivityKt$$ExternalSyntheticLambda83;

/**
 * The Live tab's programme callbacks, bundled into one object.
 */
public final class WgmHomeLive
{
	/**
	 * Final references, set once in the constructor; nothing is copied and no null is rejected.
	 */
	public final MainActivityKt$$ExternalSyntheticLambda60 programs;
	public final InvalidationTracker$implementation$1 requestPrograms;
	public final TransactorKt$$ExternalSyntheticLambda0 decode;

	/**
	 * The last two callbacks are accepted but not kept.
	 */
	public WgmHomeLive(final MainActivityKt$$ExternalSyntheticLambda60 programs,
			final InvalidationTracker$implementation$1 requestPrograms,
			final TransactorKt$$ExternalSyntheticLambda0 decode,
			final MainActivityKt$$ExternalSyntheticLambda82 currentUp,
			final MainActivityKt$$ExternalSyntheticLambda83 requestUp)
	{
		// Only the first three arguments reach a field, in the same order they are declared.
		this.programs = programs;
		this.requestPrograms = requestPrograms;
		this.decode = decode;
	}
}
