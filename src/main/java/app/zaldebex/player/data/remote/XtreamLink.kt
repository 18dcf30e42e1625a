/*
 * Splits a pasted Xtream-style URL into server address, username and password; OkHttp's URL parser
 * rejects malformed or non-http text, and parse then returns null.
 */
package app.zaldebex.player.data.remote

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** The parts of a pasted Xtream link: the server address and the account. */
data class XtreamLink(val host: String, val user: String, val password: String) {
    companion object {
        /**
         * Reads a link such as http://host:port/get.php?username=U&password=P&type=m3u: the host
         * keeps scheme, name and port and drops path and query. Null when the text is not an
         * http(s) URL or lacks a non-blank username or password.
         */
        fun parse(text: String): XtreamLink? {
            val url = text.trim().toHttpUrlOrNull() ?: return null
            // queryParameter returns the decoded value, so an escaped character such as %40 comes
            // back as @.
            val user = url.queryParameter("username")?.takeIf { it.isNotBlank() } ?: return null
            val password = url.queryParameter("password")?.takeIf { it.isNotBlank() } ?: return null
            val host = url.newBuilder().encodedPath("/").query(null).fragment(null).build().toString().trimEnd('/')
            return XtreamLink(host, user, password)
        }
    }
}
