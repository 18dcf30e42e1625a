/*
 * Holds one shared composable lambda, built once in the static initializer around the
 * StartupScreen adapter, so every reference reuses the same instance.
 */
package app.zaldebex.player;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableSingletons$MainActivityKt {
    public static final ComposableLambdaImpl lambda$1500437754;

    static {
        lambda$1500437754 = new ComposableLambdaImpl(new ComposableSingletons$MainActivityKt$$ExternalSyntheticLambda0(), false, 1500437754);
    }
}
