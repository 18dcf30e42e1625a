/*
 * Holds one full set of MainMenuScreen arguments as read-only fields: item lists, per-item lookup
 * maps, layout flags and callbacks. The only behaviour is invoke, which passes each field
 * unchanged to MainMenuScreen. Nothing is copied or checked on the way, so the screen gets the
 * same list, map and lambda instances the caller captured.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester

// Runs MainMenuScreen again with the captured arguments when its scope recomposes.
internal class MainMenuScreenLambda1(
    private val items: List<BrowseItem?>,
    private val recent: ArrayList<RecentSearch?>,
    private val featured: List<BrowseItem?>,
    private val favorites: List<BrowseItem?>,
    private val history: List<BrowseItem?>,
    private val downloads: List<BrowseItem?>,
    private val progress: Map<ContentId?, TrackProgress?>,
    private val isLoading: Boolean,
    private val showHint: Boolean,
    private val showDialog: Boolean,
    private val thumbnails: Map<ContentId?, String?>,
    private val durations: Map<ContentId?, Long?>,
    private val isTablet: Boolean,
    private val onOpen: (ContentId?) -> Unit,
    private val onSearch: () -> Unit,
    private val onSettings: () -> Unit,
    private val onAbout: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onDismiss: () -> Unit,
    private val showFocus: Boolean,
    private val onContinue: () -> Unit,
    private val onRemove: () -> Unit,
    private val onLogin: () -> Unit,
    private val onLogout: () -> Unit,
    private val onHelp: () -> Unit,
    private val onSelect: (ContentId?) -> Unit,
    private val onLongPress: (BrowseItem?) -> Unit,
    private val onFavorite: (BrowseItem?) -> Unit,
    private val onDelete: (BrowseItem?) -> Unit,
    private val onPlay: ((Int) -> Unit)?,
    private val focusRequester: FocusRequester,
    private val onBack: () -> Unit,
    private val banners: List<Banner?>,
    private val onBanner: (Banner?) -> Unit,
    private val onMore: (ContentId?) -> Unit,
    private val onFilter: ((String?) -> Unit)?,
    private val isWide: Boolean
) : @Composable () -> Unit {
    // Marked composable so it may call the composable MainMenuScreen; invoking it outside a
    // composition is not allowed.
    @Composable
    override fun invoke() {
        // Arguments are positional, so their order must match MainMenuScreen's parameter order.
        // Several neighbours share a type, such as the Boolean flags and the () -> Unit callbacks,
        // so a swap would still compile. The nullable onPlay and onFilter are passed through as
        // they are, null included.
        MainMenuScreen(
            items,
            recent,
            featured,
            favorites,
            history,
            downloads,
            progress,
            isLoading,
            showHint,
            showDialog,
            thumbnails,
            durations,
            isTablet,
            onOpen,
            onSearch,
            onSettings,
            onAbout,
            onRefresh,
            onDismiss,
            showFocus,
            onContinue,
            onRemove,
            onLogin,
            onLogout,
            onHelp,
            onSelect,
            onLongPress,
            onFavorite,
            onDelete,
            onPlay,
            focusRequester,
            onBack,
            banners,
            onBanner,
            onMore,
            onFilter,
            isWide
        )
    }
}
