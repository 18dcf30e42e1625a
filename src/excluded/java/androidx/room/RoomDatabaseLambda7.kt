/*
 * Adapts a cleanup block into a one-argument function that ignores its argument; id 0 returns the
 * block's result, and every other id returns Unit.
 */
package androidx.room

class `RoomDatabase$$ExternalSyntheticLambda7`(val classId: Int, val cleanupBlock: () -> Any?) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        return when (classId) {
            0 -> {
                cleanupBlock.invoke()
            }
            1 -> {
                cleanupBlock.invoke()
                Unit
            }
            else -> {
                cleanupBlock.invoke()
                Unit
            }
        }
    }
}
