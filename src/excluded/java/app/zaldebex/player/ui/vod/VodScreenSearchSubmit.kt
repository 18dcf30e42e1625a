/*
 * Coroutine body that reads the search text, trims it and hands it to the captured callback.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

// Search submit handler: onCatalogueSearch(searchQuery.value.trim())
internal class VodScreenSearchSubmit(
    private val onCatalogueSearch: Function1<*, *>,
    private val searchQuery: MutableState<String>,
    completion: Continuation<Any?>?,
    private val discriminator: Int
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {

    /**
     * Copies the captured callback and state into a fresh instance. Discriminator 0 stays 0 and
     * any other value becomes 1.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (discriminator) {
        0 -> VodScreenSearchSubmit(onCatalogueSearch, searchQuery, completion as Continuation<Any?>, 0)
        else -> VodScreenSearchSubmit(onCatalogueSearch, searchQuery, completion as Continuation<Any?>, 1)
    }

    /**
     * Runs the body at once with no suspension point, so the callback fires before invoke returns
     * Unit.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? = (create(p1, p2) as VodScreenSearchSubmit).invokeSuspend(Unit)

    /**
     * The state is read when the body runs, not at construction. For example, "  dune " typed
     * after creation is sent as "dune".
     */
    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(p0: Any?): Any? {
        (onCatalogueSearch as Function1<String, Unit>).invoke(searchQuery.value.trim())
        return Unit
    }
}
