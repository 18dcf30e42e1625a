/*
 * Stores the suspended state of MainViewModel.saveCategoriesToCache so it can be resumed; each
 * resumption records the incoming result and re-enters that method with this object as its
 * continuation.
 */
package app.zaldebex.player.ui

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SaveCategoriesContinuation(
    private val model: MainViewModel,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var label = 0
    var result: Any? = null
    var savedName: String? = null
    var savedCategories: List<Any>? = null
    var savedCount = 0
    var savedFilteredCategories: List<Any>? = null

    // Resumes saveCategoriesToCache with the stored state
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sets the sign bit of label while keeping its lower bits, marking this object as being
        // resumed.
        label = label or Int.MIN_VALUE
        return model.saveCategoriesToCache(0, null, null, this)
    }
}
