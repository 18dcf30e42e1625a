/*
 * A zero-argument callback that hands a string to a captured function, either unchanged or
 * replaced by its successor in a fixed cycle. The cycle is chosen by classId: 0–3 pass the value
 * through, 4 and 8 ask nextSubtitle, 5–7 use the inline toggles and cycles, and any other id uses
 * the DNS cycle.
 */
package app.zaldebex.player.ui.vod

internal class TvMediaBrowserLambda0(
    private val function: (String) -> Unit,
    private val value: String,
    private val classId: Int
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> function(value)
            1 -> function(value)
            2 -> function(value)
            3 -> function(value)
            4 -> {
                // Choosing the successor is left to nextSubtitle in the settings package; branch 8
                // does the same.
                function(app.zaldebex.player.ui.settings.nextSubtitle(value))
            }
            5 -> {
                // Player toggle: exo ↔ system.
                function(if (value == "system") "exo" else "system")
            }
            6 -> {
                // Stream format toggle: hls ↔ ts.
                function(if (value == "hls") "ts" else "hls")
            }
            7 -> {
                // Quality cycle: low → medium → high → low.
                function(
                    when (value) {
                        "low" -> "medium"
                        "medium" -> "high"
                        else -> "low"  // "high" wraps; unknown coerces too
                    }
                )
            }
            8 -> {
                function(app.zaldebex.player.ui.settings.nextSubtitle(value))
            }
            // DNS cycle: System → 8.8.8.8 → 1.1.1.1 → System.
            else -> function(
                when (value) {
                    "System" -> "8.8.8.8"
                    "8.8.8.8" -> "1.1.1.1"
                    else -> "System"
                }
            )
        }
    }
}
