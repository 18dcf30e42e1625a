/*
 * Tests how RelayAccess, ManagedVpnService and VpnCurfew react to a ManagedVpnPolicy and a chosen
 * mode. The shell tests launch MainActivity, answer the VPN consent request and look for the
 * service start. The policy test lets the operator server from StubServers refuse and checks that
 * grants, modes and relay URLs are withdrawn and that the service stops itself. The rules test
 * covers the relay URL format, the refused policies and the nightly cut-off. RelayAccess keeps its
 * state across tests in the same process, so every class clears it after each test, mode included.
 */
package app.zaldebex.player.utils

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import app.zaldebex.player.MainActivity
import app.zaldebex.player.StubServers
import app.zaldebex.player.TV
import app.zaldebex.player.UNREACHABLE
import app.zaldebex.player.storeLicence
import app.zaldebex.player.data.local.AppSettings
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import org.robolectric.annotation.Config
import java.util.Calendar

/**
 * 64 lowercase hex characters; the rules test shows that its uppercase form is refused.
 */
private val TOKEN = "0123456789abcdef".repeat(4)

/**
 * Every policy is authorized and has one relay server with relay policy 3, so only transport,
 * token and active decide whether access is granted.
 */
private fun policy(transport: String, token: String? = TOKEN, active: Boolean = true) = ManagedVpnPolicy(
    authorized = true, active = active, transport = transport,
    relayServers = listOf(RelayServer("eu", "https://eu.relay.test/", "EUROPE")), relayPolicy = 3, relayToken = token,
)

/** Behind the gate: a licence stored by an earlier activation, its server out of reach. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class ManagedVpnShellTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    // The real MainActivity launches only after the licence is stored, so its shell is what reacts
    // to the RelayAccess changes below.
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain
        .outerRule(object : ExternalResource() {
            override fun before() = runBlocking {
                AppSettings(context).storeLicence(UNREACHABLE)
            }
        })
        .around(compose)

    @After
    fun reset() = RelayAccess.clear(keepMode = false)

    @Test
    fun theConsentStartsTheServiceWhenTheTunnelIsGrantedAndChosen() {
        // The policy server is out of reach, so the shell's polling keeps this granted state.
        compose.runOnUiThread {
            // A vpn-transport policy together with tunnel mode is what leads the shell to request
            // consent.
            RelayAccess.update(context, policy("vpn"))
            RelayAccess.setMode(context, RelayAccess.MODE_TUNNEL)
        }
        // Android asks the user first (VpnService.prepare); the user allows it.
        val activity = shadowOf(compose.activity)
        // The consent screen is started for result, and the wait ends once the shadow has recorded
        // it.
        compose.waitUntil(10_000) { activity.peekNextStartedActivityForResult() != null }
        val request = activity.nextStartedActivityForResult
        // Returning RESULT_OK with the same intent completes the request as if the user had
        // allowed it.
        compose.runOnUiThread { activity.receiveResult(request.intent, Activity.RESULT_OK, null) }
        compose.waitUntil(10_000) {
            // nextStartedService pops one recorded intent per call and generateSequence stops at
            // the first null, so this scans every service start so far.
            generateSequence { shadowOf(context).nextStartedService }
                .any { it.component?.className == ManagedVpnService::class.java.name }
        }
    }

    @Test
    fun aConsentGivenWhileAwayStartsTheServiceOnTheReturn() {
        compose.runOnUiThread {
            RelayAccess.update(context, policy("vpn"))
            RelayAccess.setMode(context, RelayAccess.MODE_TUNNEL)
        }
        // The user turns the request down, then allows the VPN away from the app.
        val activity = shadowOf(compose.activity)
        compose.waitUntil(10_000) { activity.peekNextStartedActivityForResult() != null }
        val request = activity.nextStartedActivityForResult
        compose.runOnUiThread { activity.receiveResult(request.intent, Activity.RESULT_CANCELED, null) }
        compose.waitForIdle()
        // With a null prepare result, VpnService.prepare reports that consent is already held, as
        // after allowing it outside the app.
        ShadowVpnService.setPrepareResult(null)
        // Stepping back to STARTED and then to RESUMED replays a return to the app, and that
        // return alone must start the service.
        compose.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        compose.waitUntil(10_000) {
            generateSequence { shadowOf(context).nextStartedService }
                .any { it.component?.className == ManagedVpnService::class.java.name }
        }
    }
}

/**
 * The policy from the operator stand-in (the stored licence's server). The shell itself can't stay
 * open on it, since the same stand-in refuses the licence: the polling runs on its own here.
 */
@RunWith(RobolectricTestRunner::class)
class ManagedVpnPolicyTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain
        .outerRule(object : ExternalResource() {
            override fun before() = runBlocking {
                shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
                // Unlike the shell tests, this licence points at the operator server, whose answer
                // is what the polling applies.
                AppSettings(context).storeLicence(StubServers.operator())
            }
        })
        .around(compose)

    @After
    fun reset() = RelayAccess.clear(keepMode = false)

    @Test
    fun theStandInsAnswerLeavesTheTunnelOffAndLiveUrlsDirect() {
        // A granting policy with both transports and relay mode makes liveUrl non-null before any
        // polling has run.
        RelayAccess.update(context, policy("both"))
        RelayAccess.setMode(context, RelayAccess.MODE_RELAY)
        assertNotNull(RelayAccess.liveUrl(101, "5"))
        // The polling brings the stand-in's "not authorized": no tunnel, no mode, no relay URL.
        compose.setContent { RelayAccess.Track(LocalContext.current) }
        // Once the operator's answer is applied, the tunnel grant is false, no modes are offered
        // and liveUrl returns null.
        compose.waitUntil(10_000) { RelayAccess.tunnelGranted.value == false }
        assertTrue(RelayAccess.modes.value.isEmpty())
        assertNull(RelayAccess.liveUrl(101, "5"))

        // The service fetches the same answer and stops without bringing the tunnel up.
        val controller = Robolectric.buildService(ManagedVpnService::class.java).create()
        try {
            compose.waitUntil(10_000) { shadowOf(controller.get()).isStoppedBySelf }
        } finally {
            // destroy runs even when the wait times out, so the service does not reach the next
            // test.
            controller.destroy()
        }
        assertFalse(ManagedVpnService.running)
    }
}

@RunWith(RobolectricTestRunner::class)
class ManagedVpnRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun reset() = RelayAccess.clear(keepMode = false)

    @Test
    fun relayGrantNeedsAnActiveRelayPolicyRelayModeAndAHexToken() {
        RelayAccess.update(context, policy("relay"))
        assertNull(RelayAccess.liveUrl(101, "5")) // mode still off
        RelayAccess.setMode(context, RelayAccess.MODE_RELAY)
        // Built from the relay base URL, then live, relay policy 3, the token, the second argument
        // 5 and stream 101 with a .ts extension.
        assertEquals("https://eu.relay.test/live/3/$TOKEN/5/101.ts", RelayAccess.liveUrl(101, "5"))
        assertNull(RelayAccess.liveUrl(101, null)) // not a managed playlist
        // Each refused policy replaces the grant in turn; its toString labels whichever case
        // fails.
        for (refused in listOf(policy("relay", TOKEN.uppercase()), policy("relay", active = false), policy("vpn"))) {
            RelayAccess.update(context, refused)
            assertNull(refused.toString(), RelayAccess.liveUrl(101, "5"))
        }
        // After the last, vpn-only, policy the offered modes are off and tunnel.
        assertEquals(listOf(RelayAccess.MODE_OFF, RelayAccess.MODE_TUNNEL), RelayAccess.modes.value)
        assertEquals(RelayAccess.MODE_OFF, RelayAccess.mode(context)) // relay isn't offered by a vpn policy
    }

    @Test
    fun curfewCutsOffAtTheNext23hAfterThePeriodStarted() {
        // A day at 22:00:00.000 local time; at23 is the same day at 23:00.
        val day = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 10, 22, 0, 0); set(Calendar.MILLISECOND, 0) }
        val at23 = (day.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, 23) }.timeInMillis
        // From 22:00 the cut-off is one hour later, and from exactly 23:00 it is the next 23:00,
        // 86 400 000 ms on.
        assertEquals(at23, VpnCurfew.nextCutoff(day.timeInMillis))
        assertEquals(at23 + 24 * 3600_000L, VpnCurfew.nextCutoff(at23))

        val prefs = context.getSharedPreferences("managed_vpn", Context.MODE_PRIVATE)
        // With no period opened yet, untilCutoff returns Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, VpnCurfew.untilCutoff(prefs))
        assertFalse(VpnCurfew.expired(prefs)) // opens a period now
        // Once a period is open, at most 24 hours remain before its cut-off.
        assertTrue(VpnCurfew.untilCutoff(prefs) in 1..24 * 3600_000L)
        // A period started at that 22:00 is past its 23:00 cut-off, so it has expired and no time
        // remains.
        prefs.edit().putLong("curfew_since", day.timeInMillis).commit()
        assertTrue(VpnCurfew.expired(prefs))
        assertEquals(0L, VpnCurfew.untilCutoff(prefs))
        prefs.edit().putLong("curfew_since", System.currentTimeMillis() + 3600_000L).commit()
        assertFalse(VpnCurfew.expired(prefs)) // a start in the future counts from now
    }
}
