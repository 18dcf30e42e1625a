/*
 * Gives the Robolectric tests a fresh process state and shared helpers. TestApplication clears
 * process-wide singletons each time it is created. awaitOffMain runs suspending work on a worker
 * thread while idling the main looper. storeLicence saves an expiry 30 days ahead, computed in
 * Long because 2 592 000 000 ms does not fit in an Int. texts() and findView walk a semantics tree
 * and a view tree depth-first, each node before its children.
 */
package app.zaldebex.player

import android.app.Application
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.data.local.PlaylistDatabase
import app.zaldebex.player.utils.ProviderLine

/**
 * The tests' application (robolectric.properties). Robolectric gives each test a new application
 * and files directory, but DataStore's preferencesDataStore delegate keeps the store of the first
 * context it saw for the whole run: it is dropped here, so that every test starts from empty
 * settings of its own. The Room singleton is dropped for the same reason (a fresh database each test).
 * The provider line store (process-wide, attached at the app's start) is given this application's
 * preferences too, so no test sees another's line block.
 */
class TestApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // The delegate is the static field dataStore$delegate of the file class AppSettingsKt.
        // Setting its INSTANCE to null makes the next access build a store for this test's
        // context.
        val delegate = Class.forName(AppSettings::class.java.name + "Kt")
            .getDeclaredField("dataStore\$delegate").apply { isAccessible = true }.get(null)
        delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
        // Room's singleton is the static INSTANCE field on PlaylistDatabase; clearing it makes
        // getDatabase open a new database.
        PlaylistDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        ProviderLine.attach(this)
        // The update server and the diagnostics collector are out of reach unless a test points them
        // at the operator stand-in.
        System.setProperty("update_server_url", UNREACHABLE)
        System.setProperty("diagnostics_server_url", UNREACHABLE)
    }
}

/**
 * Runs a suspending call (a settings write, a DAO read) on a background thread while the main
 * looper keeps turning, and returns its result. A runBlocking on the main thread can deadlock
 * against a view model whose first settings read waits for the main thread.
 */
fun <T> awaitOffMain(block: suspend () -> T): T {
    var result: Result<T>? = null
    // runCatching keeps any exception from the worker, so getOrThrow rethrows it on the calling
    // thread.
    val worker = Thread { result = runCatching { kotlinx.coroutines.runBlocking { block() } } }.apply { start() }
    val end = System.currentTimeMillis() + 20_000
    while (worker.isAlive) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Idling the main looper lets posted main-thread work, such as a view model's first
        // settings read, finish while the worker waits on it.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    // The worker's only job is to assign result, so it is set once the thread has ended.
    return result!!.getOrThrow()
}

/** Stores the licence an earlier activation would have left: valid for 30 days, from [server]. */
suspend fun AppSettings.storeLicence(server: String) =
    saveActivationLicense(System.currentTimeMillis() + 30L * 24 * 3600 * 1000, server)

/** The texts of this node and its descendants, in the order they are laid out and drawn. */
fun SemanticsNode.texts(): List<String> =
    config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }

/** The first view of [type] in this view's tree. */
fun <T : android.view.View> android.view.View.findView(type: Class<T>): T? = type.takeIf { it.isInstance(this) }?.cast(this)
    ?: (this as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).findView(type) } }
