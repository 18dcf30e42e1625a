/*
 * A single Function2 whose id picks one of thirty behaviours in invoke. Most branches are Compose
 * content slots that take a ComposerImpl and a changed-flags Integer. These slots either re-enter
 * a screen composable, emit one French label or icon, or emit nothing. Two branches build the same
 * Glide RequestOptions inside a replaceable group, one compares Pair values by their first
 * component, and two map an (index, item) pair to a key. The id is final and set at construction,
 * so an instance always runs the same branch.
 */
package app.zaldebex.player.ui;

import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Updater;
import androidx.core.app.NavUtils;
import androidx.room.util.TableInfoKt;
import androidx.sqlite.SQLite;

import app.zaldebex.player.MainActivityKt;
import app.zaldebex.player.data.local.Playlist;
import app.zaldebex.player.data.local.WatchHistoryItem;
import app.zaldebex.player.ui.channels.TvLiveCKt;
import app.zaldebex.player.ui.epg.TvCatchupCKt;
import app.zaldebex.player.ui.main.TvHomeCKt;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy$1;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy$None;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

public final /* synthetic */ class AppNoticeKt$$ExternalSyntheticLambda0 implements Function2 {
    /**
     * Branch selector for invoke: ids 0 to 28 each have their own case, and any other value,
     * negatives included, runs the default branch that shows the colour-key heading.
     */
    public final /* synthetic */ int id;

    /**
     * Fixes id at 1, so this instance runs the empty keyed group of case 1.
     */
    public /* synthetic */ AppNoticeKt$$ExternalSyntheticLambda0(List list, Function1 function1, MutableState mutableState) {
        this.id = 1;
    }

    /**
     * The argument becomes id directly.
     */
    public /* synthetic */ AppNoticeKt$$ExternalSyntheticLambda0(int i) {
        this.id = i;
    }

    /**
     * Only the second argument is stored as id; for example (5, 12) builds an instance that runs
     * the Glide-options branch 12.
     */
    public /* synthetic */ AppNoticeKt$$ExternalSyntheticLambda0(int i, int i1) {
        this.id = i1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object param1, Object param2) {
        // Used only by the two Glide branches (8 and 12), which set it as the disk cache strategy.
        DiskCacheStrategy$1 diskCacheStrategy = DiskCacheStrategy$1.ALL;
        switch (this.id) {
            case 0: {
                ComposerImpl composer = (ComposerImpl) param1;
                ((Integer) param2).intValue();
                // The incoming flags are not consulted; updateChangedFlags(1) supplies the flags
                // handed to RangesKt.AppNoticeHost.
                int changed = Updater.updateChangedFlags(1);
                RangesKt.AppNoticeHost(changed, composer);
                return Unit.INSTANCE;
            }
            case 1: {
                ComposerImpl composer = (ComposerImpl) param1;
                // Skip check: when the low two bits of the flags equal 2 and the composer reports
                // it may skip, the group is jumped over and nothing is emitted; otherwise the body
                // runs.
                if ((((Integer) param2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Opens a replaceable group and closes it at once with nothing inside, so this
                    // slot keeps its group structure but draws nothing.
                    composer.startReplaceableGroup(-2082889936);
                    composer.end(false);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                ComposerImpl composer = (ComposerImpl) param1;
                ((Integer) param2).intValue();
                int changed = Updater.updateChangedFlags(1);
                // Same re-entry shape as case 0, aimed at MainActivityKt.StartupScreen.
                MainActivityKt.StartupScreen(changed, composer);
                return Unit.INSTANCE;
            }
            case 3: {
                ComposerImpl composer = (ComposerImpl) param1;
                ((Integer) param2).intValue();
                int changed = Updater.updateChangedFlags(1);
                // Identical to case 0, so ids 0 and 3 behave the same.
                RangesKt.AppNoticeHost(changed, composer);
                return Unit.INSTANCE;
            }
            case 4: {
                Pair pair = (Pair) param1;
                Pair other = (Pair) param2;
                // Both pairs must hold a Number as their first component, or the cast throws.
                long first = ((Number) pair.first).longValue();
                long otherFirst = ((Number) other.first).longValue();
                // Uses a three-way comparison rather than subtraction, so longs far apart cannot
                // overflow an int result. For example, firsts 5 and 9 give -1, and 9 and 9 give 0.
                // Second components are never looked at.
                int result = first < otherFirst ? -1 : (first == otherFirst ? 0 : 1);
                return result;
            }
            case 5: {
                ComposerImpl composer = (ComposerImpl) param1;
                ((Integer) param2).intValue();
                int changed = Updater.updateChangedFlags(1);
                // Re-entry for TvLiveCKt.PreviewUnavailable with updateChangedFlags(1); cases 6
                // and 7 follow the same shape.
                TvLiveCKt.PreviewUnavailable(changed, composer);
                return Unit.INSTANCE;
            }
            case 6: {
                ComposerImpl composer = (ComposerImpl) param1;
                ((Integer) param2).intValue();
                int changed = Updater.updateChangedFlags(1);
                TvLiveCKt.BackHint(changed, composer);
                return Unit.INSTANCE;
            }
            case 7: {
                ComposerImpl composer = (ComposerImpl) param1;
                ((Integer) param2).intValue();
                int changed = Updater.updateChangedFlags(1);
                TvCatchupCKt.HeaderClock(changed, composer);
                return Unit.INSTANCE;
            }
            case 8: {
                ComposerImpl composer = (ComposerImpl) param1;
                ((Integer) param2).intValue();
                // The options are built between this group start and the end below, so the group
                // is closed before the value is returned.
                composer.startReplaceableGroup(-283960768);
                // Asks Glide to load at a 960 by 960 pixel target size.
                BaseRequestOptions overrideCoil = (RequestOptions) new RequestOptions().override(960, 960);
                DownsampleStrategy$None fitCenter = DownsampleStrategy$None.FIT_CENTER;
                // Fit-center scaling keeps the aspect ratio inside that box; the next line flags
                // the transform as scale-only.
                BaseRequestOptions transformed = overrideCoil.transform(new FitCenter());
                transformed.isScaleOnlyOrNoTransform = true;
                // Prefers ARGB_8888 for both still and GIF decoding, then applies the ALL disk
                // cache strategy held in diskCacheStrategy.
                BaseRequestOptions cached = ((RequestOptions) ((RequestOptions) transformed)
                        .set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                        .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888))
                        .diskCacheStrategy(diskCacheStrategy);
                RequestOptions requestOptions = (RequestOptions) cached;
                composer.end(false);
                // Returns the options object instead of Unit; each call builds a new one.
                return requestOptions;
            }
            case 9: {
                ((Integer) param1).intValue();
                WatchHistoryItem item = (WatchHistoryItem) param2;
                // Key function: the result depends only on the item's url.
                return item.getUrl();
            }
            case 10: {
                ComposerImpl composer = (ComposerImpl) param1;
                ((Integer) param2).intValue();
                int changed = Updater.updateChangedFlags(7);
                // Passes updateChangedFlags(7) rather than the 1 used by the other re-entry
                // branches.
                TvHomeCKt.SectionTitle(changed, composer);
                return Unit.INSTANCE;
            }
            case 11: {
                ComposerImpl composer = (ComposerImpl) param1;
                ((Integer) param2).intValue();
                int changed = Updater.updateChangedFlags(1);
                // Re-entry for TvHomeCKt.HomeHeader with updateChangedFlags(1).
                TvHomeCKt.HomeHeader(changed, composer);
                return Unit.INSTANCE;
            }
            case 12: {
                ComposerImpl composer = (ComposerImpl) param1;
                ((Integer) param2).intValue();
                // Builds the same Glide options as case 8, under a different group key.
                composer.startReplaceableGroup(1830877378);
                BaseRequestOptions overrideCoil = (RequestOptions) new RequestOptions().override(960, 960);
                DownsampleStrategy$None fitCenter = DownsampleStrategy$None.FIT_CENTER;
                BaseRequestOptions transformed = overrideCoil.transform(new FitCenter());
                transformed.isScaleOnlyOrNoTransform = true;
                BaseRequestOptions cached = ((RequestOptions) ((RequestOptions) transformed)
                        .set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                        .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888))
                        .diskCacheStrategy(diskCacheStrategy);
                RequestOptions requestOptions = (RequestOptions) cached;
                composer.end(false);
                return requestOptions;
            }
            case 13: {
                ComposerImpl composer = (ComposerImpl) param1;
                if ((((Integer) param2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Text branches share the skip check from case 1 and pass identical default
                    // arguments; only the label differs between them.
                    TextKt.Text__4IGK_g("LECTEUR SYSTÈME · DIRECT", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 14: {
                ComposerImpl composer = (ComposerImpl) param1;
                if ((((Integer) param2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Icon branches pass an image plus a French content description; here the
                    // image comes from TableInfoKt.getAdd(). Cases 18 and 19 use
                    // NavUtils.getEdit() and SQLite.getDelete() the same way.
                    IconKt.Icon_ww6aTOc_2(TableInfoKt.getAdd(), "Ajouter une playlist", null, 0L, composer, 48, 12);
                }
                return Unit.INSTANCE;
            }
            case 15: {
                ComposerImpl composer = (ComposerImpl) param1;
                if ((((Integer) param2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TextKt.Text__4IGK_g("Supprimer la playlist", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 16: {
                ComposerImpl composer = (ComposerImpl) param1;
                if ((((Integer) param2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Cases 16 and 17 supply the PIN label and the six-digit wording as separate
                    // slots.
                    TextKt.Text__4IGK_g("Code PIN", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 17: {
                ComposerImpl composer = (ComposerImpl) param1;
                if ((((Integer) param2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TextKt.Text__4IGK_g("PIN à 6 chiffres", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 18: {
                ComposerImpl composer = (ComposerImpl) param1;
                if ((((Integer) param2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    IconKt.Icon_ww6aTOc_2(NavUtils.getEdit(), "Modifier", null, 0L, composer, 48, 12);
                }
                return Unit.INSTANCE;
            }
            case 19: {
                ComposerImpl composer = (ComposerImpl) param1;
                if ((((Integer) param2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    IconKt.Icon_ww6aTOc_2(SQLite.getDelete(), "Supprimer", null, 0L, composer, 48, 12);
                }
                return Unit.INSTANCE;
            }
            case 20: {
                ComposerImpl composer = (ComposerImpl) param1;
                if ((((Integer) param2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TextKt.Text__4IGK_g("Nom de la playlist", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 21: {
                ComposerImpl composer = (ComposerImpl) param1;
                if ((((Integer) param2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TextKt.Text__4IGK_g("Adresse ou lien Xtream", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 22: {
                ComposerImpl composer = (ComposerImpl) param1;
                if ((((Integer) param2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TextKt.Text__4IGK_g("Utilisateur", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 23: {
                ComposerImpl composer = (ComposerImpl) param1;
                if ((((Integer) param2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Shows the wording only; nothing in this branch reads or keeps a password
                    // value.
                    TextKt.Text__4IGK_g("Laisser vide pour conserver le mot de passe actuel", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 24: {
                ComposerImpl composer = (ComposerImpl) param1;
                if ((((Integer) param2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TextKt.Text__4IGK_g("Mot de passe", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 25: {
                ((Integer) param1).intValue();
                Playlist playlist = (Playlist) param2;
                // Key function for playlists: the result depends only on getId().
                return playlist.getId();
            }
            case 26: {
                ComposerImpl composer = (ComposerImpl) param1;
                if ((((Integer) param2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Another empty keyed group like case 1, with its own key.
                    composer.startReplaceableGroup(595869194);
                    composer.end(false);
                }
                return Unit.INSTANCE;
            }
            case 27: {
                ComposerImpl composer = (ComposerImpl) param1;
                if ((((Integer) param2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TextKt.Text__4IGK_g("Position de la catégorie", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 28: {
                ComposerImpl composer = (ComposerImpl) param1;
                if ((((Integer) param2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Paired with the default branch, which shows the colour-key heading.
                    TextKt.Text__4IGK_g("ASSOCIER RECALL", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            default: {
                ComposerImpl composer = (ComposerImpl) param1;
                if ((((Integer) param2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Reached for id 29 and for any value outside 0 to 28.
                    TextKt.Text__4IGK_g("ASSOCIER LES TOUCHES DE COULEUR", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
