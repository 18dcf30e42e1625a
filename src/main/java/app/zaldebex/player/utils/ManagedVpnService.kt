package app.zaldebex.player.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import app.zaldebex.player.MainActivity

import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Config

import java.io.ByteArrayInputStream
import java.util.Objects

import kotlin.text.Charsets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * WireGuard tunnel for managed devices, run as a foreground service.
 * The tunnel is kept up as long as the management server reports this device
 * as both authorized AND active, and only until the curfew cutoff.
 *
 * The policy is fetched repeatedly; if it asks for the tunnel to be down we
 * tear it down, otherwise we (re)bring it up with the issued config.
 *
 * If the device is not authorized, the app is not routed through the tunnel, or
 * VpnService.prepare() reports missing permission, the service stops itself.
 * Once the curfew is reached (or the user stopped it), the tunnel is closed and
 * the stop is remembered in the preferences.
 */
class ManagedVpnService : Service() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private var backend: GoBackend? = null

    /**
     * This flag is written by requestStop and read from IO threads.
     */
    @Volatile private var stopping = false
    val preferences by lazy { getSharedPreferences("managed_vpn", Context.MODE_PRIVATE) }

    private val tunnel: Tunnel = object : Tunnel {
        override fun getName(): String = "ZALDEBEX"
        override fun onStateChange(newState: Tunnel.State) {}
    }

    private var currentConfig: String? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        running = true
        instance = this
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(
                NotificationChannel("managed_connection", "Connexion ZALDEBEX", NotificationManager.IMPORTANCE_LOW)
            )
        }
        val tapIntent = PendingIntent.getActivity(
            this, 0, Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        startForeground(
            NOTIFICATION_ID,
            NotificationCompat.Builder(this, "managed_connection")
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle("ZALDEBEX")
                .setContentText("Connexion gérée par votre administrateur")
                .setContentIntent(tapIntent)
                .setOngoing(true)
                .setSilent(true)
                .build()
        )
        scope.launch {
            // Keep checking until the service is stopped or the curfew cuts off.
            while (true) {
                if (stopping) return@launch
                val user_manual_pause = getSharedPreferences("managed_vpn", Context.MODE_PRIVATE).getBoolean(CURFEW_STOP, false)
                if(!user_manual_pause){
                    // Before the curfew cutoff, follow the server policy
                    if(VpnCurfew.untilCutoff(preferences)!=0L){
                        try {
                            SecureConnection.available
                            val policy: ManagedVpnPolicy = withContext(Dispatchers.IO) {fetchVpnPolicy(applicationContext)}
                            if(policy.authorized&&RelayAccess.usesTunnel(this@ManagedVpnService,policy)&&(VpnService.prepare(this@ManagedVpnService)==null)) {
                                if (stopping) return@launch
                                // False means onDestroy ran while the tunnel was coming up, so the
                                // loop must not continue.
                                if (!applyPolicy(policy)) return@launch
                            }else{
                                // Not authorized, not routed through the tunnel or VPN permission missing:
                                // stop everything.
                                stopTunnel()
                                stopSelf()
                                return@launch
                            }
                        } catch (_: Exception) { /* ignore, keep last state */ }
                        // Wakes at most every 15 s, or 100 ms past the cutoff if sooner, so the
                        // next pass sees the cutoff reached; e.g. 4 000 ms left gives a 4 100 ms
                        // sleep.
                        delay(minOf(15_000L,(VpnCurfew.untilCutoff(preferences)+100))) // Sleep before next check
                        continue
                    }
                }
                // Make sure everything is closed before stopping the service.

                val backend=this@ManagedVpnService.backend
                // Streams are closed and awaited before the tunnel goes down, and only when it is
                // up; with no tunnel there is nothing to drain.
                if(backend!=null&&backend.getState(tunnel)==Tunnel.State.UP){
                    VpnCurfew.closeStreams()
                    VpnCurfew.awaitStreamsClosed()
                }
                break
            }
            try { stopTunnel() } catch (_: Throwable) {}
            // Remembered so that a later start of the service skips the policy loop and goes
            // straight to shutdown.
            preferences.edit().putBoolean(CURFEW_STOP, true).apply()
            stopSelf()
        }
    }

    override fun onDestroy() {
        running = false
        if (instance === this) instance = null
        // The loop is cancelled before teardown so it cannot bring the tunnel back up.
        scope.cancel()
        try { stopTunnel() } catch (_: Throwable) {}
        super.onDestroy()
    }


    /** Returns false when the service stopped while the tunnel was being brought up. */
    private fun applyPolicy(policy: ManagedVpnPolicy): Boolean {
        if (!policy.active) {
            stopTunnel()
            return true
        }
        // No config in the policy leaves the current tunnel state as it is.
        val conf = policy.config ?: return true
        // Already running with this exact config — nothing to do.
        if (conf == currentConfig && backend?.getState(tunnel) == Tunnel.State.UP) return true

        // The tunnel applies to this app only.
        val scopedConf = conf.replace( "[Interface]", "[Interface]\nIncludedApplications = $packageName")

        val parsed = Config.parse(
            ByteArrayInputStream(Objects.requireNonNull(scopedConf.toByteArray(Charsets.UTF_8)))
        )
        // One backend is created lazily and reused for every later up or down.
        val backend = backend ?: GoBackend(applicationContext).also { backend = it }
        backend.setState(tunnel, Tunnel.State.UP, parsed)
        // The service was destroyed meanwhile: take the tunnel down again.
        if(!running) {
            backend.setState(tunnel, Tunnel.State.DOWN, null)
            return false
        }
        // The unscoped text is stored, because the check above compares it with the raw policy
        // config.
        currentConfig = policy.config

        VpnCurfew.expired(preferences)
        return true
    }


    fun requestStop() {
        if (stopping) return
        stopping = true
        scope.launch {
            delay(2_000)
            try { stopTunnel() } catch (_: Throwable) {}
            stopSelf()
        }
    }

    fun stopTunnel(){
        val b = backend
        if (b != null && b.getState(tunnel) == Tunnel.State.UP) {
            b.setState(tunnel, Tunnel.State.DOWN, null)
        }
        // Clearing this forces the next applyPolicy to bring the tunnel up again.
        currentConfig = null
        VpnCurfew.reset(preferences)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // If the process is killed, the system does not recreate the service.
        return START_NOT_STICKY
    }

    companion object {
        @Volatile var running: Boolean = false
            private set
        @Volatile internal var instance: ManagedVpnService? = null
            private set

        private const val NOTIFICATION_ID = 7301

        private const val CURFEW_STOP = "curfew_stopped"

    }
}
