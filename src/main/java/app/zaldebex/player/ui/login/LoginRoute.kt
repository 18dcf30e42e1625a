/*
 * Wires the login destination to the view model and the navigation. Home opens either when the
 * session is ready on its own or after a submitted login. The licence and trial states, and the
 * provider's block error, are handed down to LoginScreen for display.
 */
package app.zaldebex.player.ui.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController
import app.zaldebex.player.Screen
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.utils.LicenseAccess
import app.zaldebex.player.utils.TrialAccess

/** The "login" destination: LoginScreen signing in through the view model, then the home screen. */
@Composable
fun LoginRoute(
    viewModel: MainViewModel,
    navController: NavHostController,
    licenseAccess: LicenseAccess?,
    trialAccess: TrialAccess?,
) {
    val toHome = {
        navController.navigate(Screen.Home.route) {
            popUpTo("login") { inclusive = true }
            launchSingleTop = true
        }
    }
    // Once a session is open (auto-login done, or the form's login), the home screen takes over.
    LaunchedEffect(viewModel.host, viewModel.isAutoLoggingIn) {
        // This runs again whenever the host or the auto-login flag changes. It navigates only once
        // auto-login has finished and a host is set.
        if (!viewModel.isAutoLoggingIn && viewModel.host.isNotEmpty()) toHome()
    }
    val error = viewModel.error
    LoginScreen(
        // The result is not looked at: the home screen follows either way.
        onLogin = { name, host, user, password ->
            viewModel.login(name, host, user, password, null, null) { toHome() }
        },
        onOpenPlaylists = { navController.navigate(Screen.Playlists.route) },
        onOpenSettings = { navController.navigate(Screen.Settings.route) },
        locked = licenseAccess?.isActive != true,
        // An inactive trial counts as no trial.
        trialDaysLeft = trialAccess?.takeIf { it.isActive }?.remainingDays,
        // Only the provider's block (matched case-sensitively) reaches this screen.
        blockedMessage = error?.takeIf { it.startsWith("Le fournisseur a bloqué") },
    )
}
