package app.zaldebex.player

/**
 * Hands the captured [screen] to [onSelect]; [classId] picks the call site it was created for.
 */
class ScreenAction(
    private val onSelect: (Screen) -> Unit,
    private val screen: Screen,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        // Both branches pass the same captured screen to onSelect, so classId changes nothing
        // here.
        when (classId) {
            0 -> {
                onSelect(screen)
            }

            else -> {
                onSelect(screen)
            }
        }
    }
}
