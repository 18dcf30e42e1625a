/*
 * Renders one of several home-screen shelves, chosen by the variant fixed at construction, from a
 * stored list and selection callback. When invoked, the second argument is the composer and the
 * third carries change flags; the first is never read. Movie and DirectChannel lists are turned
 * into ShelfItem rows and passed to ShelfSection, together with a click handler kept in the
 * composition. The default variant hands the raw list to CategoryShelf. Each call returns Unit.
 */
package app.zaldebex.player.ui.main;

import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.ComposerImpl;

import app.zaldebex.player.data.model.Movie;
import app.zaldebex.player.ui.search.TvSearchCKt$$ExternalSyntheticLambda1;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt__IterablesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class ZaldebexTvHomeScreenKt$$ExternalSyntheticLambda6 implements Function3 {
    /**
     * Chooses the branch in invoke: 0 to 3 have their own cases, and any other value falls to
     * CategoryShelf.
     */
    public final int variant;
    /**
     * The element type must match the variant: Movie for 1 and 3, DirectChannel for 2. Otherwise
     * the loop's element cast throws ClassCastException.
     */
    public final List items;
    public final Function1 onSelect;

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The third argument must be a non-null Integer, or unboxing it throws.
        int intValue = (Integer) obj3;
        switch (this.variant) {
            case 0: {
                ComposerImpl composer = (ComposerImpl) obj2;
                // Skip recomposition when nothing changed.
                if ((intValue & 0x11) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ZaldebexTvHomeScreenKt.TopChannelsShelf(this.items, this.onSelect, composer, 0);
                }
                break;
            }
            case 1: {
                ComposerImpl composer2 = (ComposerImpl) obj2;
                if ((intValue & 0x11) == 16 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    // The initial capacity is the list size, or 10 when items is not a Collection.
                    ArrayList shelfItems = new ArrayList<>(CollectionsKt__IterablesKt.collectionSizeOrDefault(this.items, 10));
                    for (Movie movie : (List<Movie>) this.items) {
                        String name = movie.getName();
                        String icon = movie.getStreamIcon();
                        // A null name gets a fixed fallback title and a null icon becomes an empty
                        // string, so ShelfItem never receives null from this branch.
                        shelfItems.add(new ShelfItem(name == null ? "\u00c0 d\u00e9couvrir" : name, icon == null ? "" : icon));
                    }
                    composer2.startReplaceableGroup(-1633490746);
                    // The non-short-circuit | runs both change checks every time, which keeps the
                    // composer's stored slots in step. The handler is rebuilt when onSelect or the
                    // list instance changes.
                    boolean invalid = composer2.changed(this.onSelect) | composer2.changedInstance(this.items);
                    Object remembered = composer2.rememberedValue();
                    // Empty means nothing has been stored yet, as on the first composition.
                    if (invalid || remembered == Composer$Companion.Empty) {
                        remembered = new TvSearchCKt$$ExternalSyntheticLambda1(3, this.items, this.onSelect);
                        composer2.updateRememberedValue(remembered);
                    }
                    Function1 onItemClick = (Function1) remembered;
                    // Closes the group opened above, so startReplaceableGroup and end must stay
                    // paired on this path.
                    composer2.end(false);
                    // Variants 1 and 3 pass the same flag pattern and differ only in title and
                    // handler index. Variant 2 uses a different pattern.
                    MainMenuScreenKt.ShelfSection("FILMS R\u00c9CENTS", shelfItems, true, false, false, true, onItemClick,
                            composer2, 196998, 24);
                }
                break;
            }
            case 2: {
                ComposerImpl composer3 = (ComposerImpl) obj2;
                if ((intValue & 0x11) == 16 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    ArrayList shelfItems = new ArrayList<>(CollectionsKt__IterablesKt.collectionSizeOrDefault(this.items, 10));
                    for (DirectChannel channel : (List<DirectChannel>) this.items) {
                        // Channel title and image are passed as they are, with none of the null
                        // fallbacks the Movie branches apply.
                        shelfItems.add(new ShelfItem(channel.title, channel.imageUrl));
                    }
                    composer3.startReplaceableGroup(-1633490746);
                    boolean invalid = composer3.changed(this.onSelect) | composer3.changedInstance(this.items);
                    Object remembered = composer3.rememberedValue();
                    if (invalid || remembered == Composer$Companion.Empty) {
                        // The cached handler is built from the same list and callback, with index
                        // 2 for this branch, 3 for variant 1 and 1 for variant 3.
                        remembered = new TvSearchCKt$$ExternalSyntheticLambda1(2, this.items, this.onSelect);
                        composer3.updateRememberedValue(remembered);
                    }
                    Function1 onItemClick = (Function1) remembered;
                    composer3.end(false);
                    MainMenuScreenKt.ShelfSection("TV5MONDE EN DIRECT", shelfItems, false, false, true, true, onItemClick,
                            composer3, 221190, 12);
                }
                break;
            }
            case 3: {
                ComposerImpl composer4 = (ComposerImpl) obj2;
                if ((intValue & 0x11) == 16 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                } else {
                    ArrayList shelfItems = new ArrayList<>(CollectionsKt__IterablesKt.collectionSizeOrDefault(this.items, 10));
                    for (Movie movie : (List<Movie>) this.items) {
                        String name = movie.getName();
                        String icon = movie.getStreamIcon();
                        shelfItems.add(new ShelfItem(name == null ? "\u00c0 d\u00e9couvrir" : name, icon == null ? "" : icon));
                    }
                    composer4.startReplaceableGroup(-1633490746);
                    boolean invalid = composer4.changed(this.onSelect) | composer4.changedInstance(this.items);
                    Object remembered = composer4.rememberedValue();
                    if (invalid || remembered == Composer$Companion.Empty) {
                        remembered = new TvSearchCKt$$ExternalSyntheticLambda1(1, this.items, this.onSelect);
                        composer4.updateRememberedValue(remembered);
                    }
                    Function1 onItemClick = (Function1) remembered;
                    composer4.end(false);
                    MainMenuScreenKt.ShelfSection("TOP DOCUMENTAIRES FR", shelfItems, true, false, false, true,
                            onItemClick, composer4, 196998, 24);
                }
                break;
            }
            default: {
                ComposerImpl composer5 = (ComposerImpl) obj2;
                if ((intValue & 0x11) == 16 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                } else {
                    // No list conversion or remembered handler here: the unconverted items and
                    // onSelect go straight to CategoryShelf.
                    MainMenuScreenKt.CategoryShelf(this.items, null, "GROUPES LIVE TV R\u00c9CENTS", true, this.onSelect,
                            composer5, 3456, 2);
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Stores the three values invoke reads on every call; no other state is kept between calls.
     */
    public ZaldebexTvHomeScreenKt$$ExternalSyntheticLambda6(int i, List list, Function1 function1) {
        this.variant = i;
        this.items = list;
        this.onSelect = function1;
    }
}
