/*
 * Renders a screen for managing saved Xtream playlists, with dialogs to add, edit, delete and
 * unlock them. PlaylistScreen holds all dialog and pending-activation state and passes lambdas
 * down to WgmPlaylists. WgmPlaylists lays out a header and a two-column grid of WgmPlaylistCard.
 * Each card raises events through its WgmPill and WgmRoundIcon buttons. These composables never
 * change a playlist themselves: every add, edit, delete, activation and unlock goes back up
 * through the caller's callbacks. On first display, and whenever the list size or active playlist
 * changes, the screen scrolls to the active card and gives focus to its activation pill.
 */
package app.zaldebex.player.ui.playlist

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.ui.WgmDialog
import app.zaldebex.player.ui.WgmField
import app.zaldebex.player.ui.WgmGhostAction
import app.zaldebex.player.ui.WgmSolidAction
import app.zaldebex.player.ui.wgmTone
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Serves both creation (playlist is null) and editing. onSave gets host, user and password
 * trimmed. A blank name becomes "Playlist"; any other name is passed untrimmed. Save stays
 * disabled unless the trimmed host starts with "http" and the user is not blank. A new playlist
 * also needs a non-blank password.
 */
@Composable
fun PlaylistFormDialog(
    playlist: Playlist?,
    onDismiss: () -> Unit,
    onSave: (name: String, host: String, user: String, password: String) -> Unit
) {
    // Keying on playlist resets all four fields when a different playlist is passed, so the values
    // of one edit cannot carry into the next.
    var name by remember(playlist) { mutableStateOf(playlist?.name.orEmpty()) }
    var host by remember(playlist) { mutableStateOf(playlist?.host.orEmpty()) }
    var user by remember(playlist) { mutableStateOf(playlist?.user.orEmpty()) }
    // The password is never prefilled, even when editing. An empty field therefore means "keep the
    // stored one", which is why canSave only demands it for new playlists.
    var password by remember(playlist) { mutableStateOf("") }
    val isEdit = playlist != null
    // Editing keeps the stored password when the field is left empty.
    val canSave = host.trim().startsWith("http") &&
        user.trim().isNotEmpty() && (isEdit || password.trim().isNotEmpty())
    // The first field takes focus when the dialog opens, so the remote can act on it at once.
    val firstField = remember { FocusRequester() }
    // Runs once each time the dialog enters composition. runCatching absorbs the failure
    // requestFocus raises if the field's requester is not attached yet.
    LaunchedEffect(Unit) { runCatching { firstField.requestFocus() } }
    WgmDialog(
        title = if (isEdit) "Modifier la playlist" else "Nouvelle playlist",
        subtitle = "Collez un lien Xtream complet : l'adresse, l'utilisateur et le mot de passe se remplissent seuls.",
        onDismiss = onDismiss,
        content = {
            WgmField(
                "tv_playlist_form_name", name, { name = it }, "Nom (optionnel)",
                focusRequester = firstField,
            )
            WgmField(
                "tv_playlist_form_host", host,
                {
                    // A full panel link pasted into the server field is split into its parts.
                    app.zaldebex.player.data.remote.XtreamLink.parse(it)?.let { c ->
                        host = c.host
                        // Only empty fields are filled from the parsed link, so a user or password
                        // typed before the paste is kept. If parse returns null, the raw text is
                        // stored as the host unchanged.
                        if (user.isBlank()) user = c.user
                        if (password.isBlank()) password = c.password
                    } ?: run { host = it }
                },
                "Serveur (http://…)",
            )
            WgmField(
                "tv_playlist_form_user", user, { user = it }, "Utilisateur",
            )
            WgmField(
                "tv_playlist_form_password", password, { password = it },
                "Mot de passe", password = true,
            )
        },
        actions = {
            WgmGhostAction("Annuler", onClick = onDismiss)
            Spacer(Modifier.width(8.dp))
            WgmSolidAction(
                if (isEdit) "Enregistrer" else "Ajouter",
                onClick = {
                    onSave(
                        name.ifBlank { "Playlist" },
                        host.trim(),
                        user.trim(),
                        password.trim(),
                    )
                },
                enabled = canSave,
            )
        },
    )
}

/**
 * Owns which dialog is open and which playlist it targets. Delete and unlock use plain
 * confirmation dialogs. The form dialog is reused for adding and editing, and at save time it
 * routes to onAdd or onEdit depending on editing.
 */
@Composable
fun PlaylistScreen(
    playlists: List<Playlist>,
    unlockedCount: Int,
    currentId: Int?,
    onAdd: (name: String, host: String, user: String, password: String) -> Unit,
    onEdit: (playlist: Playlist, name: String, host: String, user: String, password: String) -> Unit,
    onDelete: (Playlist) -> Unit,
    onSelect: (playlist: Playlist, onDone: () -> Unit) -> Unit,
    onDeactivate: () -> Unit,
    onRecover: () -> Unit,
    onUnlock: (String) -> Unit,
) {
    var showForm by remember { mutableStateOf(false) }
    var editing by remember { mutableStateOf<Playlist?>(null) }
    var deleting by remember { mutableStateOf<Playlist?>(null) }
    var showUnlock by remember { mutableStateOf(false) }
    // Cleared every time the unlock dialog is opened, so a previous attempt's PIN is never shown
    // again.
    var pin by remember { mutableStateOf("") }
    // Set when an activation starts and cleared only when the caller invokes the onDone lambda
    // passed to onSelect. While set, that card shows "Activation…" and its pill is disabled.
    // Selecting another card overwrites it with the newer id.
    var pendingId by remember { mutableStateOf<Int?>(null) }
    val gridState = rememberLazyGridState()
    val focusRequester = remember { FocusRequester() }
    // Index of the active playlist, or the first card when none is active.
    val initialIndex = remember(currentId, playlists) {
        // For example, ids [3, 7, 9] with currentId 7 give 1. A null or unknown currentId makes
        // indexOfFirst return -1, which falls back to 0.
        playlists.indexOfFirst { it.id == currentId }.takeIf { it >= 0 } ?: 0
    }
    // Re-runs when a playlist is added or removed or the active index moves. Scrolling first
    // brings the card that holds the focus requester into the grid before focus is requested.
    // runCatching absorbs the failure if the requester is still not attached.
    LaunchedEffect(playlists.size, initialIndex) {
        if (playlists.isNotEmpty()) {
            gridState.scrollToItem(initialIndex)
            runCatching { focusRequester.requestFocus() }
        }
    }
    // The Scaffold's content padding is ignored; WgmPlaylists applies its own padding.
    Scaffold(containerColor = MaterialTheme.colorScheme.background) { _ ->
        WgmPlaylists(
            playlists = playlists,
            unlockedCount = unlockedCount,
            currentId = currentId,
            pendingId = pendingId,
            initialIndex = initialIndex,
            defaultFocusRequester = focusRequester,
            carouselState = gridState,
            onAdd = {
                editing = null
                showForm = true
            },
            onRecover = onRecover,
            onUnlock = {
                pin = ""
                showUnlock = true
            },
            onSelect = { playlist ->
                pendingId = playlist.id
                onSelect(playlist) { pendingId = null }
            },
            onDeactivate = onDeactivate,
            onEdit = {
                editing = it
                showForm = true
            },
            onDelete = { deleting = it },
        )
        // editing is read when Save is clicked, not when the form opened. A null value adds a
        // playlist; otherwise the edited playlist is passed to onEdit with the new values.
        if (showForm) {
            PlaylistFormDialog(
                playlist = editing,
                onDismiss = { showForm = false },
                onSave = { name, host, user, password ->
                    val target = editing
                    if (target == null) {
                        onAdd(name, host, user, password)
                    } else {
                        onEdit(target, name, host, user, password)
                    }
                    showForm = false
                },
            )
        }
        // Shown while deleting is non-null. Confirming calls onDelete before clearing it.
        // Dismissing or cancelling only clears it, and nothing is deleted.
        deleting?.let { target ->
            WgmDialog(
                title = "Supprimer la playlist",
                subtitle = target.name,
                onDismiss = { deleting = null },
                content = {},
                actions = {
                    WgmGhostAction("Annuler", onClick = { deleting = null })
                    Spacer(Modifier.width(8.dp))
                    WgmSolidAction(
                        "Supprimer",
                        onClick = {
                            onDelete(target)
                            deleting = null
                        },
                        enabled = true,
                    )
                },
            )
        }
        // The PIN goes to onUnlock untrimmed and is not checked here. Confirm stays disabled while
        // the field is blank, and the dialog closes right after the call, whatever the outcome.
        if (showUnlock) {
            WgmDialog(
                title = "Déverrouiller",
                subtitle = "Saisissez le code parental.",
                onDismiss = { showUnlock = false },
                content = {
                    WgmField(
                        "tv_playlist_unlock_pin", pin, { pin = it },
                        "Code PIN", password = true,
                    )
                },
                actions = {
                    WgmGhostAction("Annuler", onClick = { showUnlock = false })
                    Spacer(Modifier.width(8.dp))
                    WgmSolidAction(
                        "Déverrouiller",
                        onClick = {
                            onUnlock(pin)
                            showUnlock = false
                        },
                        enabled = pin.isNotBlank(),
                    )
                },
            )
        }
    }
}

/**
 * Compact action pill: white fill on focus, accent-colored icon and label.
 */
@Composable
internal fun WgmPill(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    highlighted: Boolean = false,
) {
    // Updated by onFocusChanged. It drives the fill, border and tint so the focused pill stands
    // out under remote navigation.
    var focused by remember { mutableStateOf(false) }
    val accent = wgmTone(0xFF0B1530)
    val shape = RoundedCornerShape(12.dp)
    // Focus wins over highlighted. A focused pill is solid white even when highlighted, and only
    // unfocused pills show the 0.14 or 0.08 translucent fill.
    val fill = when {
        focused -> Color.White
        highlighted -> Color.White.copy(alpha = 0.14f)
        else -> Color.White.copy(alpha = 0.08f)
    }
    // Clipping before background keeps the fill inside the rounded shape. onFocusChanged sits
    // above clickable, so it sees the focus state of the clickable's focus target. Padding comes
    // last, so the whole padded area responds to clicks.
    val extra = modifier
        .clip(shape)
        .background(fill)
        .border(1.dp, Color.White.copy(alpha = if (focused) 1f else 0.2f), shape)
        .onFocusChanged { focused = it.isFocused }
        .clickable(enabled = enabled, onClick = onClick)
        .padding(horizontal = 16.dp, vertical = 10.dp)
    // Icon and label switch to the dark accent when focused, because white would vanish on the
    // solid white fill.
    val tint = if (focused) accent else Color.White
    Row(
        extra,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, Modifier.size(18.dp), tint = tint)
        Spacer(Modifier.width(8.dp))
        Text(
            label, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
            color = tint, maxLines = 1,
        )
    }
}

/**
 * Shows one playlist with its name, origin, expiration and actions. The card only reflects focus;
 * its pill and round icons take it. defaultFocusRequester is attached to the activation pill when
 * non-null.
 */
@Composable
internal fun WgmPlaylistCard(
    playlist: Playlist,
    selected: Boolean,
    pending: Boolean,
    defaultFocusRequester: FocusRequester?,
    onSelect: () -> Unit,
    onDeactivate: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
) {
    // Uses hasFocus rather than isFocused, so the card lights up while any of its child buttons is
    // focused.
    var focused by remember { mutableStateOf(false) }
    // A playlist counts as managed whenever managedPlaylistId is non-null. That flag picks the
    // subtitle and hides the edit and delete buttons.
    val managed = playlist.managedPlaylistId != null
    val shape = RoundedCornerShape(16.dp)
    // The card is a focus group: its commands take focus, the card only reflects it.
    Column(
        Modifier
            .fillMaxWidth()
            .focusGroup()
            .onFocusChanged { focused = it.hasFocus }
            .clip(shape)
            .background(Color.White.copy(alpha = if (focused) 0.10f else 0.05f))
            .border(
                if (focused) 2.dp else 1.dp,
                if (focused) Color.White else Color.White.copy(alpha = 0.12f),
                shape,
            )
            .padding(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                playlist.name, color = Color.White, fontSize = 19.sp,
                fontWeight = FontWeight.Bold, maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            // The badge appears only on the card whose id equals the screen's currentId.
            if (selected) {
                Text(
                    "ACTIVE", color = wgmTone(0xFF0B1530), fontSize = 11.sp,
                    fontWeight = FontWeight.Bold, letterSpacing = 1.sp,
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .background(MaterialTheme.colorScheme.primary)
                        .padding(horizontal = 8.dp, vertical = 3.dp),
                )
            }
        }
        Text(
            if (managed) "Gérée depuis le site" else "Playlist Xtream enregistrée",
            color = Color.White.copy(alpha = 0.55f), fontSize = 13.sp,
        )
        Row(
            Modifier.padding(top = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon and the label each call playlistExpirationColor, which uses the same
            // null/expired/future split as the label below.
            Icon(
                Icons.Filled.CalendarMonth, null,
                Modifier.size(15.dp),
                tint = playlistExpirationColor(playlist.expiresAtMillis),
            )
            Spacer(Modifier.width(6.dp))
            val expiresAt = playlist.expiresAtMillis
            // An expiry equal to the current time already counts as expired. Dates use day, full
            // French month name and year. The wording is computed during composition, so it
            // changes only when the card recomposes, not the moment the date passes.
            val expirationLabel = when {
                expiresAt == null -> "Expiration non communiquée"
                expiresAt <= System.currentTimeMillis() ->
                    "Playlist expirée le " +
                        SimpleDateFormat("d MMMM yyyy", Locale.FRENCH).format(Date(expiresAt))
                else ->
                    "Expire le " +
                        SimpleDateFormat("d MMMM yyyy", Locale.FRENCH).format(Date(expiresAt))
            }
            Text(
                expirationLabel,
                color = playlistExpirationColor(playlist.expiresAtMillis),
                fontSize = 13.sp,
            )
        }
        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label checks pending before selected, so an in-flight activation always reads
            // "Activation…". A click deactivates the active playlist and selects any other.
            // Unselected cards get the highlighted fill to invite activation.
            WgmPill(
                if (selected) Icons.Filled.Stop else Icons.Filled.PlayArrow,
                when {
                    pending -> "Activation…"
                    selected -> "Désactiver"
                    else -> "Activer"
                },
                enabled = !pending,
                highlighted = !selected,
                modifier = Modifier
                    .weight(1f)
                    .then(defaultFocusRequester?.let { Modifier.focusRequester(it) } ?: Modifier),
                onClick = { if (selected) onDeactivate() else onSelect() },
            )
            // Playlists managed from the website cannot be edited or deleted here.
            if (!managed) {
                WgmRoundIcon(Icons.Filled.Edit, "Modifier", onEdit)
                WgmRoundIcon(Icons.Filled.Delete, "Supprimer", onDelete, destructive = true)
            }
        }
    }
}

/**
 * Draws the header and then either an empty-state message or a two-column grid of cards.
 * carouselState is owned by the caller so that PlaylistScreen can scroll it. initialIndex chooses
 * the card that receives defaultFocusRequester.
 */
@Composable
internal fun WgmPlaylists(
    playlists: List<Playlist>,
    unlockedCount: Int,
    currentId: Int?,
    pendingId: Int?,
    initialIndex: Int,
    defaultFocusRequester: FocusRequester,
    carouselState: LazyGridState,
    onAdd: () -> Unit,
    onRecover: () -> Unit,
    onUnlock: () -> Unit,
    onSelect: (Playlist) -> Unit,
    onDeactivate: () -> Unit,
    onEdit: (Playlist) -> Unit,
    onDelete: (Playlist) -> Unit,
) {
    val bg = Brush.verticalGradient(
        0.00f to wgmTone(0xFF1C1650),
        0.40f to wgmTone(0xFF0A1030),
        1.00f to wgmTone(0xFF060B1E),
    )
    Column(
        Modifier
            .fillMaxSize()
            .background(bg)
            .padding(start = 28.dp, top = 22.dp, end = 28.dp, bottom = 12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(
                    "Mes playlists", color = Color.White, fontSize = 26.sp,
                    fontWeight = FontWeight.Bold,
                )
                // Plural "s" only above one: 0 and 1 show "enregistrée", and 2 shows
                // "enregistrées".
                Text(
                    "${playlists.size} enregistrée${if (playlists.size > 1) "s" else ""}",
                    color = Color.White.copy(alpha = 0.55f), fontSize = 13.sp,
                )
            }
            WgmPill(Icons.Filled.Add, "Ajouter", onClick = onAdd)
            Spacer(Modifier.width(10.dp))
            WgmPill(Icons.Filled.Refresh, "Récupérer du portail", onClick = onRecover)
            // The unlock pill, with its spacer, appears only when unlockedCount is positive.
            if (unlockedCount > 0) {
                Spacer(Modifier.width(10.dp))
                WgmPill(Icons.Filled.Lock, "Déverrouiller", onClick = onUnlock)
            }
        }
        Spacer(Modifier.height(16.dp))
        // With no playlists no card exists, so defaultFocusRequester stays unattached.
        // PlaylistScreen's effect skips requesting focus in that case.
        if (playlists.isEmpty()) {
            Box(
                Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    "Aucune liste Xtream enregistrée",
                    color = Color.White.copy(alpha = 0.6f),
                )
            }
        } else {
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.fillMaxSize(),
                state = carouselState,
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                // Items are matched by position. initialIndex must therefore be an index into this
                // same list, or no card gets the requester.
                itemsIndexed(playlists) { index, playlist ->
                    WgmPlaylistCard(
                        playlist = playlist,
                        selected = playlist.id == currentId,
                        pending = playlist.id == pendingId,
                        // Only the initially focused card carries the screen's focus requester.
                        defaultFocusRequester = if (index == initialIndex) defaultFocusRequester else null,
                        onSelect = { onSelect(playlist) },
                        onDeactivate = onDeactivate,
                        onEdit = { onEdit(playlist) },
                        onDelete = { onDelete(playlist) },
                    )
                }
            }
        }
    }
}

/**
 * Round 42dp icon button: white fill on focus, red tint for destructive actions.
 */
@Composable
internal fun WgmRoundIcon(
    icon: ImageVector,
    contentDescription: String?,
    onClick: () -> Unit,
    destructive: Boolean = false,
) {
    // Unlike WgmPill, this button has no enabled flag and is always clickable.
    var focused by remember { mutableStateOf(false) }
    Box(
        Modifier
            .size(42.dp)
            .clip(CircleShape)
            .background(Color.White.copy(alpha = if (focused) 1f else 0.08f))
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // When focused, the fill turns solid white, so a destructive icon uses a deeper red and
        // others use the dark accent. When unfocused, a lighter red or white is used on the
        // translucent fill.
        Icon(
            icon, contentDescription, Modifier.size(20.dp),
            tint = when {
                focused && destructive -> Color(0xFFD32F2F)
                focused -> wgmTone(0xFF0B1530)
                destructive -> Color(0xFFFF6B5E)
                else -> Color.White
            },
        )
    }
}

/**
 * A null expiry gives dimmed onSurface. An expiry at or before now gives the error color, and a
 * future one gives primary. This matches the card's expiration label case for case.
 */
@Composable
fun playlistExpirationColor(millis: Long?): Color {
    val colors = MaterialTheme.colorScheme
    return if (millis == null) {
        colors.onSurface.copy(alpha = 0.55f)
    } else if (millis <= System.currentTimeMillis()) {
        colors.error
    } else {
        colors.primary
    }
}
