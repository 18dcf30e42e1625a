/*
 * Launches MainActivity behind a stored licence whose server is unreachable, with the update or
 * diagnostics system property pointing at the operator server from StubServers. behindTheGate must
 * stay the outer rule so that both exist before the activity starts. UpdateTest waits for the
 * update offer, downloads with a different hash and checks that nothing is kept or installed, then
 * retries and checks the install intent and the copied bytes. DiagnosticsTest sets the status the
 * operator returns to diagnostic posts and counts the reports it has received through its control
 * endpoint.
 */
package app.zaldebex.player.utils

import android.app.Application
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.zaldebex.player.MainActivity
import app.zaldebex.player.StubServers
import app.zaldebex.player.TV
import app.zaldebex.player.UNREACHABLE
import app.zaldebex.player.storeLicence
import app.zaldebex.player.awaitOffMain
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.ui.MainViewModel
import com.google.gson.Gson
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Behind the gate (a stored licence, its server out of reach), with [property] on the operator stand-in. */
private fun behindTheGate(property: String) = object : ExternalResource() {
    override fun before() {
        System.setProperty(property, StubServers.operator())
        runBlocking {
            AppSettings(ApplicationProvider.getApplicationContext())
                .storeLicence(UNREACHABLE)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class UpdateTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(behindTheGate("update_server_url")).around(compose)

    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aNewerReleaseIsOfferedAndInstalledOnlyWhenItsHashMatches() {
        waitForText("Télécharger et installer")
        val app = ApplicationProvider.getApplicationContext<Application>()
        val apk = File(app.cacheDir, "update.apk")
        // The activity's own view model, which holds the release the screen offers.
        val model = ViewModelProvider(compose.activity)[MainViewModel::class.java]
        val release = model.updateAvailable!!
        // The release is copied with its sha256 replaced, so the downloaded file is checked
        // against a different hash.
        awaitOffMain { model.downloadUpdate(release.copy(sha256 = "0".repeat(64))) }
        waitForText("L’intégrité de la mise à jour n’a pas pu être vérifiée.")
        assertFalse(apk.exists())
        assertEquals(null, shadowOf(compose.activity).peekNextStartedActivity())

        // With installs allowed, the retry downloads the release with its own hash and hands it to
        // the installer.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        compose.onNodeWithText("Réessayer").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitUntil(10_000) { shadowOf(compose.activity).peekNextStartedActivity() != null }
        val install = shadowOf(compose.activity).nextStartedActivity
        // The install intent points at the cached file through the app's content provider, and
        // that file's bytes match the APK under stubs.
        assertEquals("content://app.zaldebex.player.provider/updates/update.apk", install.data.toString())
        assertArrayEquals(File("stubs/operator/update.apk").readBytes(), apk.readBytes())
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class DiagnosticsTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(behindTheGate("diagnostics_server_url")).around(compose)

    /**
     * A plain GET to the operator server that returns the response body.
     */
    private fun operator(path: String) = URL(StubServers.operator() + path).readText()

    /**
     * Parses the recorded posts, each with a body holding a report_id, and returns those ids in
     * the order received.
     */
    @Suppress("UNCHECKED_CAST")
    private fun received(): List<String> =
        (Gson().fromJson(operator("/control/diagnostics"), List::class.java) as List<Map<String, Map<String, Any?>>>)
            .map { it.getValue("body")["report_id"] as String }

    @Test
    fun aPlaybackErrorIsPostedAndDeletedOnceTheCollectorTakesIt() {
        compose.waitForIdle()
        val reports = File(ApplicationProvider.getApplicationContext<Application>().filesDir, "diagnostics")
        // Counts are kept relative to what the server already holds from launch.
        val before = received().size
        // A 500 keeps the report for the next run; 413 and then 204 delete both.
        operator("/control/diagnostics-status?code=500")
        // Answered with 500, so the server records one post and the report stays on disk.
        DiagnosticReporter.playbackError(DiagnosticReporter.Engine.EXO, 2001)
        compose.waitUntil(10_000) { received().size == before + 1 }
        val kept = received().last()
        operator("/control/diagnostics-status?code=413")
        DiagnosticReporter.playbackError(DiagnosticReporter.Engine.EXO, 2004)
        // After the 413 two more posts arrive, the kept report resent first, then the new one at
        // index before + 2.
        compose.waitUntil(10_000) { received().size == before + 3 }
        assertEquals(kept, received()[before + 1])
        // The wait ends only when no .report file is left under files/diagnostics.
        compose.waitUntil(10_000) { reports.listFiles { file -> file.name.endsWith(".report") }!!.isEmpty() }
    }
}
