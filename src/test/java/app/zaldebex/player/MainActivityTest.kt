/*
 * Drives MainActivity under Robolectric to check how it starts and how it handles keys. It covers
 * the activation gate against the local operator server, the refusal shown on a phone, learned and
 * long-pressed remote keys, and, with a stored licence and a playlist on the local provider
 * server, the navigation shell, Live TV colour keys, both player engines and their lifecycle.
 * Tests built on a Compose rule do their setup in the rule chain's outer ExternalResource, so
 * settings and the database are written before the activity starts. Process-wide objects such as
 * QuickMenu are reset after each test.
 */
package app.zaldebex.player

import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Looper
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import androidx.activity.addCallback
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ApplicationProvider
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.data.local.PlaylistDatabase
import app.zaldebex.player.data.local.dataStore
import app.zaldebex.player.ui.AppNotice
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.QuickMenu
import app.zaldebex.player.utils.readDeviceIdentity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVideoView
import java.time.Duration

/**
 * Resource qualifiers for a landscape television screen of 960×540 dp at mdpi; classes annotated
 * with it run as a TV rather than a phone.
 */
const val TV = "w960dp-h540dp-land-television-mdpi"
/**
 * The exact refusal text of the activation screen: StartTest waits for it as a whole node text,
 * and StartApp matches it as a substring.
 */
const val REFUSAL = "Cet appareil n’est pas encore activé sur le site."
/** Nothing listens there: the licence server can't be reached. */
const val UNREACHABLE = "http://127.0.0.1:1/"

/** Points the activation-server setting at [url], with no licence stored. */
fun pointActivationServerAt(url: String) {
    // Blocking is fine here because every caller runs before an activity is built, so no view
    // model is waiting on the main thread yet.
    runBlocking {
        ApplicationProvider.getApplicationContext<Context>().dataStore.edit {
            it.remove(AppSettings.ACTIVATION_EXPIRES_AT_KEY)
            // The URL written here is the one the activation check calls: the operator server's
            // URL for StartTest and StartApp, and a closed local port for RemoteKeysTest.
            it[AppSettings.ACTIVATION_SERVER_URL_KEY] = url
        }
    }
}

/**
 * A fresh start with no licence, pointed at the operator server: the activation screen must show
 * the device key, the refusal and a retry button.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class StartTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain
        .outerRule(object : ExternalResource() {
            override fun before() = pointActivationServerAt(StubServers.operator())
        })
        .around(compose)

    @Test
    fun startShowsTheActivationScreenWithTheDeviceKeyAndTheRefusal() {
        // The check goes over the network to a separate local process, hence the 20 s limit; the
        // refusal text is the sign that the server's answer has arrived.
        compose.waitUntil(20_000) { compose.onAllNodesWithText(REFUSAL).fetchSemanticsNodes().isNotEmpty() }
        // The key on screen must equal the one readDeviceIdentity computes for this activity.
        compose.onNodeWithText(readDeviceIdentity(compose.activity).deviceKey).assertExists()
        compose.onNodeWithText("Réessayer").assertExists()
    }
}

/**
 * No TV qualifier, with telephony and a touchscreen reported: the activity must put a single plain
 * TextView in place of its usual interface.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneGateTest {
    @Test
    fun aTouchPhoneGetsOnlyTheTvOnlyText() {
        val packageManager = ApplicationProvider.getApplicationContext<Context>().packageManager
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, true)
        // setup() takes the activity through create, start and resume, so its content view is in
        // place when it is read below.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        // There must be exactly one child, and the cast on the next line fails unless it is a
        // TextView.
        assertEquals(1, content.childCount)
        val text = (content.getChildAt(0) as TextView).text.toString()
        assertTrue(text, text.startsWith("Cette édition ZALDEBEX est réservée aux TV et box Android."))
    }
}

/**
 * Key dispatch on a TV with the activation server out of reach, and two keys learned in the
 * remote_controls preferences before the activity is built.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class RemoteKeysTest {
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        pointActivationServerAt(UNREACHABLE)
        // F5 is learned as colour key 1 and F6 as the recall key; commit() writes synchronously,
        // so the activity built next already sees both.
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("remote_controls", Context.MODE_PRIVATE)
            .edit().putInt("color_key_1", KeyEvent.KEYCODE_F5).putInt("recall_key_code", KeyEvent.KEYCODE_F6).commit()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun reset() {
        // QuickMenu is a process-wide object, so its open state and screen count are reset here;
        // otherwise they would carry over into the next test.
        QuickMenu.close("test")
        QuickMenu.screens.intValue = 0
    }

    /**
     * Dispatches one key event. downTime defaults to 1 000 ms and eventTime to downTime, so
     * eventTime = 1 600 with repeat = 1 stands for a key held 600 ms.
     */
    private fun key(code: Int, action: Int, downTime: Long = 1_000, eventTime: Long = downTime, repeat: Int = 0) =
        activity.dispatchKeyEvent(KeyEvent(downTime, eventTime, action, code, repeat))

    @Test
    fun aLearnedColourKeyArrivesAsItsColour() {
        val seen = mutableListOf<Int>()
        // The recorder replaces the activity's handler, so the test sees the code the activity
        // forwards: F5, learned as colour key 1, must arrive as KEYCODE_PROG_GREEN.
        activity.formulerRemoteKeyHandler = { seen += it; true }
        assertTrue(key(KeyEvent.KEYCODE_F5, KeyEvent.ACTION_DOWN))
        assertEquals(listOf(KeyEvent.KEYCODE_PROG_GREEN), seen)
    }

    @Test
    fun recallRunsOnceOnTheLearnedKeyAndOnALongBack() {
        var recalls = 0
        activity.liveRecallHandler = { recalls++ }
        // A down, an auto-repeated down and an up of the learned key must all be consumed and give
        // exactly one recall, so repeats do not recall again.
        assertTrue(key(KeyEvent.KEYCODE_F6, KeyEvent.ACTION_DOWN))
        assertTrue(key(KeyEvent.KEYCODE_F6, KeyEvent.ACTION_DOWN, repeat = 1))
        assertTrue(key(KeyEvent.KEYCODE_F6, KeyEvent.ACTION_UP))
        assertEquals(1, recalls)
        // Back held for 0.6 s: one recall, and the release is swallowed instead of going back.
        key(KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_DOWN)
        // The first back down alone does not recall; only the held repeat that follows does.
        assertEquals(1, recalls)
        assertTrue(key(KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_DOWN, eventTime = 1_600, repeat = 1))
        assertTrue(key(KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_UP, eventTime = 1_700))
        assertEquals(2, recalls)
        // The swallowed release never reached the back dispatcher, so the activity is still
        // running.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aLongInfoOpensTheQuickMenuAndBackClosesIt() {
        QuickMenu.screens.intValue = 1 // a screen that offers the menu is shown
        key(KeyEvent.KEYCODE_INFO, KeyEvent.ACTION_DOWN)
        // A single INFO down leaves the menu closed; the repeat on the next line is what opens it.
        assertFalse(QuickMenu.isOpen.value)
        assertTrue(key(KeyEvent.KEYCODE_INFO, KeyEvent.ACTION_DOWN, repeat = 1))
        assertTrue(QuickMenu.isOpen.value)
        // The release at 1 800 ms, after the long press, is consumed as well.
        assertTrue(key(KeyEvent.KEYCODE_INFO, KeyEvent.ACTION_UP, eventTime = 1_800))
        // With the menu open, back closes the menu instead of leaving, so the activity is not
        // finishing afterwards.
        assertTrue(key(KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_DOWN))
        assertTrue(key(KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_UP))
        assertFalse(QuickMenu.isOpen.value)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun escapeActsAsBack() {
        var backs = 0
        // A callback owned by the activity counts what reaches the back dispatcher; one escape
        // press must reach it exactly once.
        activity.onBackPressedDispatcher.addCallback(activity) { backs++ }
        key(KeyEvent.KEYCODE_ESCAPE, KeyEvent.ACTION_DOWN)
        key(KeyEvent.KEYCODE_ESCAPE, KeyEvent.ACTION_UP)
        assertEquals(1, backs)
    }
}

/** A first run behind the gate (a licence stored by an earlier activation), no playlist yet. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class FirstRunTest {
    /**
     * Wrapped by the rule chain below, like StartTest's rule, so the licence is stored before
     * launch.
     */
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain
        .outerRule(object : ExternalResource() {
            override fun before() {
                runBlocking {
                    // A licence valid for 30 days is stored with an unreachable server, so the app
                    // gets past the gate without any server answering.
                    AppSettings(ApplicationProvider.getApplicationContext())
                        .storeLicence(UNREACHABLE)
                }
            }
        })
        .around(compose)

    @Test
    fun aFirstRunWithoutAPlaylistLandsOnTheLoginScreen() {
        // Waits up to 10 s for the login screen's text; Home's route tag must then be absent.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Mes playlists").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(compose.onAllNodesWithTag(Screen.Home.route).fetchSemanticsNodes().isEmpty())
    }
}

/**
 * Starts behind the gate: a licence stored by an earlier activation (its server out of reach) and
 * a playlist on the provider stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class BehindTheGateTest {
    /**
     * Wrapped by the rule chain, so the licence, playlist and last playlist id are all in place
     * before the activity reads them.
     */
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain
        .outerRule(object : ExternalResource() {
            override fun before() {
                runBlocking {
                    val context = ApplicationProvider.getApplicationContext<Context>()
                    val settings = AppSettings(context)
                    settings.storeLicence(UNREACHABLE)
                    // The playlist targets the local provider server with its demo account. Its
                    // new row id is saved as the last playlist, so the app opens that playlist on
                    // start.
                    val id = PlaylistDatabase.getDatabase(context).playlistDao()
                        .insertPlaylist(Playlist(name = "DEMO", host = StubServers.provider(), user = "demo", pass = "demo"))
                    settings.setLastPlaylistId(id.toInt())
                }
            }
        })
        .around(compose)

    /**
     * Sends a full press, down then up, on the UI thread, then waits for Compose to go idle so the
     * next check sees the result.
     */
    private fun press(code: Int) {
        compose.runOnUiThread {
            compose.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
            compose.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        }
        compose.waitForIdle()
    }

    /** The bottom bar's tabs (NavigationBarItem); the side navigation's items are no tabs. */
    private val bottomBarTab = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)

    /**
     * Screens are recognised by their route, used as a test tag; this waits up to 10 s for at
     * least one such node.
     */
    private fun waitForTag(tag: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theShellShowsTheSideNavigationAndColourKeysReachTheirScreens() {
        waitForTag(Screen.Home.route)
        compose.onNodeWithText("Navigation").assertExists()
        compose.onNodeWithText("Déconnexion").assertExists()
        // Each colour key is a round trip from Home: open its screen, then back to Home, so every
        // key starts from the same place.
        for ((code, screen) in listOf(
            KeyEvent.KEYCODE_PROG_RED to Screen.Live,
            KeyEvent.KEYCODE_PROG_GREEN to Screen.Films,
            KeyEvent.KEYCODE_PROG_YELLOW to Screen.Series,
            KeyEvent.KEYCODE_PROG_BLUE to Screen.Guide,
        )) {
            press(code)
            waitForTag(screen.route)
            press(KeyEvent.KEYCODE_BACK)
            waitForTag(Screen.Home.route)
        }
    }

    /** Red from Home opens Live TV; the cursor is on its first channel. */
    private fun openLiveTv(): MainViewModel {
        waitForTag(Screen.Home.route)
        press(KeyEvent.KEYCODE_PROG_RED)
        waitForTag(Screen.Live.route)
        // ViewModelProvider on the activity returns its activity-scoped MainViewModel, whose
        // stream list is read below.
        val vm = ViewModelProvider(compose.activity)[MainViewModel::class.java]
        compose.waitUntil(10_000) { vm.streams.isNotEmpty() }
        // The channel list takes the focus in its first frames (ChannelsFocusLoop).
        compose.mainClock.advanceTimeBy(1_000)
        return vm
    }

    @Test
    fun onLiveTvTheColourKeysActOnTheChannelUnderTheCursor() {
        val vm = openLiveTv()
        // The cursor is on the first channel, FR: Demo Une FHD, with a 7-day archive.
        press(KeyEvent.KEYCODE_PROG_BLUE)
        val dao = PlaylistDatabase.getDatabase(ApplicationProvider.getApplicationContext()).playlistDao()
        // awaitOffMain reads the DAO off the main thread while the looper keeps turning. The
        // favourites must become exactly [101], the channel blue was pressed on.
        compose.waitUntil(10_000) { awaitOffMain { dao.getFavoriteChannels(vm.currentPlaylistId.value!!).first() }.map { it.streamId } == listOf(101) }
        // Yellow then opens that same channel's archive, tagged catchup_programs.
        press(KeyEvent.KEYCODE_PROG_YELLOW)
        waitForTag("catchup_programs")
        assertEquals(101, vm.selectedCatchupStream?.streamId)
    }

    /** OK on Live TV's first channel, on the given engine. */
    private fun okOnTheFirstChannel(engine: String): MainViewModel {
        val settings = AppSettings(compose.activity)
        // The engine setting is written off the main thread for the deadlock reason given at
        // awaitOffMain.
        awaitOffMain { settings.setPlayerEngine(engine) }
        // The emulated clock starts near the boot, where the system player's 600 ms key spacing
        // (counted from 0) would swallow any key.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val vm = openLiveTv()
        // OK on the focused first channel must start stream 101.
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        compose.waitUntil(10_000) { vm.playingLiveStreamId == 101 }
        return vm
    }

    /** OK on Live TV's first channel, then channel up at once: the player has the keys from its start. */
    private fun channelUpRightAfterOk(engine: String): MainViewModel {
        val vm = okOnTheFirstChannel(engine)
        // Channel up right after OK must move playback to 102, the next channel.
        press(KeyEvent.KEYCODE_CHANNEL_UP)
        compose.waitUntil(10_000) { vm.playingLiveStreamId == 102 }
        return vm
    }

    @Test
    fun theExoPlayerTakesChannelUpRightAfterOk() {
        val vm = channelUpRightAfterOk(AppSettings.ENGINE_EXO)
        // findView searches the window's view tree for the ExoPlayer view. The URI of its current
        // item must be the one the view model builds for channel 102 and its direct source.
        val view = compose.activity.window.decorView.findView(PlayerView::class.java)!!
        val stream = vm.streams.first { it.streamId == 102 }
        assertEquals(vm.liveUrlFor(102, stream.directSource), view.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
    }

    @Test
    fun theSystemPlayerTakesChannelUpRightAfterOk() {
        channelUpRightAfterOk(AppSettings.ENGINE_SYSTEM)
        // single() throws unless exactly one node carries the system-player tag.
        compose.onAllNodesWithTag("system-player").fetchSemanticsNodes().single()
    }

    @Test
    fun theSystemPlayerStopsWithTheAppAndStartsAgainWithIt() {
        okOnTheFirstChannel(AppSettings.ENGINE_SYSTEM)
        // Robolectric's VideoView shadow records the URI it was given and the state it was put in,
        // and decodes nothing.
        val video = shadowOf(compose.activity.window.decorView.findView(VideoView::class.java)!!)
        compose.waitUntil(10_000) { video.videoURIString != null }
        // The stream is ready: the player starts it.
        compose.runOnIdle { video.onPreparedListener.onPrepared(MediaPlayer()) }
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        // Kept for the wait after resume: the URI must change, so reusing this one would time out.
        val relayed = video.videoURIString
        // CREATED takes the activity through onPause and onStop, and the video must be stopped by
        // then.
        compose.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        assertEquals(ShadowVideoView.STOP, video.currentVideoState)
        // Back on screen, the channel plays again through a new relay.
        compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        compose.waitUntil(10_000) { video.videoURIString != relayed }
    }

    @Test
    fun theExoPlayerStopsALiveChannelWithTheAppAndStartsItAgain() {
        okOnTheFirstChannel(AppSettings.ENGINE_EXO)
        val player = compose.activity.window.decorView.findView(PlayerView::class.java)!!.player!!
        // Waits until the player has left IDLE, meaning it was prepared, before the app is
        // stopped.
        compose.waitUntil(10_000) { player.playbackState != Player.STATE_IDLE }
        compose.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        // Stopping the app must bring the player back to IDLE.
        assertEquals(Player.STATE_IDLE, player.playbackState)
        compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        // After resume the player must be prepared again and set to play.
        compose.waitUntil(10_000) { player.playbackState != Player.STATE_IDLE && player.playWhenReady }
    }

    @Test
    fun theNavigationShowsOnHomeAndHidesOnThePlayer() {
        waitForTag(Screen.Home.route)
        // The side navigation's heading, and the bottom bar's five tabs.
        val side = compose.onAllNodesWithText("Navigation")
        val tabs = compose.onAllNodes(bottomBarTab)
        assertEquals(1, side.fetchSemanticsNodes().size)
        assertEquals(5, tabs.fetchSemanticsNodes().size)
        compose.waitUntil(10_000) { compose.onAllNodesWithText("FR: Demo Une FHD").fetchSemanticsNodes().isNotEmpty() }
        // Clicking the first node with the channel's name opens the live player.
        compose.onAllNodesWithText("FR: Demo Une FHD")[0].performClick()
        // The live player's band (its Infos button) in Home's place.
        compose.waitUntil(10_000) {
            compose.onAllNodesWithTag(Screen.Home.route).fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodesWithText("Infos").fetchSemanticsNodes().isNotEmpty()
        }
        // The same finders are queried again, so they show whether both the side navigation and
        // the tabs have left the tree.
        assertTrue(side.fetchSemanticsNodes().isEmpty() && tabs.fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun aNoticeShowsAboveTheBottomBar() {
        waitForTag(Screen.Home.route)
        val text = "Changement de playlist impossible."
        // The notice is shown from the UI thread; its bounds are then compared with the tabs'.
        compose.runOnUiThread { AppNotice.show(compose.activity, text, false) }
        val notice = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot
        val tabs = compose.onAllNodes(bottomBarTab).fetchSemanticsNodes()
        // The notice's bottom edge must not pass the top edge of the topmost tab, so the two do
        // not overlap.
        assertTrue(notice.bottom <= tabs.minOf { it.boundsInRoot.top })
    }

    @Test
    fun backTwiceOnTheRootQuits() {
        waitForTag(Screen.Home.route)
        press(KeyEvent.KEYCODE_BACK)
        // The first back on Home keeps the app open; only the second one finishes it.
        assertFalse(compose.activity.isFinishing)
        press(KeyEvent.KEYCODE_BACK)
        assertTrue(compose.activity.isFinishing)
    }
}
