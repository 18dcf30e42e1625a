package app.zaldebex.player.utils

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.delay

/**
 * Held-connection state for the relay / user-VPN entitlement.
 *
 * [update] is called with the parsed [ManagedVpnPolicy]. Two mechanisms:
 *  - relay : builds live segment URLs from the chosen server's base and the policy token.
 *  - vpn   : the app routes its traffic through the tunnel.
 *
 * Mode (Off/Relay/VPN) is a per-app preference within what the login allows.
 */
object RelayAccess {
    /**
     * Base has no trailing slash; policy and token are path segments of every live URL.
     */
    class Grant(val base: String, val policy: Long, val token: String)

    private const val SERVER_KEY = "relay_server"   // persisted user's chosen server name

    const val MODE_OFF = "off"
    const val MODE_RELAY = "relay"
    const val MODE_TUNNEL = "vpn"            // user-VPN: whole traffic through the tunnel

    @Volatile private var grant: Grant? = null
    @Volatile private var currentMode = MODE_OFF
    @Volatile private var lastPolicy: ManagedVpnPolicy? = null

    /** Bumps on every mode change; observable from Compose. */
    val modeVersion = mutableIntStateOf(0)

    /** Modes available to this login, in UI order (Off always included). Compose-observable. */
    val modes = mutableStateOf<List<String>>(emptyList(), neverEqualPolicy())
    /** Servers obtainable per the policy. Compose-observable. */
    val servers = mutableStateOf<List<String>>(emptyList(), neverEqualPolicy())
    /** name → display label. Compose-observable. */
    val serverLabels = mutableStateOf<Map<String, String>>(emptyMap(), neverEqualPolicy())
    /** User-VPN granted by the policy — Compose-observable. */
    val tunnelGranted = mutableStateOf<Boolean?>(null, neverEqualPolicy())

    /** Modes the login may pick (empty when not entitled). */
    fun allowedModes(p: ManagedVpnPolicy, relayAvailable: Boolean): List<String> {
        // An unknown transport, or "relay" with no usable server, gives an empty list, meaning not
        // entitled.
        return when (p.transport) {
            "relay" -> if (relayAvailable) listOf(MODE_OFF, MODE_RELAY) else emptyList()
            "vpn" -> listOf(MODE_OFF, MODE_TUNNEL)
            "both" -> listOf(
                MODE_OFF,
                MODE_RELAY.takeIf { relayAvailable },
                MODE_TUNNEL,
            ).filterNotNull().takeIf { it.size > 1 } ?: emptyList()
            else -> emptyList()
        }
    }

    /** Applies a freshly fetched policy. */
    fun update(context: Context, policy: ManagedVpnPolicy?) {
        // Fetch failures also arrive here as null, so one failed poll never revokes access.
        if (policy == null) return            // transient error: keep the last known state
        lastPolicy = policy
        apply(context)
    }

    /** Re-derives the state from lastPolicy. */
    fun apply(context: Context) {
        val p = lastPolicy ?: return
        val active = p.authorized && p.active
        // Falls back to the single relay base when the policy lists no servers; only http(s) bases are kept.
        val servers = p.relayServers.ifEmpty {
            p.relayBase?.let { listOf(app.zaldebex.player.utils.RelayServer("relay", it, "RELAIS")) }.orEmpty()
        }.filter { it.base.startsWith("http://") || it.base.startsWith("https://") }
        // This must run before server() is called below, because server() reads servers.value.
        this.modes.value = if (active) allowedModes(p, servers.isNotEmpty()) else emptyList()
        this.servers.value = if (active) servers.map { it.name } else emptyList()
        this.tunnelGranted.value = active && p.transport in setOf("vpn", "both")
        this.serverLabels.value = servers.associate {
            it.name to it.label
        }

        // base = server.base + token. Relay mode and a valid relay token only.
        val chosen = servers.firstOrNull { it.name == server(context) } ?: servers.firstOrNull()
        // A grant needs an active login, a relay transport, relay mode, a server, a positive
        // policy and a token of 64 lowercase hex digits.
        this.grant = if (active && p.transport in setOf("relay", "both")
            && modeFor(p) == MODE_RELAY && chosen != null && p.relayPolicy > 0 &&
            p.relayToken?.matches(Regex("[0-9a-f]{64}")) == true
        ) {
            Grant(chosen.base.trimEnd('/'), p.relayPolicy, p.relayToken)
        } else null
    }

    /** Drops the policy state; also resets the chosen mode unless [keepMode] is set. */
    fun clear(keepMode: Boolean) {
        // tunnelGranted returns to null, not false, so "no policy yet" stays distinct from "not
        // granted".
        if (!keepMode) currentMode = MODE_OFF
        grant = null
        lastPolicy = null
        modes.value = emptyList()
        servers.value = emptyList()
        serverLabels.value = emptyMap()
        tunnelGranted.value = null
    }

    /**
     * Periodic policy reload every 30 s while the lifecycle is at least STARTED.
     *
     * Lifecycle events restart the loop; leaving the composition clears the policy state.
     */
    @Composable
    fun Track(context: Context) {
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        val generation = remember { mutableIntStateOf(0) }
        DisposableEffect(lifecycle) {
            // Every lifecycle event bumps the key, restarting the loop below, so returning to
            // STARTED refetches at once instead of waiting out the delay.
            val observer = LifecycleEventObserver { _, _ ->
                generation.intValue++
            }
            lifecycle.addObserver(observer)
            RelayTrackDisposable(lifecycle, observer)
        }

        LaunchedEffect(context, lifecycle, generation.intValue) {
            while (true) {
                // Below STARTED the loop only sleeps and keeps the last state.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    val policy =
                        try {
                            fetchVpnPolicy(context.applicationContext)
                        } catch (_: Throwable) {
                            null
                        }
                    update(context, policy)
                }
                delay(30_000)
            }
        }
    }

    /** Live segment URL from the current grant, or null without one. */
    fun liveUrl(segIndex: Int, madInfoId: String?): String? {
        val g = grant ?: return null
        val did = madInfoId?.toLongOrNull()?.takeIf { it > 0 } ?: return null
        if (segIndex <= 0) return null
        return "${g.base}/live/${g.policy}/${g.token}/$did/$segIndex.ts"
    }

    fun mode(context: Context): String = lastPolicy?.let(::modeFor) ?: MODE_OFF

    /** Chosen mode if the policy allows it, otherwise off. */
    fun modeFor(p: ManagedVpnPolicy): String {
        // Relay counts as allowed even without a server, so a chosen relay mode survives an empty
        // list and only the grant is dropped.
        val allowed = allowedModes(p, relayAvailable = true)
        return currentMode.takeIf { it in allowed } ?: MODE_OFF
    }

    /** Chosen server: persisted value if still allowed, otherwise the first available one. */
    fun server(context: Context): String? {
        val allowed = servers.value
        val saved = context.getSharedPreferences("zaldebex_server", Context.MODE_PRIVATE)
            .getString(SERVER_KEY, null)
        return (saved?.takeIf { it in allowed }) ?: allowed.firstOrNull()
    }

    /** Stores the chosen relay server and re-derives the grant for it. */
    fun setServer(context: Context, name: String) {
        context.getSharedPreferences("zaldebex_server", Context.MODE_PRIVATE)
            .edit().putString(SERVER_KEY, name).apply()
        apply(context)
    }

    fun setMode(context: Context, newMode: String) {
        // Set before apply so the grant is re-derived for the new mode.
        currentMode = newMode
        modeVersion.intValue++                 // Compose-observable
        apply(context)
        if (newMode != MODE_TUNNEL) {
            // Leaving tunnel mode stops a running tunnel service.
            ManagedVpnService.instance?.requestStop()
        }
    }

    /** Whether the policy and the chosen mode route traffic through the tunnel. */
    fun usesTunnel(context: Context, p: ManagedVpnPolicy): Boolean = when (p.transport) {
        "vpn" -> modeFor(p) == MODE_TUNNEL
        "both" -> modeFor(p) == MODE_TUNNEL
        else -> false
    }
}
