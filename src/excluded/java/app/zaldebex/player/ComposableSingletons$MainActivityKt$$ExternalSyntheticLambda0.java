/*
 * Adapts a four-argument function call into a render of MainActivityKt.StartupScreen, passing it 0
 * and the composer and returning Unit once rendering finishes.
 */
package app.zaldebex.player;

import androidx.compose.animation.AnimatedContentScopeImpl;
import androidx.compose.runtime.ComposerImpl;
import androidx.navigation.NavBackStackEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public final /* synthetic */ class ComposableSingletons$MainActivityKt$$ExternalSyntheticLambda0 implements Function4 {
    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object scopeArg, Object entryArg, Object composerArg, Object changedArg) {
        AnimatedContentScopeImpl composable = (AnimatedContentScopeImpl) scopeArg;
        NavBackStackEntry it = (NavBackStackEntry) entryArg;
        ComposerImpl composer = (ComposerImpl) composerArg;
        ((Integer) changedArg).intValue();
        // getClass on the scope and the entry throws NullPointerException when either is null, so
        // such a call fails before anything is drawn.
        composable.getClass();
        it.getClass();
        MainActivityKt.StartupScreen(0, composer);
        return Unit.INSTANCE;
    }
}
