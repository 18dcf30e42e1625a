/*
 * Hosts PlayerRoute in a bare ComponentActivity under a small NavHost, driven by a real
 * MainViewModel over an in-memory Room database. Setup signs the view model in and loads category
 * 1's channels (101, 102, 103). It then composes an empty home destination and a player
 * destination that takes an encoded url argument. Tests open the player with play or playLive,
 * reach the Player through the PlayerView in the window and send remote keys to that view. They
 * poll with waitFor, which moves the Compose clock and the main looper together so that playback
 * and view model results can progress. The last two tests exercise SystemPlaybackRelay on its own.
 */
package app.zaldebex.player.ui.player

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.zaldebex.player.MainActivityNavigation
import app.zaldebex.player.PlayerRoute
import app.zaldebex.player.StubServers
import app.zaldebex.player.TV
import app.zaldebex.player.UNREACHABLE
import app.zaldebex.player.storeLicence
import app.zaldebex.player.texts
import app.zaldebex.player.findView
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.data.local.PlaylistDatabase
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.QuickMenu
import app.zaldebex.player.utils.ProviderLine
import app.zaldebex.player.utils.ProviderStreamGate
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URL
import java.time.Duration

/** The player route under the real view model, signed in to the provider stand-in, behind the gate. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class PlayerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val compose = createAndroidComposeRule<ComponentActivity>()

    // The bare host activity of the player route.
    @get:Rule
    val rules: RuleChain = RuleChain
        .outerRule(object : ExternalResource() {
            // createAndroidComposeRule launches ComponentActivity, which Robolectric's package
            // manager must know. The outer rule registers it before the compose rule starts it.
            override fun before() {
                shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
            }
        })
        .around(compose)
    /**
     * The database is in memory and is built per test instance, so each test starts empty.
     * Main-thread queries are allowed because the view model's work lands on the main looper that
     * the test drives.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, PlaylistDatabase::class.java).allowMainThreadQueries().build()
    private val settings = AppSettings(context)
    /**
     * The view model is built by hand rather than through an activity, so nothing clears it;
     * close() cancels its scope.
     */
    private val vm = MainViewModel(db.playlistDao(), settings, null, context)
    private val provider = StubServers.provider()
    /**
     * Assigned inside setContent, so it is usable only after the first composition. play() reaches
     * it through runOnIdle for that reason.
     */
    private lateinit var nav: NavHostController

    @Before
    fun behindTheGate() {
        runBlocking {
            settings.storeLicence(UNREACHABLE)
            // The ExoPlayer engine is stored before anything plays, so live channels are not
            // routed to the system player and a PlayerView with a Player exists for the tests.
            settings.setPlayerEngine(AppSettings.ENGINE_EXO)
        }
        var signedIn: Boolean? = null
        // login reports its result through the callback. signedIn stays null until the callback
        // fires, so waitFor loops on null, and the assertion then requires true.
        vm.login("demo", provider, "demo", "demo", null, null) { signedIn = it }
        waitFor { signedIn != null }
        assertTrue(signedIn!!)
        // The login's category load reopens the selected group when it lands: let it land first.
        waitFor { vm.categories.isNotEmpty() }
        // The channels of category 1, expected in exactly this order: 101, 102, 103.
        vm.fetchStreams("1")
        waitFor { vm.streams.map { it.streamId } == listOf(101, 102, 103) }
        compose.setContent {
            nav = rememberNavController()
            // The empty home is the start destination, so popBackStack from the player returns
            // there and disposes the player route.
            NavHost(nav, startDestination = "home") {
                composable("home") {}
                composable("player?url={url}", arguments = listOf(navArgument("url") { type = NavType.StringType; nullable = true })) {
                    PlayerRoute(vm, nav, it.arguments?.getString("url"))
                }
            }
        }
    }

    @After
    fun close() {
        // Cancelling the scope stops the view model's coroutines, including collectors launched by
        // tests, before the database they query is closed.
        vm.viewModelScope.cancel()
        db.close()
    }

    /**
     * Fails after 20 s with the player's state in the message: the playing URI, playback state,
     * error and its cause, duration and track group count.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) {
                "timed out; player: " + playerView()?.player?.let { "${playing(it)} ${it.playbackState} ${it.playerError} ${it.playerError?.cause} ${it.duration} ${it.currentTracks.groups.size}" }
            }
            // The player's own threads run on the emulated clock: let it move.
            compose.mainClock.advanceTimeBy(20)
            // Each round moves the Compose clock and then the main looper by 20 ms. It also sleeps
            // 10 ms of real time so that background threads, such as HTTP and loading, can
            // progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * Builds the URL with liveUrlFor from the stream's id and direct source, so it can be compared
     * with the player's media item.
     */
    private fun liveUrl(id: Int) = vm.streams.first { it.streamId == id }.let { vm.liveUrlFor(it.streamId, it.directSource) }

    private fun play(url: String) {
        // Uri.encode escapes the URL's slashes, colon and query, so the whole URL fits into the
        // route's single url argument.
        compose.runOnIdle { nav.navigate("player?url=" + Uri.encode(url)) }
        // The stream gate spaces openings from the last release, which a former test may have
        // stamped on its own clock.
        compose.mainClock.advanceTimeBy(ProviderStreamGate.GRACE_MS + 60_000)
    }

    private fun playLive(id: Int): String {
        // prepareLivePlayback is called on the channel before navigating, so the view model knows
        // which channel is playing when keys zap or open the list.
        vm.prepareLivePlayback(vm.streams.first { it.streamId == id })
        return liveUrl(id).also(::play)
    }

    /**
     * Searches the window's view hierarchy for the route's PlayerView. It returns null until the
     * route has composed it.
     */
    private fun playerView(): PlayerView? = compose.activity.window.decorView.findView(PlayerView::class.java)

    private fun player(): Player {
        compose.waitUntil(10_000) { playerView()?.player != null }
        // The Player is read from the view, because the view holds the instance the route created.
        return playerView()!!.player!!
    }

    // The remote's keys reach the player view's key listener.
    private fun press(code: Int) = compose.runOnIdle {
        val view = playerView()!!
        view.requestFocus()
        // Each key is sent as a down and an up event, as a remote sends them, after focusing the
        // view so its key listener receives them.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { view.dispatchKeyEvent(KeyEvent(it, code)) }
    }

    /**
     * The current media item's URI as a string, or null when nothing is loaded.
     */
    private fun playing(player: Player) = player.currentMediaItem?.localConfiguration?.uri?.toString()

    @Test
    fun theLivePlayerRequestsTheStandInsStream() {
        val url = playLive(101)
        val player = player()
        // runOnIdle reads the player on the main thread once Compose has settled.
        assertEquals(url, compose.runOnIdle { playing(player) })
        // The stream was fetched and parsed: its H.264 track is known.
        waitFor { player.currentTracks.groups.any { it.type == C.TRACK_TYPE_VIDEO } }
    }

    @Test
    fun channelUpZapsToTheNextChannelAndRecallReturns() {
        // The preference is written with commit() rather than apply(), so it is written before the
        // player starts. recall_direct true makes the recall key go straight to the previous
        // channel.
        context.getSharedPreferences("remote_controls", Context.MODE_PRIVATE).edit().putBoolean("recall_direct", true).commit()
        val first = playLive(101)
        val player = player()
        press(KeyEvent.KEYCODE_CHANNEL_UP)
        // From 101, channel up moves to the next channel in the list, 102.
        waitFor { playing(player) == liveUrl(102) }
        press(KeyEvent.KEYCODE_LAST_CHANNEL)
        // The recall window's effect runs before the clock is moved on.
        compose.waitForIdle()
        waitFor { playing(player) == first }
    }

    @Test
    fun theLiveListFollowsTheGroupItSwitchesTo() {
        playLive(101)
        val player = player()
        // OK opens the list on FR | Généraliste (three channels); down switches to FR | Sport (two).
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        // The list's group change makes the view model reload its streams, here 104 and 105.
        waitFor { vm.streams.map { it.streamId } == listOf(104, 105) }
        // The cursor stops on the new group's last channel, which OK plays.
        repeat(3) { press(KeyEvent.KEYCODE_DPAD_RIGHT) }
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { playing(player) == liveUrl(105) }
    }

    @Test
    fun aFilmsSeekClampsToItsDuration() {
        play("$provider/movie/demo/demo/201.mp4")
        val player = player()
        // Waits for a known, positive duration; C.TIME_UNSET means the duration is not known yet.
        waitFor { player.duration != C.TIME_UNSET && player.duration > 0 }
        // The seek the player is asked for (its position then runs on to the stream's last frame).
        var seekedTo: Long? = null
        compose.runOnIdle {
            player.addListener(object : Player.Listener {
                override fun onPositionDiscontinuity(old: Player.PositionInfo, new: Player.PositionInfo, reason: Int) {
                    // Only seek discontinuities are recorded, not the ones playback causes on its
                    // own.
                    if (reason == Player.DISCONTINUITY_REASON_SEEK) seekedTo = new.positionMs
                }
            })
        }
        // The bar's +10 s past the end of a 2.5 s film.
        compose.onNodeWithText("+10 s").performClick()
        // It lands on the end (the player resolves it to the last millisecond).
        compose.runOnIdle { assertTrue("$seekedTo of ${player.duration}", seekedTo!! in player.duration - 1..player.duration) }
    }

    @Test
    fun theQuickMenuOpensOverThePlayerAndClosesWithIt() {
        play("$provider/movie/demo/demo/201.mp4")
        player()
        // QuickMenu is global state. Here it is opened directly, and popping the route must close
        // it so it cannot stay open over the next screen.
        compose.runOnIdle { QuickMenu.open() }
        compose.runOnIdle { assertTrue(QuickMenu.isOpen.value) }
        compose.runOnIdle { nav.popBackStack() }
        compose.runOnIdle { assertFalse(QuickMenu.isOpen.value) }
    }

    @Test
    fun progressIsSavedOnExit() {
        val url = "$provider/movie/demo/demo/201.mp4"
        play(url)
        val player = player()
        waitFor { player.duration != C.TIME_UNSET && player.duration > 0 }
        compose.runOnIdle { nav.popBackStack() }
        // watchHistory is a flow. first() reads its current list, which is polled until it holds
        // an entry for this URL.
        waitFor { runBlocking { settings.watchHistory.first() }.any { it.url == url } }
    }

    @Test
    fun anEpisodeHandingOverToTheNextIsSavedUnderItsOwnNumbers() {
        compose.runOnIdle {
            // Sets up playback as a series episode (series 301, season 2, episode 1), then loads
            // the series so the following episode can be found.
            vm.preparePlayback(0L, "Le retour", null)
            vm.playbackSeriesId = 301
            vm.playbackSeasonNumber = 2
            vm.playbackEpisodeNumber = 1
            vm.loadPlaybackSeries()
        }
        // The series must be loaded before playing, or the handover would have no next episode to
        // go to.
        waitFor { vm.playbackSeries != null }
        val ended = "$provider/series/demo/demo/3021.mp4"
        play(ended)
        val player = player()
        waitFor { player.duration != C.TIME_UNSET && player.duration > 0 }
        // What the player runs when the episode ends: S02E02 replaces it, and the ended one's
        // player saves its progress as it is released.
        compose.runOnIdle { MainActivityNavigation(vm, nav, 1)() }
        // The cast is needed because only ExoPlayer exposes isReleased. Release is what triggers
        // the save.
        waitFor { (player as ExoPlayer).isReleased }
        // One more second of real time is allowed for the save started at release to reach
        // storage.
        val end = System.currentTimeMillis() + 1_000
        waitFor { System.currentTimeMillis() > end }
        val saved = runBlocking { settings.watchHistory.first() }.first { it.url == ended }
        // The saved entry keeps series 301, season 2, episode 1, although the view model has moved
        // on to the next episode by then.
        assertEquals(listOf(301, 2, 1), listOf(saved.seriesId, saved.seasonNumber, saved.episodeNumber))
        // At the stand-in S02E02 carries no season of its own: it comes from its season's key.
        compose.runOnIdle { assertEquals(listOf(2, 2), listOf(vm.playbackSeasonNumber, vm.playbackEpisodeNumber)) }
    }

    @Test
    fun a429FromTheProviderBlocksTheLine() {
        val stream = vm.streams.first { it.streamId == 103 }
        // The provider's control endpoint is told to answer this stream's path with 429. Only the
        // path part of the live URL is passed.
        URL("$provider/control/status?code=429&path=" + Uri.parse(vm.liveUrlFor(103, stream.directSource)).path).readText()
        val url = playLive(103)
        waitFor { compose.onAllNodesWithText("bloqué cette ligne", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // After the 429, ProviderLine holds a block time for the URL, and it is non-null while the
        // line is blocked.
        assertNotNull(ProviderLine.blockedUntilForUrl(url))
    }

    @Test
    fun aRefusalOnALiveChannelIsDrawnOverItsBanner() {
        val stream = vm.streams.first { it.streamId == 102 }
        // The same control call with 403, for channel 102.
        URL("$provider/control/status?code=403&path=" + Uri.parse(vm.liveUrlFor(102, stream.directSource)).path).readText()
        playLive(102)
        val refusal = "Le fournisseur refuse ce flux (code 403)"
        waitFor { compose.onAllNodesWithText(refusal, substring = true).fetchSemanticsNodes().isNotEmpty() }
        // Info brings the banner back.
        press(KeyEvent.KEYCODE_INFO)
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Infos").fetchSemanticsNodes().isNotEmpty() }
        // The screen's texts in drawing order: the banner's (its Infos button) first, the refusal over it.
        val texts = compose.onRoot(useUnmergedTree = true).fetchSemanticsNode().texts()
        // Infos must be present (index 0 or more) and come before the first refusal text. That
        // means the banner is drawn first and the refusal above it. If the refusal were missing,
        // indexOfFirst would give -1 and the range would be empty.
        assertTrue(texts.toString(), texts.indexOf("Infos") in 0 until texts.indexOfFirst { it.startsWith(refusal) })
    }

    @Test
    fun subtitlesTurnedOffInTheSettingsDisableTheTextTracks() {
        // "Désactivés" in the settings, read by the view model (as while the settings are shown).
        runBlocking { settings.setPreferredSubtitleLang("") }
        // A collector on the view model scope keeps the flow active for the rest of the test; the
        // cancel in close() ends it.
        vm.viewModelScope.launch { vm.preferredSubtitleLang!!.collect {} }
        waitFor { vm.preferredSubtitleLang!!.value == "" }
        play("$provider/movie/demo/demo/201.mp4")
        // disabledTrackTypes lists the track types the selector leaves out. TEXT in it means no
        // subtitle track is chosen.
        compose.runOnIdle { assertTrue(C.TRACK_TYPE_TEXT in player().trackSelectionParameters.disabledTrackTypes) }
    }

    @Test
    fun theRelayAlsoServesTheUrisOfAManifestsTags() {
        // A provider's HLS playlist whose init segment is named relative to it, in a tag.
        val upstream = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val files = mapOf(
            "/hls/index.m3u8" to "#EXTM3U\n#EXT-X-MAP:URI=\"init.mp4\"\n#EXTINF:10.0,\nseg1.m4s\n",
            "/hls/init.mp4" to "init",
        )
        // Serves the two files by request path, and answers 404 with no body (length -1) for any
        // other path.
        upstream.createContext("/") { exchange ->
            val body = files[exchange.requestURI.path]?.toByteArray()
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            exchange.responseBody.use { out -> body?.let(out::write) }
        }
        upstream.start()
        // The relay is closed in finally, so its server stops even when an assertion fails.
        val relay = SystemPlaybackRelay(OkHttpClient()) {}
        try {
            // The manifest fetched through the relay must have the init segment's relative URI
            // rewritten to the relay's own host and port. Fetching that URI must return the
            // upstream's body.
            val local = resolveStreamUrl(relay, mutableStateOf("http://127.0.0.1:${upstream.address.port}/hls/index.m3u8"))
            val manifest = URL(local).readText()
            val init = Regex("URI=\"([^\"]*)\"").find(manifest)!!.groupValues[1]
            assertTrue(manifest, init.startsWith("http://127.0.0.1:${URL(local).port}/"))
            assertEquals("init", URL(init).readText())
        } finally {
            relay.close()
            upstream.stop(0)
        }
    }

    @Test
    fun theSystemEnginesRelayServesTheStreamOn127() {
        val upstream = "$provider/live/demo/demo/101.ts"
        val relay = SystemPlaybackRelay(OkHttpClient()) {}
        try {
            val local = resolveStreamUrl(relay, mutableStateOf(upstream))
            assertTrue(local, local.startsWith("http://127.0.0.1:"))
            val relayed = OkHttpClient().newCall(Request.Builder().url(local).build()).execute().use { it.body!!.bytes() }
            // The relayed body must match a direct read of the upstream stream byte for byte.
            assertArrayEquals(URL(upstream).readBytes(), relayed)
        } finally {
            relay.close()
        }
    }
}
