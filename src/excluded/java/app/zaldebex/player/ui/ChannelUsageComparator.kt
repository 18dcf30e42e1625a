/*
 * Sorts favorite channels so the most-used within one playlist come first, with usage looked up by
 * playlist and stream id.
 */
package app.zaldebex.player.ui

import app.zaldebex.player.data.local.FavoriteChannel

class ChannelUsageComparator(
    private val model: MainViewModel,
    private val pId: Int,
) : Comparator<FavoriteChannel> {
    override fun compare(
        a: FavoriteChannel,
        b: FavoriteChannel,
    ): Int {
        val usage = model.channelUsage.value
        val usageB = usage["$pId:${b.streamId}"] ?: 0
        val usageA = usage["$pId:${a.streamId}"] ?: 0
        // Comparing b against a gives descending order; a channel with no usage entry counts as
        // zero.
        return usageB.compareTo(usageA)
    }
}
