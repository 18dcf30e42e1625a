package app.zaldebex.player.ui

import java.util.TimeZone

import kotlin.text.Regex

// ── Documentary auto-detect ──────────────────────────────────────────────

val DOCUMENTARY_TITLE = Regex(
    """(?i)\b((19|20)\d{2})\b"""
)

fun toValidatedTimeZone(value: String?): TimeZone? {
    // Null, empty or blank input returns null, and surrounding whitespace is trimmed.
    val id = value?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    val timeZone = TimeZone.getTimeZone(id)
    // Unknown IDs fall back to GMT; only accept GMT when it was actually asked for
    val isGmtRequest = id.equals("GMT", ignoreCase = true) || id.equals("UTC", ignoreCase = true) ||
        id.startsWith("GMT", ignoreCase = true)
    // A misspelled "Europe/Pariss" resolves to GMT and is rejected.
    if (timeZone.id == "GMT" && !isGmtRequest) return null
    return timeZone
}
