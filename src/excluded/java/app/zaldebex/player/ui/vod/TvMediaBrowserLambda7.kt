/*
 * Turns a picked index into a sort option: an index outside sortOptions does nothing, otherwise
 * onSortChange runs before onSelect receives the option.
 */
package app.zaldebex.player.ui.vod

class TvMediaBrowserLambda7<T>(
    private val sortOptions: List<T>,
    private val onSortChange: () -> Unit,
    private val onSelect: (T) -> Unit,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        (
            sortOptions.getOrNull(
                index = index,
            ) ?: return
        ).also {
            onSortChange()
            onSelect(it)
        }
    }
}
