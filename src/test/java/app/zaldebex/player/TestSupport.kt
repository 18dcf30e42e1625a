package app.zaldebex.player

import android.app.Application
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.utils.ProviderLine

/**
 * The tests' application (robolectric.properties). Robolectric gives each test a new application
 * and files directory, but DataStore's preferencesDataStore delegate keeps the store of the first
 * context it saw for the whole run: it is dropped here, so that every test starts from empty
 * settings of its own. The provider line store (process-wide, attached at the app's start) is
 * given this application's preferences too, so no test sees another's line block.
 */
class TestApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        val delegate = Class.forName(AppSettings::class.java.name + "Kt")
            .getDeclaredField("dataStore\$delegate").apply { isAccessible = true }.get(null)
        delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
        ProviderLine.attach(this)
    }
}
