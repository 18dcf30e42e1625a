/*
 * Maps preference snapshots to a nullable ActivationLicense stream, and
 * AppSettingsLicenseFlowCollector builds the license from each snapshot.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppSettingsLicenseFlow(private val flow: Flow<Preferences?>) : Flow<ActivationLicense?> {
    override suspend fun collect(collector: FlowCollector<ActivationLicense?>) {
        // Every upstream snapshot yields one downstream emission, which may be null.
        flow.collect(AppSettingsLicenseFlowCollector(collector))
    }
}
