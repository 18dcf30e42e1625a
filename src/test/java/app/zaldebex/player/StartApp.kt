/*
 * Runs the app once so a person can see it start. A rule chain first skips everything unless
 * -DstartApp=true, then starts both local Python servers, prints their URLs and points the
 * activation setting at the operator's, all before the activity launches. The test then waits for
 * the licence answer, prints every text on screen and saves a PNG of the window under
 * target/start. Because of the assumption, the normal test run never starts the processes.
 */
package app.zaldebex.player

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import org.junit.Assume.assumeTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README, "Start"): `mvn -B test -Dtest=StartApp -DstartApp=true`. Starts the
 * stand-ins on 127.0.0.1, points the activation-server setting at the operator's, runs MainActivity
 * on a TV configuration, prints the texts on screen and writes target/start/screen.png.
 * Skipped in the normal test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = TV)
class StartApp {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain
        .outerRule(object : ExternalResource() {
            override fun before() {
                assumeTrue("start command only", System.getProperty("startApp") == "true")
                println("provider stand-in: ${StubServers.provider()}")
                println("operator stand-in: ${StubServers.operator()}")
                pointActivationServerAt(StubServers.operator())
            }
        })
        .around(compose)

    @Test
    fun start() {
        // The licence server's answer is on screen once the check has ended.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Réessayer").fetchSemanticsNodes().isNotEmpty() &&
            compose.onAllNodesWithText(REFUSAL, substring = true).fetchSemanticsNodes().isNotEmpty() }
        // useUnmergedTree keeps every text node separate, so texts() lists each string rather than
        // merged groups.
        val texts = compose.onRoot(useUnmergedTree = true).fetchSemanticsNode().texts()
        println("texts on screen:")
        texts.forEach { println("  $it") }
        val out = File("target/start").apply { mkdirs() }
        val decor = compose.activity.window.decorView
        // The bitmap takes the decor view's laid-out size. GraphicsMode NATIVE lets draw() render
        // real pixels into it.
        val screen = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(screen))
        val file = File(out, "screen.png")
        // The quality value of 100 does not matter for PNG, which is lossless.
        file.outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath} (${screen.width}x${screen.height})")
    }
}
