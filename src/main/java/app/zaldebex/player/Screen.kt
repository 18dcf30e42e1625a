/*
 * Closed set of navigation destinations, each a singleton carrying its icon, route and on-screen
 * label. Because the class is sealed, a when over Screen can be exhaustive without an else.
 * Singletons compare by identity, as in the Screen.Home check of TvSideNavigationTask.
 */
package app.zaldebex.player

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.PlaylistPlay
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.ui.graphics.vector.ImageVector

sealed class Screen(val icon: ImageVector, val route: String, val label: String) {
    object Home : Screen(Icons.Default.Home, "main_menu", "ACCUEIL")
    /**
     * Route strings differ from the names, as with epg here and categories for Live, so navigation
     * must use route rather than label; epg is the route MainActivityLambda99 navigates to.
     */
    object Guide : Screen(Icons.Default.CalendarMonth, "epg", "GUIDE")
    object Live : Screen(Icons.Default.Tv, "categories", "TV DIRECT")
    object Films : Screen(Icons.Default.Movie, "films", "FILMS")
    object Series : Screen(Icons.Default.VideoLibrary, "series", "SÉRIES")
    object Playlists : Screen(Icons.Default.PlaylistPlay, "playlists", "LISTES")
    object Settings : Screen(Icons.Default.Settings, "settings", "RÉGLAGES")
    object Quit : Screen(Icons.Default.ExitToApp, "quit", "QUITTER")
}
