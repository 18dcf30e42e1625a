package app.zaldebex.player.ui.vod

/**
 * No-op callback for an int argument that is not used.
 */
internal object VodIgnoreIntArg : Function1<Int, Unit> {
    /**
     * Being an object, one instance serves every caller and the int is discarded.
     */
    override fun invoke(p1: Int) = Unit
}
