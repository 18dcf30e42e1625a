/*
 * Holds DNS choices: provider defaults to "System" and useDoH defaults to false.
 */
package app.zaldebex.player.data.local

data class DnsSettings(
    val provider: String = "System",
    val useDoH: Boolean = false
)
