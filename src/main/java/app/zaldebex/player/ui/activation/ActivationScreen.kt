package app.zaldebex.player.ui.activation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.R
import app.zaldebex.player.ui.theme.PanelBorder
import app.zaldebex.player.ui.theme.SurfaceDark
import app.zaldebex.player.ui.theme.TextSecondary
import app.zaldebex.player.utils.ActivationManager
import app.zaldebex.player.utils.LicenseAccess
import app.zaldebex.player.utils.TrialAccess
import app.zaldebex.player.utils.readDeviceIdentity

/**
 * Écran d'activation : montre la clé de l'appareil à saisir sur le site, interroge le serveur
 * d'activation à l'ouverture puis à chaque « Réessayer », et affiche sa réponse (date de la licence
 * ou refus). Une licence ou un essai actif passe par [onAccessChange] / [onTrialChange].
 */
@Composable
fun ActivationScreen(
    activationManager: ActivationManager,
    onAccessChange: (LicenseAccess) -> Unit,
    onTrialChange: (TrialAccess) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val identity = remember(context) { readDeviceIdentity(context) }
    var message by remember { mutableStateOf<String?>(null) }
    var checking by remember { mutableStateOf(true) }
    // Each retry bumps the key, so the check below runs again.
    var attempt by remember { mutableIntStateOf(0) }
    val retryFocus = remember { FocusRequester() }

    LaunchedEffect(attempt) {
        checking = true
        try {
            activationManager.activate(
                onMessage = { message = it },
                onLicense = onAccessChange,
                onTrial = onTrialChange,
            )
        } finally {
            checking = false
        }
    }
    LaunchedEffect(checking) {
        if (!checking) runCatching { retryFocus.requestFocus() }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .widthIn(max = 560.dp)
                .background(SurfaceDark, RoundedCornerShape(16.dp))
                .border(1.dp, PanelBorder, RoundedCornerShape(16.dp))
                .padding(28.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Image(
                painter = painterResource(id = R.drawable.zaldebex_icon_uhd),
                contentDescription = null,
                modifier = Modifier.size(72.dp),
            )
            Text(
                "Activation de ZALDEBEX",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurface,
            )
            Text(
                "Activez cet appareil sur le site avec la clé ci-dessous, puis touchez Réessayer.",
                color = TextSecondary,
                textAlign = TextAlign.Center,
                fontSize = 14.sp,
            )
            Text("Clé de l’appareil", color = TextSecondary, fontSize = 13.sp)
            Text(
                identity.deviceKey,
                color = MaterialTheme.colorScheme.primary,
                fontSize = 30.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
            )
            Text("Adresse MAC : ${identity.hardwareAddress}", color = TextSecondary, fontSize = 12.sp)
            if (checking) {
                CircularProgressIndicator(color = MaterialTheme.colorScheme.primary, modifier = Modifier.size(28.dp))
            } else {
                message?.let {
                    Text(it, color = MaterialTheme.colorScheme.onSurface, textAlign = TextAlign.Center, fontSize = 15.sp)
                }
            }
            Button(
                onClick = { attempt++ },
                enabled = !checking,
                modifier = Modifier.focusRequester(retryFocus),
            ) {
                Text("Réessayer", fontWeight = FontWeight.Bold)
            }
        }
    }
}
