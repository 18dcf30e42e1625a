/*
 * Adapts a stored ComposableLambdaImpl to a Compose (composer, flags) slot, with id picking the
 * route. Wrapper branches hand the content to a composable such as
 * Headers$Companion.WgmScaledDensity, TvHomeCKt.HomeScaled or ThemeKt.ZaldeBexTheme. They always
 * pass updateChangedFlags(7) and never read the incoming flags. The direct branches 2, 4, 6 and 8
 * apply the usual skip check and otherwise invoke the content themselves. Both id and content are
 * final, so an instance keeps one route and one content for its life.
 */
package app.zaldebex.player.ui;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import app.zaldebex.player.ui.main.TvHomeCKt;
import app.zaldebex.player.ui.player.PlayerScreenKt;
import app.zaldebex.player.ui.theme.ThemeKt;

import kotlin.ExceptionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import okhttp3.Headers$Companion;

public final /* synthetic */ class WgmScaleKt$$ExternalSyntheticLambda0 implements Function2 {
    /**
     * Selects the route; 0 to 9 have their own case, and anything else falls to the theme wrapper.
     */
    public final /* synthetic */ int id;
    /**
     * The composable body that every branch forwards, either to a wrapper or by invoking it
     * directly.
     */
    public final /* synthetic */ ComposableLambdaImpl content;

    public /* synthetic */ WgmScaleKt$$ExternalSyntheticLambda0(ComposableLambdaImpl composableLambdaImpl, int i) {
        // The int argument becomes id.
        this.id = i;
        this.content = composableLambdaImpl;
    }

    public /* synthetic */ WgmScaleKt$$ExternalSyntheticLambda0(ComposableLambdaImpl composableLambdaImpl, int i, int i1) {
        // id is taken from the last argument; for example (c, 0, 5) routes c to
        // TvHomeCKt.HomeScaled.
        this.id = i1;
        this.content = composableLambdaImpl;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object param1, Object param2) {
        Unit unit = Unit.INSTANCE;
        ComposableLambdaImpl composableLambdaImpl = this.content;
        switch (this.id) {
            case 0: {
                ComposerImpl composer = (ComposerImpl) param1;
                ((Integer) param2).intValue();
                // Cases 0 and 1 make the same call, so either id wraps content in
                // WgmScaledDensity.
                Headers$Companion.WgmScaledDensity(composableLambdaImpl, composer, Updater.updateChangedFlags(7));
                return unit;
            }
            case 1: {
                ComposerImpl composer = (ComposerImpl) param1;
                ((Integer) param2).intValue();
                Headers$Companion.WgmScaledDensity(composableLambdaImpl, composer, Updater.updateChangedFlags(7));
                return unit;
            }
            case 2: {
                ComposerImpl composer = (ComposerImpl) param1;
                // Skips when the low two flag bits equal 2 and the composer can skip; otherwise
                // the content runs with flags 0.
                if ((((Integer) param2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composableLambdaImpl.invoke(composer, 0);
                }
                return unit;
            }
            case 3: {
                ComposerImpl composer = (ComposerImpl) param1;
                ((Integer) param2).intValue();
                // Wraps content in ExceptionsKt.ScaledC with updateChangedFlags(7).
                ExceptionsKt.ScaledC(composableLambdaImpl, composer, Updater.updateChangedFlags(7));
                return unit;
            }
            case 4: {
                ComposerImpl composer = (ComposerImpl) param1;
                if ((((Integer) param2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Same as case 2, except the content receives 6 instead of 0.
                    composableLambdaImpl.invoke(composer, 6);
                }
                return unit;
            }
            case 5: {
                ComposerImpl composer = (ComposerImpl) param1;
                ((Integer) param2).intValue();
                TvHomeCKt.HomeScaled(composableLambdaImpl, composer, Updater.updateChangedFlags(7));
                return unit;
            }
            case 6: {
                ComposerImpl composer = (ComposerImpl) param1;
                if ((((Integer) param2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Same as case 2; case 8 repeats it again.
                    composableLambdaImpl.invoke(composer, 0);
                }
                return unit;
            }
            case 7: {
                ComposerImpl composer = (ComposerImpl) param1;
                ((Integer) param2).intValue();
                // Wraps content in TvHomeCKt.TvScaled720; case 9 does the same with
                // PlayerScreenKt.Scaled720.
                TvHomeCKt.TvScaled720(composableLambdaImpl, composer, Updater.updateChangedFlags(7));
                return unit;
            }
            case 8: {
                ComposerImpl composer = (ComposerImpl) param1;
                if ((((Integer) param2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composableLambdaImpl.invoke(composer, 0);
                }
                return unit;
            }
            case 9: {
                ComposerImpl composer = (ComposerImpl) param1;
                ((Integer) param2).intValue();
                PlayerScreenKt.Scaled720(composableLambdaImpl, composer, Updater.updateChangedFlags(7));
                return unit;
            }
            default: {
                ComposerImpl composer = (ComposerImpl) param1;
                ((Integer) param2).intValue();
                // Catches id 10 and any id outside 0 to 9, wrapping content in
                // ThemeKt.ZaldeBexTheme.
                ThemeKt.ZaldeBexTheme(composableLambdaImpl, composer, Updater.updateChangedFlags(7));
                return unit;
            }
        }
    }
}
