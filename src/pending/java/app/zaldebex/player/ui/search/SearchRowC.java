package app.zaldebex.player.ui.search;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Inputs for one search result row: the title, card count and cards per row, card height, focus
 * requester, list scroll state, the card content and the open callback.
 */
public final class SearchRowC {
    public final String title;
    public final int count;
    public final int perRow;
    public final float cardHeight;
    public final FocusRequester focus;
    public final LazyListState state;
    public final ComposableLambdaImpl card;
    public final Function1 open;

    public SearchRowC(String title, int count, int perRow, float cardHeight, FocusRequester focus, LazyListState state, ComposableLambdaImpl card, Function1 open) {
        // focus, state and open must not be null; title and card may be null, and count and perRow
        // are not range-checked.
        Intrinsics.checkNotNullParameter(focus, "focus");
        Intrinsics.checkNotNullParameter(state, "state");
        Intrinsics.checkNotNullParameter(open, "open");
        this.title = title;
        this.count = count;
        this.perRow = perRow;
        this.cardHeight = cardHeight;
        this.focus = focus;
        this.state = state;
        this.card = card;
        this.open = open;
    }
}
