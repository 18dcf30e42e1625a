/*
 * Re-invokes AppNavigation with the captured factory when Compose recomposes this scope. p1 is the
 * Composer and p2 the changed flags, and every id makes the same call with updateChangedFlags(1).
 */
package app.zaldebex.player

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.lifecycle.ViewModelProvider

/**
 * Recomposes [AppNavigation] with the given factory.
 */
class MainActivityKtExternalSyntheticLambda11(
    val factory: ViewModelProvider.Factory,
    flags: Int,
    val id: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        // p2 is only type-checked; its value is not passed on.
        p2 as Int
        when (id) {
            0 -> {
                AppNavigation(factory, composer, updateChangedFlags(1))
                return Unit
            }
            1 -> {
                AppNavigation(factory, composer, updateChangedFlags(1))
                return Unit
            }
            else -> {
                AppNavigation(factory, composer, updateChangedFlags(1))
                return Unit
            }
        }
    }
}
