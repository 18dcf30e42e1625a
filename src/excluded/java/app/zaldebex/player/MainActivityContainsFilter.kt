/*
 * Reports whether an Int is in a set of nullable Ints, and every classId value runs the same
 * lookup.
 */
package app.zaldebex.player

class MainActivityContainsFilter(
    val classId: Int,
    val set: Set<Int?>
) : Function1<Int, Boolean> {
    override fun invoke(value: Int): Boolean {
        val contains = when (classId) {
            0 -> set.contains(value)
            else -> set.contains(value)
        }
        return contains
    }
}
