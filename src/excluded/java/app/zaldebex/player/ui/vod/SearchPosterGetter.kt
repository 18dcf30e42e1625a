/*
 * Returns a captured result's poster: mode 0 throws on a null result, other modes return null for
 * it.
 */
package app.zaldebex.player.ui.vod

class SearchPosterGetter(private val result: SearchResult?, private val mode: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (mode) {
            0 -> {
                result!!.poster
            }

            else -> {
                if (result != null) result.poster else null
            }
        }
    }
}
