package app.zaldebex.player.utils

import java.text.Normalizer

/** Accent-insensitive, fuzzy-tolerant text matching. */
object SearchText {
    // Combining marks left by NFKD ("é" becomes "e" + U+0301).
    private val marks = Regex("\\p{Mn}+")
    // Any run of characters other than letters and digits (spaces, punctuation, "|", "-"...).
    private val separators = Regex("[^\\p{L}\\p{N}]+")

    /** NFKD + strip marks + lowercase + collapse separators. */
    fun normalize(s: String): String = Normalizer.normalize(s, Normalizer.Form.NFKD)
        .replace(marks, "")
        .lowercase()
        .replace(separators, " ")
        .trim()

    /** True when the two words differ by at most one edit (insert/delete/substitute). */
    fun distanceAtMostOne(a: String, b: String): Boolean {
        if (kotlin.math.abs(a.length - b.length) > 1) return false
        var i = 0
        var j = 0
        var edits = 0
        while (i < a.length && j < b.length) {
            if (a[i] == b[j]) { i++; j++; continue }
            edits++
            if (edits > 1) return false
            when {
                a.length > b.length -> i++
                a.length < b.length -> j++
                else -> { i++; j++ }
            }
        }
        return edits + (a.length - i) + (b.length - j) <= 1
    }

    /**
     * Filters [items] by [query] into tiers — whole word > substring > word prefixes >
     * typo-tolerant word matching — each keeping the caller's original order. Blank query returns
     * an empty list. [limit] caps the result; pass the list size to keep all.
     */
    fun <T> search(items: List<T>, query: String, limit: Int, key: (T) -> String?): List<T> {
        val q = normalize(query)
        if (q.isEmpty()) return emptyList()
        return items.mapNotNull { item ->
            val name = key(item)
            if (name.isNullOrBlank() || q.isEmpty()) return@mapNotNull null
            val hay = normalize(name)
            val tier = when {
                " $hay ".contains(" $q ") -> 0   // whole-word match
                hay.contains(q) -> 1             // inside a word ("cnn" in "cnnworld")
                else -> {
                    // Every query word must start some name word or, for words of four or more
                    // letters, be contained in one or lie within one edit of it (or of its prefix).
                    val words = hay.split(' ')
                    var fuzzy = false
                    val matched = q.split(' ').all { qw ->
                        if (words.any { it.startsWith(qw) }) return@all true
                        val close = qw.length >= 4 && words.any {
                            it.contains(qw) ||
                                (it.length >= qw.length - 1 &&
                                    (distanceAtMostOne(qw, it) ||
                                        (it.length > qw.length && distanceAtMostOne(qw, it.substring(0, qw.length)))))
                        }
                        if (close) fuzzy = true
                        close
                    }
                    if (!matched) return@mapNotNull null
                    if (fuzzy) 3 else 2
                }
            }
            tier to item
        }.sortedBy { it.first }.take(limit).map { it.second }
    }
}
