package app.zaldebex.player.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** Servidor de ativação padrão. */
const val DEFAULT_ACTIVATION_SERVER_URL = "https://activation.example/"

/**
 * Extensão de top-level do Context. O delegate é criado uma única vez e
 * compartilhado por application context — o padrão recomendado do DataStore.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/** Estado default de "Lista Ao Vivo" · Modo de navegação · Minhas listas. */
val LIVE_RECENT_GROUP_DEFAULT: Boolean get() = true

/** Estado default de "Lista Ao Vivo" · Pré-visualizar canal na lista ao navegar. */
val LIVE_PREVIEW_DEFAULT: Boolean get() = true

/**
 * Typed reads and writes over the app's preferences DataStore. Defaults are applied when reading
 * and are never written back, so an unset key keeps reporting its default.
 */
class AppSettings(private val context: Context) {

    companion object {
        val DNS_KEY                       = stringPreferencesKey("dns_provider")
        val LAST_PLAYLIST_ID              = intPreferencesKey("last_playlist_id")
        val PLAYLIST_CHOICE_MADE_KEY      = booleanPreferencesKey("playlist_choice_made")
        val AUTO_LOGIN_KEY                = booleanPreferencesKey("auto_login")
        val NETWORK_BUFFER_KEY            = stringPreferencesKey("network_buffer")
        val LIVE_FORMAT_KEY               = stringPreferencesKey("live_stream_format")

        val PLAYER_ENGINE_KEY             = stringPreferencesKey("player_engine")
        val CHECK_UPDATES_KEY             = booleanPreferencesKey("check_updates")
        val PREFERRED_SUBTITLE_KEY        = stringPreferencesKey("preferred_subtitle_lang")
        val WATCH_HISTORY_KEY             = stringPreferencesKey("watch_history")
        val SHOW_HOME_BANNER_KEY          = booleanPreferencesKey("show_home_banner")
        val SHOW_CONTINUE_WATCHING_KEY    = booleanPreferencesKey("show_continue_watching")
        val SHOW_TOP_DOCUMENTARIES_KEY    = booleanPreferencesKey("show_top_documentaries")
        val SHOW_RECENT_MOVIES_KEY        = booleanPreferencesKey("show_recent_movies")
        // Live-category recency map {cat_id -> lastEpochMs}.
        val LIVE_CATEGORY_RECENCY_KEY     = stringPreferencesKey("live_category_recency")
        // Parental control.
        val PARENTAL_CONTROL_KEY          = booleanPreferencesKey("parental_control")
        val PARENTAL_PIN_KEY              = stringPreferencesKey("parental_pin")
        // Live-category usage frequency map {cat_id -> count}.
        // Stored separately from recency.
        val LIVE_CATEGORY_USAGE_KEY       = stringPreferencesKey("live_category_usage")
        // OSD text size multiplier for the live overlay.
        val LIVE_OVERLAY_TEXT_SCALE_KEY   = floatPreferencesKey("live_overlay_text_scale")

        // Activation/license cache. Only the expiry epoch-ms and the activation server URL
        // are stored.
        val ACTIVATION_EXPIRES_AT_KEY     = longPreferencesKey("activation_expires_at")
        val ACTIVATION_SERVER_URL_KEY     = stringPreferencesKey("activation_server_url")

        // Player engine choices
        const val ENGINE_SYSTEM = "system"
        const val ENGINE_EXO    = "exo"

        /**
         * playerEngine falls back to this when the key is unset.
         */
        const val DEFAULT_PLAYER_ENGINE = ENGINE_SYSTEM

        const val BUFFER_LOW    = "low"
        const val BUFFER_MEDIUM = "medium"
        const val BUFFER_HIGH   = "high"

        const val LIVE_FORMAT_TS  = "ts"
        const val LIVE_FORMAT_HLS = "hls"

        const val DNS_SYSTEM     = "System"
        const val DNS_GOOGLE     = "8.8.8.8"
        const val DNS_CLOUDFLARE = "1.1.1.1"
    }

    /**
     * Defaults to DNS_SYSTEM when nothing is stored.
     */
    val dnsProvider: Flow<String> = context.dataStore.data
        .map { it[DNS_KEY] ?: DNS_SYSTEM }

    /**
     * Stores any string as given. The DNS_* constants are the values this class knows about.
     */
    suspend fun setDnsProvider(value: String) {
        context.dataStore.edit { it[DNS_KEY] = value }
    }

    /**
     * Emits null when no playlist has been remembered, or after clearLastPlaylistId.
     */
    val lastPlaylistId: Flow<Int?> = context.dataStore.data
        .map { it[LAST_PLAYLIST_ID] }

    /** Also marks the playlist choice as made (playlistChoiceMade). */
    suspend fun setLastPlaylistId(id: Int) {
        context.dataStore.edit {
            it[LAST_PLAYLIST_ID] = id
            it[PLAYLIST_CHOICE_MADE_KEY] = true
        }
    }

    /** Clearing still counts as a choice: the flag is set to true, not removed. */
    suspend fun clearLastPlaylistId() {
        context.dataStore.edit {
            it.remove(LAST_PLAYLIST_ID)
            it[PLAYLIST_CHOICE_MADE_KEY] = true
        }
    }

    // Activation/license cache: the licence expiry (epoch-ms) and the activation server URL.
    val activationLicense: Flow<ActivationLicense?> = context.dataStore.data.map { prefs ->
        val expiresAt = prefs[ACTIVATION_EXPIRES_AT_KEY] ?: return@map null
        ActivationLicense(expiresAt, prefs[ACTIVATION_SERVER_URL_KEY] ?: "")
    }

    suspend fun saveActivationLicense(expiresAtMs: Long, serverUrl: String) {
        // Both keys are written in one edit, so readers never see a new expiry paired with an old
        // URL.
        context.dataStore.edit {
            it[ACTIVATION_EXPIRES_AT_KEY] = expiresAtMs
            it[ACTIVATION_SERVER_URL_KEY] = serverUrl
        }
    }

    suspend fun clearActivationLicense() {
        // Only the expiry is removed, so activationLicense goes straight to null; the activation
        // server URL stays stored, as the setting the next checks use.
        context.dataStore.edit {
            it.remove(ACTIVATION_EXPIRES_AT_KEY)
        }
    }

    val playlistChoiceMade: Flow<Boolean> = context.dataStore.data
        .map { it[PLAYLIST_CHOICE_MADE_KEY] ?: false }

    val autoLogin: Flow<Boolean> = context.dataStore.data
        .map { it[AUTO_LOGIN_KEY] ?: false }

    suspend fun setAutoLogin(value: Boolean) {
        context.dataStore.edit { it[AUTO_LOGIN_KEY] = value }
    }

    val networkBuffer: Flow<String> = context.dataStore.data
        .map { it[NETWORK_BUFFER_KEY] ?: BUFFER_HIGH }

    suspend fun setNetworkBuffer(value: String) {
        context.dataStore.edit { it[NETWORK_BUFFER_KEY] = value }
    }

    val liveStreamFormat: Flow<String> = context.dataStore.data
        .map { it[LIVE_FORMAT_KEY] ?: LIVE_FORMAT_TS }

    suspend fun setLiveStreamFormat(value: String) {
        context.dataStore.edit { it[LIVE_FORMAT_KEY] = value }
    }

    val livePlayerListEnabled: Flow<Boolean> = context.dataStore.data
        .map { it[androidx.datastore.preferences.core.booleanPreferencesKey("live_player_list_enabled")] ?: false }

    val liveRecentGroupEnabled: Flow<Boolean> = context.dataStore.data
        .map { it[androidx.datastore.preferences.core.booleanPreferencesKey("live_recent_group_enabled")] ?: false }

    val livePreviewEnabled: Flow<Boolean> = context.dataStore.data
        .map { it[androidx.datastore.preferences.core.booleanPreferencesKey("live_preview_enabled")] ?: true }

    /**
     * The key name here is built inline and must match the literal in livePlayerListEnabled
     * exactly, or reads will never see the write. The same holds for the other inline keys below.
     */
    suspend fun setLivePlayerListEnabled(value: Boolean) {
        androidx.datastore.preferences.core.booleanPreferencesKey("live_player_list_enabled").let { key ->
            context.dataStore.edit { it[key] = value }
        }
    }

    suspend fun setLiveRecentGroupEnabled(value: Boolean) {
        androidx.datastore.preferences.core.booleanPreferencesKey("live_recent_group_enabled").let { key ->
            context.dataStore.edit { it[key] = value }
        }
    }

    suspend fun setLivePreviewEnabled(value: Boolean) {
        androidx.datastore.preferences.core.booleanPreferencesKey("live_preview_enabled").let { key ->
            context.dataStore.edit { it[key] = value }
        }
    }

    val startOnLastChannel: Flow<Boolean> = context.dataStore.data
        .map { it[androidx.datastore.preferences.core.booleanPreferencesKey("start_on_last_channel")] ?: false }

    suspend fun setStartOnLastChannel(value: Boolean) {
        androidx.datastore.preferences.core.booleanPreferencesKey("start_on_last_channel").let { key ->
            context.dataStore.edit { it[key] = value }
        }
    }

    // Quality sort toggle (default off = provider order).
    val liveQualitySort: Flow<Boolean> = context.dataStore.data
        .map { it[androidx.datastore.preferences.core.booleanPreferencesKey("live_quality_sort")] ?: false }

    suspend fun setLiveQualitySort(value: Boolean) {
        androidx.datastore.preferences.core.booleanPreferencesKey("live_quality_sort").let { key ->
            context.dataStore.edit { it[key] = value }
        }
    }

    /**
     * Per-account detected live format.
     *
     * Stored as flat string keys `live_format_account_<id>`.
     */
    suspend fun detectedLiveFormat(accountId: String): String? {
        // The account id is used verbatim in the key name, so each distinct id string gets its own
        // key. Reading takes a single snapshot with first() rather than observing changes.
        val key = stringPreferencesKey("live_format_account_$accountId")
        return context.dataStore.data.first()[key]
    }

    /** A null format removes the stored one, so detectedLiveFormat reads null again. */
    suspend fun setDetectedLiveFormat(accountId: String, format: String?) {
        val key = stringPreferencesKey("live_format_account_$accountId")
        context.dataStore.edit { if (format == null) it.remove(key) else it[key] = format }
    }

    /**
     * Per-playlist last-played live channel.
     *
     * Stored as a single string `"id|categoryId"`. `categoryId` is null when none was stored.
     */
    suspend fun lastLiveChannel(playlistId: Int): Pair<Int, String?>? {
        // This key format must match recordLastLiveChannel.
        val key = stringPreferencesKey("last_live_channel_$playlistId")
        val raw = context.dataStore.data.first()[key] ?: return null
        val sep = raw.indexOf('|')
        // The string is split at the first '|', so the category part may itself contain '|'. With
        // no '|', the whole string is the id. A non-numeric id makes the entry unreadable, and the
        // function returns null.
        val id = (if (sep == -1) raw else raw.substring(0, sep)).toIntOrNull() ?: return null
        val categoryId = if (sep == -1) null else raw.substring(sep + 1).takeIf { it.isNotBlank() }
        return id to categoryId
    }

    /**
     * Per-channel play count.
     *
     * Stored in a single DataStore key `"live_channel_usage"` as a Gson JSON blob
     * `{"playlistId:streamId": count}`.
     */
    private val channelUsageKey = stringPreferencesKey("live_channel_usage")

    suspend fun recordChannelUsage(playlistId: Int, streamId: Int) {
        // The read, increment and write all happen inside one edit block, so concurrent calls are
        // serialized and no increment is lost. If the stored blob fails to parse, it counts as
        // empty, and this write then replaces it with a map holding just this one entry.
        context.dataStore.edit { prefs ->
            val map = try {
                com.google.gson.Gson().fromJson<Map<String, Int>>(
                    prefs[channelUsageKey] ?: "{}",
                    object : com.google.gson.reflect.TypeToken<Map<String, Int>>() {}.type,
                ) ?: emptyMap()
            } catch (_: Throwable) { emptyMap() }
            // Counts are keyed by "playlistId:streamId", so the same stream id in two playlists is
            // counted separately.
            val key = "$playlistId:$streamId"
            // Adds in Long and clamps, so a count at Int.MAX_VALUE (2147483647) stays there
            // instead of wrapping negative.
            val newCount = ((map[key] ?: 0).toLong() + 1)
                .coerceAtMost(Int.MAX_VALUE.toLong())
                .toInt()
            val mutable = map.toMutableMap().apply { put(key, newCount) }
            prefs[channelUsageKey] = com.google.gson.Gson().toJson(mutable)
        }
    }

    /**
     * A missing or unparseable blob emits an empty map. The stored value is left as is until the
     * next recordChannelUsage.
     */
    val channelUsage: Flow<Map<String, Int>> = context.dataStore.data.map { prefs ->
        try {
            com.google.gson.Gson().fromJson<Map<String, Int>>(
                prefs[channelUsageKey] ?: "{}",
                object : com.google.gson.reflect.TypeToken<Map<String, Int>>() {}.type,
            ) ?: emptyMap()
        } catch (_: Throwable) { emptyMap() }
    }

    suspend fun recordLastLiveChannel(playlistId: Int, streamId: Int, categoryId: String?) {
        val key = stringPreferencesKey("last_live_channel_$playlistId")
        context.dataStore.edit {
            // A null category becomes an empty suffix ("42|"), which lastLiveChannel reads back as
            // a null category. This must stay in step with that parser.
            it[key] = "$streamId|${categoryId ?: ""}"
        }
    }

    // ── Player engine selector + app updates ────────────────────
    val playerEngine: Flow<String> = context.dataStore.data
        .map { it[PLAYER_ENGINE_KEY] ?: DEFAULT_PLAYER_ENGINE }

    suspend fun setPlayerEngine(engine: String) {
        context.dataStore.edit { it[PLAYER_ENGINE_KEY] = engine }
    }

    val checkUpdates: Flow<Boolean> = context.dataStore.data
        .map { it[CHECK_UPDATES_KEY] ?: true }

    suspend fun setCheckUpdates(enabled: Boolean) {
        context.dataStore.edit { it[CHECK_UPDATES_KEY] = enabled }
    }

    // ── Preferred subtitle language (empty = off) ──────

    val preferredSubtitleLang: Flow<String> = context.dataStore.data
        .map { it[PREFERRED_SUBTITLE_KEY] ?: "" }

    suspend fun setPreferredSubtitleLang(lang: String) {
        context.dataStore.edit { it[PREFERRED_SUBTITLE_KEY] = lang }
    }

    // ── Generic watch history ───────────────────────────
    //
    // Stored as JSON array (List<WatchHistoryItem>) in a single DataStore key. Capped at 500
    // entries. `url` is treated as a unique key — saving the same URL twice replaces the
    // older row instead of duplicating.

    val watchHistory: Flow<List<WatchHistoryItem>> = context.dataStore.data.map { prefs ->
        val raw = prefs[WATCH_HISTORY_KEY] ?: "[]"
        try {
            // A missing key, JSON null, or a parse failure all yield an empty list, so observers
            // never see an exception.
            com.google.gson.Gson().fromJson<List<WatchHistoryItem>>(
                raw, object : com.google.gson.reflect.TypeToken<List<WatchHistoryItem>>() {}.type,
            ) ?: emptyList()
        } catch (_: Throwable) { emptyList() }
    }

    suspend fun saveWatchProgress(item: WatchHistoryItem) {
        context.dataStore.edit { prefs ->
            val current: List<WatchHistoryItem> = try {
                com.google.gson.Gson().fromJson<List<WatchHistoryItem>>(
                    prefs[WATCH_HISTORY_KEY] ?: "[]",
                    object : com.google.gson.reflect.TypeToken<List<WatchHistoryItem>>() {}.type,
                ) ?: emptyList()
            } catch (_: Throwable) { emptyList() }
            val withoutDup = current.filter { it.url != item.url }
            // Rows are deduplicated by url, newest first by updatedAt, and only 500 are kept. The
            // item just saved is itself dropped if 500 other rows are newer. For example, 500 rows
            // plus one new one leaves the 500 newest.
            val next = (withoutDup + item).sortedByDescending { it.updatedAt }.take(500)
            prefs[WATCH_HISTORY_KEY] = com.google.gson.Gson().toJson(next)
        }
    }

    suspend fun removeWatchProgress(url: String) {
        context.dataStore.edit { prefs ->
            val current: List<WatchHistoryItem> = try {
                com.google.gson.Gson().fromJson<List<WatchHistoryItem>>(
                    prefs[WATCH_HISTORY_KEY] ?: "[]",
                    object : com.google.gson.reflect.TypeToken<List<WatchHistoryItem>>() {}.type,
                ) ?: emptyList()
            } catch (_: Throwable) { emptyList() }
            // Drops every row whose url matches. If none match, the list is rewritten unchanged.
            val next = current.filterNot { it.url == url }
            prefs[WATCH_HISTORY_KEY] = com.google.gson.Gson().toJson(next)
        }
    }

    // ── Home section toggles ────────────────────────────────
    //
    // All settings default to `true`.

    val showHomeBanner: Flow<Boolean> = context.dataStore.data
        .map { it[SHOW_HOME_BANNER_KEY] ?: true }

    suspend fun setShowHomeBanner(enabled: Boolean) {
        context.dataStore.edit { it[SHOW_HOME_BANNER_KEY] = enabled }
    }

    val showContinueWatching: Flow<Boolean> = context.dataStore.data
        .map { it[SHOW_CONTINUE_WATCHING_KEY] ?: true }

    suspend fun setShowContinueWatching(enabled: Boolean) {
        context.dataStore.edit { it[SHOW_CONTINUE_WATCHING_KEY] = enabled }
    }

    val showTopDocumentaries: Flow<Boolean> = context.dataStore.data
        .map { it[SHOW_TOP_DOCUMENTARIES_KEY] ?: true }

    suspend fun setShowTopDocumentaries(enabled: Boolean) {
        context.dataStore.edit { it[SHOW_TOP_DOCUMENTARIES_KEY] = enabled }
    }

    val showRecentMovies: Flow<Boolean> = context.dataStore.data
        .map { it[SHOW_RECENT_MOVIES_KEY] ?: true }

    suspend fun setShowRecentMovies(enabled: Boolean) {
        context.dataStore.edit { it[SHOW_RECENT_MOVIES_KEY] = enabled }
    }

    // ── Live-category visit recency ────────────────────────────────
    // Map {"playlistId:categoryId" → lastVisitedEpochMs}, written by recordLiveCategoryUsage.

    val liveCategoryRecency: Flow<Map<String, Long>> = context.dataStore.data
        .map { prefs ->
            val raw = prefs[LIVE_CATEGORY_RECENCY_KEY] ?: "{}"
            try {
                // Corrupt or missing data yields an empty map.
                com.google.gson.Gson().fromJson<Map<String, Long>>(
                    raw, object : com.google.gson.reflect.TypeToken<Map<String, Long>>() {}.type,
                ) ?: emptyMap()
            } catch (_: Throwable) { emptyMap() }
        }

    // ── Parental control ──────────────
    val parentalControl: Flow<Boolean> = context.dataStore.data
        .map { it[PARENTAL_CONTROL_KEY] ?: false }

    suspend fun setParentalControl(enabled: Boolean) {
        context.dataStore.edit { it[PARENTAL_CONTROL_KEY] = enabled }
    }

    /**
     * Null until a PIN has been saved. No default is substituted.
     */
    val parentalPin: Flow<String?> = context.dataStore.data.map { it[PARENTAL_PIN_KEY] }

    suspend fun setParentalPin(pin: String) {
        context.dataStore.edit { it[PARENTAL_PIN_KEY] = pin }
    }

    // ── Live-category usage frequency ────
    //
    // Map stored as JSON {categoryId → count}.

    val liveCategoryUsage: Flow<Map<String, Int>> = context.dataStore.data
        .map { prefs ->
            val raw = prefs[LIVE_CATEGORY_USAGE_KEY] ?: "{}"
            try {
                // Corrupt or missing data yields an empty map.
                com.google.gson.Gson().fromJson<Map<String, Int>>(
                    raw, object : com.google.gson.reflect.TypeToken<Map<String, Int>>() {}.type,
                ) ?: emptyMap()
            } catch (_: Throwable) { emptyMap() }
        }

    /**
     * Stamps the category's visit time for [playlistId] (only when one is given; the 500 newest
     * entries are kept) and adds one to its usage count (the 100 most used categories are kept).
     */
    suspend fun recordLiveCategoryUsage(categoryId: String, playlistId: Int?) {
        context.dataStore.edit { prefs ->
            if (playlistId != null) {
                val recency: Map<String, Long> = try {
                    com.google.gson.Gson().fromJson<Map<String, Long>>(
                        prefs[LIVE_CATEGORY_RECENCY_KEY] ?: "{}",
                        object : com.google.gson.reflect.TypeToken<Map<String, Long>>() {}.type,
                    ) ?: emptyMap()
                } catch (_: Throwable) { emptyMap() }
                // Keyed by playlist and category, so each playlist keeps its own recency. Equal
                // times keep their stored order, since the sort is stable.
                val next = (recency + ("$playlistId:$categoryId" to System.currentTimeMillis()))
                    .toList().sortedByDescending { it.second }.take(500).toMap()
                prefs[LIVE_CATEGORY_RECENCY_KEY] = com.google.gson.Gson().toJson(next)
            }
            val current: Map<String, Int> = try {
                com.google.gson.Gson().fromJson<Map<String, Int>>(
                    prefs[LIVE_CATEGORY_USAGE_KEY] ?: "{}",
                    object : com.google.gson.reflect.TypeToken<Map<String, Int>>() {}.type,
                ) ?: emptyMap()
            } catch (_: Throwable) { emptyMap() }
            // The sum is taken in Long and clamped from above, so a count at 2147483647 stays there.
            val newCount = ((current[categoryId] ?: 0).toLong() + 1)
                .coerceAtMost(Int.MAX_VALUE.toLong())
                .toInt()
            // Highest counts first; with 100 earlier ties, a new category is the one cut.
            val next = (current + (categoryId to newCount))
                .toList().sortedByDescending { it.second }.take(100).toMap()
            prefs[LIVE_CATEGORY_USAGE_KEY] = com.google.gson.Gson().toJson(next)
        }
    }

    // OSD text size multiplier — 1.0 (standard) by default.
    val liveOverlayTextScale: Flow<Float> = context.dataStore.data
        .map { it[LIVE_OVERLAY_TEXT_SCALE_KEY] ?: 1.0f }

    suspend fun setLiveOverlayTextScale(scale: Float) {
        context.dataStore.edit { it[LIVE_OVERLAY_TEXT_SCALE_KEY] = scale }
    }

}
