package app.zaldebex.player

import android.app.Application
import app.zaldebex.player.data.local.AppSettings

/**
 * The tests' application (robolectric.properties). Robolectric gives each test a new application
 * and files directory, but DataStore's preferencesDataStore delegate keeps the store of the first
 * context it saw for the whole run: it is dropped here, so that every test starts from empty
 * settings of its own.
 */
class TestApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        val delegate = Class.forName(AppSettings::class.java.name + "Kt")
            .getDeclaredField("dataStore\$delegate").apply { isAccessible = true }.get(null)
        delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
    }
}
