/*
 * A pasted get.php link, once trimmed, yields the host and the account's username and password; a
 * bare host with no account gives null.
 */
package app.zaldebex.player.data.remote

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class XtreamLinkTest {
    @Test
    fun pastedLinkGivesHostAndAccount() {
        assertEquals(
            XtreamLink("http://tv.example:8080", "U", "P"),
            XtreamLink.parse(" http://tv.example:8080/get.php?username=U&password=P&type=m3u ")
        )
        assertNull(XtreamLink.parse("http://tv.example:8080"))
    }
}
