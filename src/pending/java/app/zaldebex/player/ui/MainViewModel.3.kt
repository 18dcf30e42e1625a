package app.zaldebex.player.ui

import android.content.Context
import android.util.Base64
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.data.local.CategoryEntity
import app.zaldebex.player.data.local.FavoriteChannel
import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.data.local.PlaylistDao
import app.zaldebex.player.data.local.preserveCategoryOrder
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.LoginResponse
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.Series
import app.zaldebex.player.data.model.SeriesInfo
import app.zaldebex.player.data.repository.XtreamRepository
import app.zaldebex.player.utils.ZaldebexRelease
import app.zaldebex.player.utils.LiveQuality
import app.zaldebex.player.utils.ProviderBlockedException
import app.zaldebex.player.utils.ProviderLine
import app.zaldebex.player.utils.RelayAccess
import app.zaldebex.player.utils.UpdateManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.IOException
import java.security.MessageDigest
import java.util.Collections
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException

class MainViewModel(
    private val playlistDao: PlaylistDao? = null,
    private val appSettings: AppSettings? = null,
    private val updateManager: UpdateManager? = null,
    context: Context? = null
) : ViewModel() {
    /**
     * Only the application context is kept, since the ViewModel outlives activities.
     */
    private val appContext: Context? = context?.applicationContext

    private val metadataManager by lazy { MetadataManager(appContext) }

    private val categoryOrderMutex = Mutex()

    // Serializes concurrent logins: they share one repository/host/username/password session, so a second
    // login's clearActiveSession() must not run while the first one is still signing in
    private val playlistLoginMutex = Mutex()

    private var repository: XtreamRepository? = null
    var host by mutableStateOf("")
        private set
    var username by mutableStateOf("")
        private set
    var password by mutableStateOf("")
        private set
    // When set, live channels play through this relay base (<base>/<streamId>.ts); null = direct host playback
    private var liveStreamProxyBaseUrl: String? by mutableStateOf(null)
    // Managed playlist the current session signed in to; null outside it
    private var activeManagedPlaylistId: String? = null
    // Server timezone from the provider's server_info; catchup timestamps are interpreted in it, UTC otherwise
    private var catchupServerTimeZone: TimeZone? = null

    var categories by mutableStateOf<List<Category>>(emptyList())
        private set
    var streams by mutableStateOf<List<LiveStream>>(emptyList())
        private set
    // Category id -> channel count
    var catalogCounts by mutableStateOf<Map<String, Int>>(emptyMap())
        private set
    private val catalogCountJobs = LinkedHashMap<String, Job>()
    var selectedLiveCategoryId by mutableStateOf<String?>(null)
        private set

    // VOD States
    var vodCategories by mutableStateOf<List<Category>>(emptyList())
        private set
    var vodStreams by mutableStateOf<List<Movie>>(emptyList())
        private set
    private var selectedVodCategoryId: String? = null
    private var vodStreamsLoadJob: Job? = null

    // Series States
    var seriesCategories by mutableStateOf<List<Category>>(emptyList())
        private set
    var seriesList by mutableStateOf<List<Series>>(emptyList())
        private set
    private var selectedSeriesCategoryId: String? = null
    private var seriesLoadJob: Job? = null

    // Series Detail States
    var seriesInfo by mutableStateOf<SeriesInfo?>(null)
        private set
    var selectedSeries by mutableStateOf<Series?>(null)
        private set

    // Movie Detail States
    var movieInfo by mutableStateOf<Movie?>(null)
        private set
    // Detail fetch failures
    var movieInfoFailed by mutableStateOf(false)
        private set
    var seriesInfoFailed by mutableStateOf(false)
        private set
    // On-demand plot cache (stream id -> synopsis)
    var moviePlots by mutableStateOf<Map<Int, String>>(emptyMap())
        private set
    private val moviePlotJobs = LinkedHashSet<Int>()
    // Short movie summaries by stream id, filled on demand
    var movieBriefs by mutableStateOf<Map<Int, String>>(emptyMap())
        private set
    var selectedMovie by mutableStateOf<Movie?>(null)
        private set

    // EPG / Catchup States
    var epgPrograms by mutableStateOf<List<EpgProgram>>(emptyList())
        private set
    var selectedChannelIcon by mutableStateOf<String?>(null)
    var selectedChannelName by mutableStateOf<String?>(null)
    var catchupStreams by mutableStateOf<List<LiveStream>>(emptyList())
        private set
    var selectedCatchupStream by mutableStateOf<LiveStream?>(null)
        private set
    var selectedCatchupProgramStart by mutableStateOf<String?>(null)
        private set
    var selectedCatchupDay by mutableStateOf(1)
    var wgmCatchupRequested by mutableStateOf(false)
    var hasCatchupAvailable by mutableStateOf(false)
        private set

    // Home rails
    var latestFhdMovies by mutableStateOf<List<Movie>>(emptyList())
        private set
    var latestSeries by mutableStateOf<List<Series>>(emptyList())
        private set
    var explorerEvents by mutableStateOf<List<Movie>>(emptyList())
        private set

    // Top Documentaries State
    var topDocumentaries by mutableStateOf<List<Movie>>(emptyList())
        private set

    var currentEpgMap by mutableStateOf<Map<Int, EpgProgram>>(emptyMap())
        private set

    var isLoading by mutableStateOf(false)
    var isAutoLoggingIn by mutableStateOf(true)
        private set
    var error by mutableStateOf<String?>(null)

    var currentStreamId by mutableStateOf<Int?>(null)
        private set

    // Search States
    var searchQuery by mutableStateOf("")
        private set
    var searchResultsChannels by mutableStateOf<List<LiveStream>>(emptyList())
        private set
    var searchResultsMovies by mutableStateOf<List<Movie>>(emptyList())
        private set
    var searchResultsSeries by mutableStateOf<List<Series>>(emptyList())
        private set
    var isSearchIndexing by mutableStateOf(false)
    var vodCatalogueSearch by mutableStateOf<List<Movie>?>(null)
        private set
    var seriesCatalogueSearch by mutableStateOf<List<Series>?>(null)
        private set

    var updateAvailable by mutableStateOf<ZaldebexRelease?>(null)
    var managedLockedPlaylistCount by mutableStateOf(0)
        private set

    /**
     * Without an UpdateManager these are constant null flows.
     */
    val downloadProgress = updateManager?.downloadProgress ?: MutableStateFlow(null)
    val updateError = updateManager?.updateError ?: MutableStateFlow(null)

    val playlists = playlistDao?.allPlaylists ?: flowOf(emptyList())

    /**
     * With WhileSubscribed(5000), .value read without a collector returns the initial value until
     * something subscribes. loginCandidate reads currentDns.value directly.
     */
    val currentDns = appSettings?.dnsProvider?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "8.8.8.8")
        ?: MutableStateFlow("8.8.8.8")
    val checkUpdatesEnabled = appSettings?.checkUpdates?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)
        ?: MutableStateFlow(true)
    val autoLoginEnabled = appSettings?.autoLogin?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)
        ?: MutableStateFlow(true)
    val networkBuffer = appSettings?.networkBuffer?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "medium")
        ?: MutableStateFlow("medium")
    /**
     * Eagerly, so the init block below sees every change. That init has to stay after this line
     * because properties initialise in declaration order.
     */
    private val liveQualitySort = appSettings?.liveQualitySort?.stateIn(viewModelScope, SharingStarted.Eagerly, true)
        ?: MutableStateFlow(true)

    init {
        // Re-apply the live channel order when the quality-sort preference changes
        liveQualitySort.drop(1)
            .onEach { sortByQuality -> streams = inLiveOrder(streams, sortByQuality) }
            .launchIn(viewModelScope)
    }

    val liveStreamFormat = appSettings?.liveStreamFormat?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "ts")
        ?: MutableStateFlow("ts")
    val playerEngine = appSettings?.playerEngine?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "system")
        ?: MutableStateFlow("system")
    val preferredSubtitleLang = appSettings?.preferredSubtitleLang?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "off")
        ?: MutableStateFlow("off")
    val watchHistory = appSettings?.watchHistory?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
        ?: MutableStateFlow(emptyList())
    val showHomeBanner = appSettings?.showHomeBanner?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
        ?: MutableStateFlow(false)
    val showContinueWatching = appSettings?.showContinueWatching?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)
        ?: MutableStateFlow(true)
    val showTopDocumentaries = appSettings?.showTopDocumentaries?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
        ?: MutableStateFlow(false)
    val showRecentMovies = appSettings?.showRecentMovies?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
        ?: MutableStateFlow(false)
    val liveCategoryRecency = appSettings?.liveCategoryRecency?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())
        ?: MutableStateFlow(emptyMap())
    val parentalControlEnabled = appSettings?.parentalControl?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
        ?: MutableStateFlow(false)
    val parentalPin = appSettings?.parentalPin?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "0000")
        ?: MutableStateFlow("0000")
    val liveCategoryUsage = appSettings?.liveCategoryUsage?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())
        ?: MutableStateFlow(emptyMap())
    val liveOverlayTextScale = appSettings?.liveOverlayTextScale?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 1f)
        ?: MutableStateFlow(1f)

    var playbackTitle by mutableStateOf("")
        private set
    var playbackImageUrl by mutableStateOf<String?>(null)
        private set
    var playbackStartPositionMs by mutableStateOf(0L)
        private set

    // Track current playing stream/movie ID for favorites
    var selectedLiveStreamId by mutableStateOf<Int?>(null)
        private set
    var playingLiveStreamId by mutableStateOf<Int?>(null)
        private set

    // PIN-locked category ids
    var parentalLiveCategoryIds by mutableStateOf<Set<String>>(emptySet())
        private set
    private var parentalVodCategoryIds: Set<String> = emptySet()
    private var parentalSeriesCategoryIds: Set<String> = emptySet()

    /**
     * Eagerly, because many methods read .value synchronously. It stays null until settings first
     * emit, and every action that depends on the playlist is a no-op until then.
     */
    val currentPlaylistId: StateFlow<Int?> = appSettings?.lastPlaylistId?.stateIn(viewModelScope, SharingStarted.Eagerly, null)
        ?: MutableStateFlow(null)
    // Alias of currentPlaylistId
    val activePlaylistId = currentPlaylistId
    // Favorites and hidden categories are per playlist
    val favorites = activePlaylistId
        .flatMapLatest { id -> id?.let { playlistDao?.getFavoriteChannels(it) } ?: flowOf(emptyList()) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())
    val channelUsage = appSettings?.channelUsage?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyMap())
        ?: MutableStateFlow(emptyMap())
    val favoriteMovies = activePlaylistId
        .flatMapLatest { id -> id?.let { playlistDao?.getFavoriteMovies(it) } ?: flowOf(emptyList()) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())
    val favoriteSeries = activePlaylistId
        .flatMapLatest { id -> id?.let { playlistDao?.getFavoriteSeries(it) } ?: flowOf(emptyList()) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())
    // Playlist-specific hidden categories
    val hiddenCategories = activePlaylistId
        .flatMapLatest { id -> id?.let { playlistDao?.getHiddenCategories(it) } ?: flowOf(emptyList()) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * At most 8 categories of live streams are kept. The map is synchronized because IO-dispatcher
     * loaders write it.
     */
    private val liveStreamsCache: MutableMap<String, List<LiveStream>> = boundedCache(8)
    private val favoriteLiveCache = ConcurrentHashMap<Int, LiveStream>()
    // Favourite live channels the provider could not resolve: shown as "indisponible"
    private val unavailableFavoriteIds: MutableSet<Int> = ConcurrentHashMap.newKeySet()
    private val vodStreamsCache: MutableMap<String, List<Movie>> = boundedCache(4)
    private val seriesCache: MutableMap<String, List<Series>> = boundedCache(4)

    // Guards the movie and series catalogue indexes
    private val catalogueIndexLock = Mutex()

    /**
     * Three attempts: immediately, then after 3 s, then after a further 6 s.
     */
    private val AUTO_LOGIN_RETRY_MS = longArrayOf(0L, 3000L, 6000L)

    /**
     * viewModelScope runs on Main.immediate, so when the ViewModel is built on the main thread
     * this body starts during construction and runs until its first suspension. Anything
     * checkAutoLogin touches before suspending has to be declared above this line. isAutoLoggingIn
     * is cleared in finally, so it also drops on failure or cancellation.
     */
    private val autoLoginJob: Job? = viewModelScope.launch {
        try {
            checkAutoLogin()
        } finally {
            isAutoLoggingIn = false
        }
    }

    /**
     * Runs only after auto-login has finished. Both loads share one runCatching, so if the movie
     * index throws, including on an empty catalogue, the series index is not loaded either. Failed
     * indexes stay null and are tried again on the next loadMovieIndex or loadSeriesIndex call.
     */
    init {
        // Warm the catalogue indexes once auto-login has finished
        viewModelScope.launch {
            autoLoginJob?.join()
            runCatching {
                loadMovieIndex()
                loadSeriesIndex()
            }
        }
    }

    // Set when the saved playlist could not be signed in at startup
    var savedPlaylistUnreachable by mutableStateOf(false)
        private set
    var topChannels by mutableStateOf<List<LiveStream>>(emptyList())
        private set
    // Top-channel auto-cycle filler pool
    private var topChannelFillers: List<LiveStream> = emptyList()
    // Per-channel guide rows (stream id -> programmes), requested lazily per row
    var guideRows by mutableStateOf<Map<Int, List<EpgProgram>>>(emptyMap())
        private set
    private val guideRowJobs = LinkedHashSet<Int>()

    // Playlist id whose live streams were detected as HLS; null = not detected
    var detectedLiveHlsFor by mutableStateOf<Int?>(null)

    // Series episode list for playback navigation, keyed by the series it belongs to
    var playbackSeries by mutableStateOf<Pair<Int, SeriesInfo>?>(null)
        private set
    var recallHistory by mutableStateOf<List<RecallChannel>>(emptyList())
        private set

    var activeCatchupProgram: EpgProgram? = null
    var activeCatchupStream: LiveStream? = null
    private var catchupLoadJob: Job? = null
    private var categoryLoadJob: Job? = null
    private var homeDataLoadJob: Job? = null
    private var liveFormatProbedFor: Int? = null
    private var liveStreamsLoadJob: Job? = null
    private var movieIndex: ArrayList<Movie>? = null
    var playFromStart = false
    var playbackEpisodeNumber: Int? = null
    var playbackSeasonNumber: Int? = null
    var playbackSeriesId: Int? = null
    private var recallPlaylistId: Int? = null
    private var searchIndex: SearchIndex? = null
    private var searchJob: Job? = null
    private var seriesCatalogueSearchJob: Job? = null
    private var seriesIndex: ArrayList<Series>? = null
    var startupChannelDone = false
    private var topChannelsJob: Job? = null
    private var vodCatalogueSearchJob: Job? = null

    // Size-capped map used by the catalogue caches
    private fun <K, V> boundedCache(maxEntries: Int): MutableMap<K, V> =
        Collections.synchronizedMap(object : LinkedHashMap<K, V>() {
            // Called after each put. Order is insertion order, not access order, so with
            // maxEntries 8 the ninth new key evicts the first one inserted, even if that one was
            // read recently.
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean = size > maxEntries
        })

    /** Wipe the active session and its catalogue caches, so a new connection starts clean. */
    private fun clearActiveSession() {
        categoryLoadJob?.cancel()
        homeDataLoadJob?.cancel()
        catchupLoadJob?.cancel()
        liveStreamsLoadJob?.cancel()
        vodStreamsLoadJob?.cancel()
        seriesLoadJob?.cancel()
        searchJob?.cancel()
        repository = null
        host = ""; username = ""; ProviderLine.setActiveAccount(null); password = ""
        liveStreamProxyBaseUrl = null; activeManagedPlaylistId = null; catchupServerTimeZone = null
        resetCatalogCounts()
        liveStreamsCache.clear(); favoriteLiveCache.clear(); unavailableFavoriteIds.clear()
        topChannelFillers = emptyList()
        vodStreamsCache.clear(); seriesCache.clear()
        searchIndex = null; movieIndex = null; seriesIndex = null
        categories = emptyList(); streams = emptyList(); selectedLiveCategoryId = null; selectedLiveStreamId = null
        vodCategories = emptyList(); vodStreams = emptyList(); selectedVodCategoryId = null
        seriesCategories = emptyList(); seriesList = emptyList(); selectedSeriesCategoryId = null
        seriesInfo = null; selectedSeries = null; movieInfo = null; selectedMovie = null
        epgPrograms = emptyList(); catchupStreams = emptyList(); selectedCatchupStream = null
        selectedCatchupProgramStart = null; selectedChannelIcon = null; selectedChannelName = null
        hasCatchupAvailable = false; currentStreamId = null
        latestFhdMovies = emptyList(); explorerEvents = emptyList(); topDocumentaries = emptyList(); currentEpgMap = emptyMap()
        searchQuery = ""; searchResultsChannels = emptyList(); searchResultsMovies = emptyList(); searchResultsSeries = emptyList(); isSearchIndexing = false
        isLoading = false; error = null
    }

    /** Sign in to the last used playlist at startup, retrying after 0 / 3 s / 6 s while the failure is
     *  "Login failed"; any other failure, or running out of tries, flags the saved playlist as unreachable. */
    private suspend fun checkAutoLogin() {
        // With no saved playlist id, or a row that no longer exists, nothing is attempted and
        // savedPlaylistUnreachable stays false.
        appSettings?.lastPlaylistId?.firstOrNull()?.let { id ->
            // DAO read off the main thread
            val playlist = withContext(Dispatchers.IO) { playlistDao?.getPlaylist(id) } ?: return
            for (retryDelay in AUTO_LOGIN_RETRY_MS) {
                if (retryDelay > 0L) delay(retryDelay)
                if (loginInternal(playlist.name, playlist.host, playlist.user, playlist.pass, playlist.liveStreamProxyBaseUrl, playlist.managedPlaylistId)) {
                    return
                }
                // The exact text "Login failed" set by the generic catch in loginCandidate is the
                // only retry signal. "Invalid credentials", "Invalid Host URL", "Connection Error"
                // or a blocked-provider message stop at once, so rewording that message changes
                // the retry behaviour.
                if (error != "Login failed") {
                    savedPlaylistUnreachable = true
                    return
                }
            }
            // Reached only when all three attempts failed with "Login failed".
            savedPlaylistUnreachable = true
        }
    }

    /** Delete the managed playlists; resets the session when the active playlist was one of them. */
    suspend fun discardManagedPlaylists() {
        // Auto-login is cancelled and joined first, so it cannot sign in to a playlist that is
        // being deleted. join also waits for its finally block.
        autoLoginJob?.let { it.cancel(); it.join() }
        val dao = playlistDao
        val activeManaged = withContext(Dispatchers.IO) {
            val active = appSettings?.lastPlaylistId?.firstOrNull()
            // Computed before the delete, since getPlaylist returns the row only while it still
            // exists.
            val wasActive = active != null && dao?.getPlaylist(active)?.managedPlaylistId != null
            dao?.deleteManagedPlaylists()
            wasActive
        }
        managedLockedPlaylistCount = 0
        if (!activeManaged) return
        appSettings?.clearLastPlaylistId()
        clearActiveSession()
    }

    fun clearUpdateError() {
        updateManager?.clearUpdateError()
    }

    fun fetchAllCategories(playlistId: Int?, fromLogin: Boolean = false) {
        playlistId ?: return

        // A new request cancels the previous category load. A null playlist id does nothing.
        categoryLoadJob?.cancel()
        categoryLoadJob = viewModelScope.launch(Dispatchers.IO) {
            loadCategories(playlistId, fromLogin)
        }
    }

    fun fetchCatchupStreams() {
        // An already loaded list is kept. clearActiveSession empties it, so the next login
        // reloads.
        if (catchupStreams.isNotEmpty()) return
        catchupLoadJob?.cancel()
        catchupLoadJob = viewModelScope.launch(Dispatchers.IO) {
            loadCatchupStreams()
        }
    }

    fun fetchEpg(epgChannelId: String?, isCatchupOrCurrent: Boolean = false, streamId: Int) {
        // Set even when no playlist is active, in which case no guide request is made.
        currentStreamId = streamId
        currentPlaylistId.value?.let { id ->
            viewModelScope.launch(Dispatchers.IO) { fetchEpgFor(epgChannelId, id, isCatchupOrCurrent, streamId) }
        }
    }

    fun fetchMovieDetail(movie: Movie) {
        movieInfo = null
        movieInfoFailed = false
        selectedMovie = movie
        viewModelScope.launch(Dispatchers.IO) { loadMovieDetail(movie) }
    }

    fun fetchSeries(categoryId: String?) {
        selectedSeriesCategoryId = categoryId
        // The playlist id is snapshotted at request time, so the loader works against the playlist
        // that was active when the category was chosen.
        val activeIdSnapshot = currentPlaylistId.value
        // Cancel-previous on superseded jobs (see fetchStreams)
        seriesLoadJob?.cancel()
        seriesLoadJob = viewModelScope.launch(Dispatchers.IO) {
            loadSeries(categoryId, activeIdSnapshot)
        }
    }

    fun fetchSeriesDetail(series: Series) {
        seriesInfo = null
        seriesInfoFailed = false
        selectedSeries = series
        viewModelScope.launch(Dispatchers.IO) { loadSeriesDetail(series) }
    }

    /**
     * repo, username and password are captured before launching, so a login that lands mid-load
     * cannot mix one account's credentials with another account's repository.
     */
    fun fetchStreams(categoryId: String) {
        val id = currentPlaylistId.value
        val repo = repository
        val user = username
        val pass = password
        selectedLiveCategoryId = categoryId
        isLoading = true
        streams = emptyList()
        currentEpgMap = emptyMap()
        // Cancel-previous: a superseded category load must not keep filling caches alongside the live one
        liveStreamsLoadJob?.cancel()
        // This prefetch is not kept in liveStreamsLoadJob, so the next fetchStreams does not
        // cancel it.
        if (repo != null) viewModelScope.launch(Dispatchers.IO) { repo.prefetch(user, pass) }
        liveStreamsLoadJob = viewModelScope.launch(Dispatchers.IO) {
            loadLiveStreams(categoryId, id, repo, user, pass)
        }
    }

    fun fetchVodStreams(categoryId: String?) {
        selectedVodCategoryId = categoryId
        val activeIdSnapshot = currentPlaylistId.value
        // Cancel-previous on superseded jobs (see fetchStreams)
        vodStreamsLoadJob?.cancel()
        vodStreamsLoadJob = viewModelScope.launch(Dispatchers.IO) {
            loadVodStreams(categoryId, activeIdSnapshot)
        }
    }

    /** A live channel by id: from the loaded list, else looked up through the repository. */
    suspend fun findLiveStream(streamId: Int, categoryId: String?): LiveStream? {
        // The in-memory list is checked first. Otherwise the repository is queried with the
        // credentials current at call time.
        streams.firstOrNull { it.streamId == streamId }?.let { return it }
        val repo = repository ?: return null
        return withContext(Dispatchers.IO) {
            repo.getLiveStreams(username, password, categoryId).firstOrNull { it.streamId == streamId }
        }
    }

    fun getCatchupUrl(stream: LiveStream, program: EpgProgram): String? {
        val duration = program.catchupDurationMinutes() ?: return null
        // Catchup start times are read in the provider's timezone, or UTC when server_info gave
        // none that validated.
        val timeZone = catchupServerTimeZone ?: TimeZone.getTimeZone("UTC")
        val start = program.catchupStartTimestamp(timeZone) ?: return null
        return repository?.getCatchupUrl(username, password, stream.streamId, duration, start)
            ?.takeIf { it.isNotBlank() }
    }

    /** The last watched live channel of the active playlist, resolved against the loaded list or the repository. */
    suspend fun lastLiveStream(): LiveStream? {
        val id = currentPlaylistId.value ?: return null
        val appSettings = appSettings ?: return null
        val last = appSettings.lastLiveChannel(id)
        return last?.let { findLiveStream(it.first, it.second) }
    }

    /** Account key of the detected-live-format cache: truncated SHA-256 of host|user. */
    private fun liveFormatAccount(): String? {
        val h = host
        val u = username
        if (h.isBlank() || u.isBlank()) return null
        val digest = MessageDigest.getInstance("SHA-256").digest(
            "${h.trimEnd('/').lowercase()}|$u".toByteArray(Charsets.UTF_8)
        )
        return digest.take(12).joinToString("") { "%02x".format(it) }
    }

    /** In-app live playback URL: the provider's relay when one is set, else the managed-playlist relay path,
     *  else the direct source (TS only), else direct provider playback. */
    fun liveUrlFor(streamId: Int, fallback: String?): String {
        liveStreamProxyBaseUrl?.let { return "${it.trimEnd('/')}/$streamId.ts" }
        RelayAccess.liveUrl(streamId, activeManagedPlaylistId)?.let { return it }
        val detected = detectedLiveHlsFor
        // HLS is used when it is chosen globally or was detected for the playlist now active. A
        // detection for another playlist is ignored.
        val hls = liveStreamFormat.value == "hls" ||
            (detected != null && detected == currentPlaylistId.value)
        if (!hls) {
            // For HLS the direct source is ignored, so it never overrides the .m3u8 URL.
            fallback?.takeIf { it.isNotBlank() }?.let { return it }
        }
        // Example: stream 42 over TS gives "<host>/live/<user>/<pass>/42.ts". host is used as
        // stored and is not trimmed of a trailing slash here.
        return "$host/live/$username/$password/$streamId.${if (hls) "m3u8" else "ts"}"
    }

    fun loadCatalogCount(categoryId: String) {
        // Skips categories already counted or with a count job still running.
        if (catalogCounts.containsKey(categoryId)) return
        if (catalogCountJobs[categoryId]?.isActive == true) return
        val repo = repository ?: return
        val user = username
        val pass = password
        catalogCountJobs[categoryId] = viewModelScope.launch {
            loadCategoryCount(repo, categoryId, user, pass)
        }
    }

    /** Runs an EPG source load; when failures are tolerated, a failed load yields an empty list. */
    suspend fun loadEpgSource(
        tolerateFailure: Boolean,
        block: suspend () -> List<EpgProgram>
    ): List<EpgProgram> {
        // Cancellation is always rethrown, so a cancelled caller is not handed an empty guide.
        if (!tolerateFailure) return block()
        return try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            emptyList()
        }
    }

    /** Load the channel's category when the channel is not in the loaded list. */
    fun loadLiveGroupOf(stream: LiveStream) {
        // Channels with a blank category id are not loaded.
        if (streams.none { it.streamId == stream.streamId }) {
            stream.categoryId?.takeIf { it.isNotBlank() }?.let { fetchStreams(it) }
        }
    }

    /** The full movie catalogue searched locally, cached for the session. Throws when the catalogue is empty. */
    suspend fun loadMovieIndex(): List<Movie> = catalogueIndexLock.withLock {
        movieIndex?.let { return it }
        val loaded: ArrayList<Movie> = withContext(Dispatchers.IO) { loadMovieCatalogue() }
        if (loaded.isEmpty()) throw IOException("empty film catalogue")
        movieIndex = loaded
        loaded
    }

    /** Load the episode list of the series being played, unless it is already known. */
    fun loadPlaybackSeries() {
        val targetId = playbackSeriesId ?: return
        val cachedInfo = playbackSeries
        // Already loaded for this series.
        if (cachedInfo?.first == targetId) return

        val currentInfo = seriesInfo
        val currentSeries = selectedSeries
        // Reuses the open detail screen's episode list instead of fetching it again.
        if (currentSeries?.seriesId == targetId && currentInfo != null) {
            playbackSeries = targetId to currentInfo
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            loadPlaybackSeriesInfo(targetId)
        }
    }

    /** The full series catalogue searched locally, cached for the session. Throws when the catalogue is empty. */
    suspend fun loadSeriesIndex(): List<Series> = catalogueIndexLock.withLock {
        seriesIndex?.let { return it }
        val loaded: ArrayList<Series> = withContext(Dispatchers.IO) { loadSeriesCatalogue() }
        if (loaded.isEmpty()) throw IOException("empty series catalogue")
        seriesIndex = loaded
        loaded
    }

    fun login(
        name: String,
        h: String,
        user: String,
        p: String,
        proxyBaseUrl: String?,
        managedPlaylistId: String?,
        onResult: (Boolean) -> Unit
    ) {
        viewModelScope.launch { onResult(loginCandidate(name, h, user, p, proxyBaseUrl, managedPlaylistId)) }
    }

    private suspend fun loginCandidate(
        name: String,
        h: String,
        user: String,
        p: String,
        proxyBaseUrl: String?,
        managedPlaylistId: String?
    ): Boolean {
        // The check runs on the untrimmed input, so a host with leading spaces is rejected. The
        // "http" prefix also admits https.
        if (h.isBlank() || !h.startsWith("http")) {
            error = "Invalid Host URL"
            return false
        }

        // Normalize host string away from any surrounding blank spaces
        val sanitizedHost = h.trim()

        val repo: XtreamRepository
        try {
            // The repository is bound to the DNS setting at this moment. A later DNS change needs
            // a new login.
            repo = XtreamRepository(sanitizedHost, currentDns.value, appContext)
        } catch (e: Exception) {
            error = "Connection Error"
            return false
        }

        // Set only after host validation, and always reset in finally.
        isLoading = true
        try {
            val response: LoginResponse = withContext(Dispatchers.IO) { repo.login(user, p) }
            val userInfo = response.userInfo
            val authenticated = providerLoginAllowed(userInfo?.auth, userInfo?.status, userInfo != null)
            if (!authenticated) {
                error = "Invalid credentials"
                return false
            }
            // Non-null here, because providerLoginAllowed was given false for a missing userInfo;
            // the expiry below needs it.
            val authenticatedUserInfo = response.userInfo ?: return false
            // The old session is wiped only after the provider accepts the new credentials, so a
            // failed login leaves the current session in place.
            clearActiveSession()
            repository = repo
            host = sanitizedHost
            username = user
            password = p
            ProviderLine.setActiveAccount(ProviderLine.accountKey(sanitizedHost, user))
            // Only https relay bases are kept. Anything else leaves the value null, and channels
            // play from the host directly.
            liveStreamProxyBaseUrl = proxyBaseUrl?.takeIf { it.startsWith("https://") }
            activeManagedPlaylistId = managedPlaylistId
            catchupServerTimeZone = toValidatedTimeZone(response.serverInfo?.timezone)

            // A blank name becomes "PLAYLIST", and every name is uppercased, so "my list" is
            // stored as "MY LIST".
            val normalizedProfileName = name.ifBlank { "PLAYLIST" }.uppercase()
            val exp = toXtreamExpiryMillis(authenticatedUserInfo.expDate)
            val playlistId = savePlaylist(normalizedProfileName, host, username, password, exp, managedPlaylistId = managedPlaylistId)
            // Must run after host and username are assigned above, because liveFormatAccount
            // derives its key from them.
            if (playlistId != null) restoreDetectedLiveFormat(playlistId)
            fetchAllCategories(playlistId, true)
            fetchCatchupStreams()
            // A managed session is registered only for a numeric managed id and only when a
            // context is available.
            if (managedPlaylistId?.toLongOrNull() != null && appContext != null) {
                viewModelScope.launch { registerManagedSession(managedPlaylistId, authenticatedUserInfo) }
            }
            return true
        } catch (e: CancellationException) {
            throw e
        } catch (e: ProviderBlockedException) {
            error = ProviderLine.blockedMessage(e.until)
            return false
        } catch (e: Exception) {
            // Only the exception class name is logged; its message is not.
            Log.w("ZaldebexLogin", "provider login failed: ${e::class.java.simpleName}")
            error = "Login failed"
            return false
        } finally {
            isLoading = false
        }
    }

    /** Save the provider profile; returns the playlist id. */
    suspend fun savePlaylist(
        name: String,
        host: String,
        user: String,
        pass: String,
        expiry: Long? = null,
        setActive: Boolean = true,
        managedPlaylistId: String? = null
    ): Int? = withContext(Dispatchers.IO) {
        // The DAO returns a row id that is narrowed to Int. Without a DAO the id is null, and no
        // playlist is made active.
        val id = playlistDao?.upsert(
            Playlist(
                name = name,
                host = host,
                user = user,
                pass = pass,
                expiryDate = expiry,
                managedPlaylistId = managedPlaylistId
            )
        )?.toInt()
        if (setActive && id != null) appSettings?.setLastPlaylistId(id)
        id
    }

    /**
     * Logins through this entry are serialized by playlistLoginMutex.
     */
    suspend fun loginInternal(name: String, h: String, user: String, p: String, proxyBaseUrl: String?, managedPlaylistId: String?): Boolean = playlistLoginMutex.withLock {
        loginCandidate(name, h, user, p, proxyBaseUrl, managedPlaylistId)
    }

    // Opens the EPG guide tab showing global channel list instead of per-channel view
    fun openCatchupGuide() {
        selectedCatchupStream = null
        selectedCatchupProgramStart = null
        selectedCatchupDay = 7
        selectedChannelIcon = null
        selectedChannelName = null
        epgPrograms = emptyList()
    }

    /** Prepare an in-app LIVE playback session and push the channel onto the recall history. */
    fun prepareLivePlayback(streamId: Int, title: String, imageUrl: String?, directSource: String?, categoryId: String?) {
        // A recall history is only meaningful within one playlist: drop it once the active playlist changes
        if (recallPlaylistId != currentPlaylistId.value) { recallPlaylistId = currentPlaylistId.value; recallHistory = emptyList() }
        // Most recent first, without duplicates, capped at 6. Example: history [A, B, C] and B
        // played gives [B, A, C].
        recallHistory = (listOf(RecallChannel(streamId, title, imageUrl, directSource, categoryId)) +
            recallHistory.filterNot { it.streamId == streamId }).take(6)

        currentPlaylistId.value?.let { playlistId ->
            val hintedCategoryId = streams.firstOrNull { it.streamId == streamId }?.categoryId
                ?.takeUnless { it.startsWith("-") }
                ?: categoryId?.takeUnless { it.startsWith("-") }
            viewModelScope.launch {
                prepareLivePlaybackCategory(playlistId, streamId, hintedCategoryId)
            }
        }

        selectedLiveStreamId = streamId
        // preparePlayback resets playingLiveStreamId to null, so the live id has to be assigned
        // after this call, not before.
        preparePlayback(startPosition = 0L, title = title, imageUrl = imageUrl)
        playingLiveStreamId = streamId
    }

    fun preparePlayback(startPosition: Long, title: String, imageUrl: String?) {
        playingLiveStreamId = null
        activeCatchupStream = null
        activeCatchupProgram = null
        playbackTitle = title
        playbackImageUrl = imageUrl
        playbackStartPositionMs = startPosition
        playbackSeriesId = null
        playbackSeasonNumber = null
        playbackEpisodeNumber = null
    }

    fun recordLiveCategoryUsage(categoryId: String) {
        // Category ids beginning with "-" are never recorded.
        if (categoryId.startsWith("-")) return
        val id = currentPlaylistId.value
        viewModelScope.launch { recordUsage(categoryId, id) }
    }

    /**
     * Unlike clearActiveSession, this keeps the credentials and the lists on screen and only drops
     * caches before refetching.
     */
    fun refreshContent() {
        val id = currentPlaylistId.value
        if (id != null) {
            resetCatalogCounts()
            repository?.invalidateLiveCatalogue()
            // Clear caches and refetch
            liveStreamsCache.clear()
            favoriteLiveCache.clear()
            unavailableFavoriteIds.clear()
            topChannelFillers = emptyList()
            vodStreamsCache.clear()
            seriesCache.clear()
            searchIndex = null
            movieIndex = null
            seriesIndex = null
            isLoading = true
            fetchAllCategories(id, fromLogin = false)
        }
    }

    fun releaseCatalogueMemory() { liveStreamsCache.clear(); favoriteLiveCache.clear(); unavailableFavoriteIds.clear(); topChannelFillers = emptyList(); vodStreamsCache.clear(); seriesCache.clear(); searchIndex = null; movieIndex = null; seriesIndex = null }

    fun requestGuideRow(channel: Int) {
        // One request per channel: loaded rows and rows in flight are skipped.
        if (channel in guideRows || channel in guideRowJobs) return
        val liveRepository = repository ?: return
        guideRowJobs += channel
        viewModelScope.launch { loadGuideRow(channel, liveRepository) }
    }

    /** Fetch one film's overview once per session. */
    fun requestMoviePlot(movie: Movie) {
        val id = movie.streamId
        // Skips films already described or with a request in flight.
        if (id in moviePlots || id in moviePlotJobs) return
        val repo = repository ?: return
        moviePlotJobs += id
        viewModelScope.launch { loadMoviePlot(id, repo) }
    }

    private fun resetCatalogCounts() {
        catalogCountJobs.values.forEach { it.cancel() }
        catalogCountJobs.clear()
        catalogCounts = emptyMap()
    }

    // Restore the live format detected earlier for this account
    fun restoreDetectedLiveFormat(playlistId: Int) {
        val account = liveFormatAccount() ?: return
        viewModelScope.launch { restoreFormat(account, playlistId) }
    }

    // Cache the category list, keeping the previously saved order
    suspend fun saveCategoriesToCache(playlistId: Int, categories: List<Category>, type: String): List<Category> {
        // The saved order is read before replacing it, and each entity stores its position as
        // index.
        val saved = playlistDao?.getCachedCategories(playlistId, type)?.firstOrNull().orEmpty()
        val orderedCategories = preserveCategoryOrder(categories, saved)
        val categoryEntities = orderedCategories.mapIndexed { index, it ->
            CategoryEntity(it.categoryId, playlistId, type, it.categoryName, it.parentId, index)
        }
        playlistDao?.replaceCachedCategories(playlistId, type, categoryEntities)
        return orderedCategories
    }

    // Fetch EPG for specific Catch up stream id
    fun selectCatchupStream(stream: LiveStream) {
        // A different channel starts on a fresh timeline
        if (selectedCatchupStream?.streamId != stream.streamId) {
            selectedCatchupProgramStart = null
            selectedCatchupDay = 7
            epgPrograms = emptyList()
        }
        selectedCatchupStream = stream
        selectedChannelIcon = stream.streamIcon
        selectedChannelName = stream.name
        fetchEpg(stream.epgChannelId, true, stream.streamId)
    }

    // ==================== Actions ====================

    fun startCatchupPlayback(stream: LiveStream, program: EpgProgram): CatchupPlayback? {
        // Returns null without changing any playback state when the programme lacks a duration or
        // start, when there is no repository, or when the URL is blank. State is only written once
        // a URL exists.
        val duration = program.catchupDurationMinutes()
        if (duration == null) {
            return null
        }
        val timeZone = catchupServerTimeZone ?: TimeZone.getTimeZone("UTC")
        val start = program.catchupStartTimestamp(timeZone) ?: return null
        val archiveUrl = repository?.getCatchupUrl(username, password, stream.streamId, duration, start)
            ?.takeIf { it.isNotBlank() } ?: return null
        // Example: channel "News" with a decodable programme title "Evening" gives "News ·
        // Evening". A blank title leaves just the channel name.
        val title = buildString {
            append(stream.name)
            decodeEpgText(program.title).takeIf { it.isNotBlank() }?.let {
                append(" · ")
                append(it)
            }
        }
        activeCatchupStream = stream
        activeCatchupProgram = program
        currentStreamId = stream.streamId
        playbackTitle = title
        playbackImageUrl = stream.streamIcon
        playbackStartPositionMs = 0L
        return CatchupPlayback(stream, program, archiveUrl, title, stream.streamIcon)
    }

    // Toggle Favorites
    fun toggleFavorite(movie: Movie) {
        val id = currentPlaylistId.value
        if (id != null) {
            viewModelScope.launch(Dispatchers.IO) {
                toggleMovieFavorite(movie, id)
            }
        }
    }

    /**
     * Favourites the provider could not resolve get " · indisponible" appended to their name.
     */
    fun unavailableAwareName(favorite: FavoriteChannel): String =
        if (favorite.streamId in unavailableFavoriteIds) "${favorite.name} · indisponible" else favorite.name

    // Watch progress (0f..1f) of a movie by its stream id
    fun vodProgressFor(streamId: Int): Float? {
        // The stream id is the last path segment without its extension. For example,
        // ".../movie/u/p/123.mkv" matches 123. Only URLs containing "/movie/" count.
        val item = watchHistory.value.firstOrNull {
            it.url.contains("/movie/", ignoreCase = true) &&
                it.url.substringAfterLast('/').substringBeforeLast('.').toIntOrNull() == streamId
        }
        if (item == null || item.durationMs <= 0L || item.positionMs <= 0L) return null
        // Example: position 30 000 ms of 120 000 ms gives 0.25. The result is clamped to 0..1, and
        // a missing entry or a non-positive position or duration gives null.
        return (item.positionMs.toFloat() / item.durationMs).coerceIn(0f, 1f)
    }

    fun toggleFavorite(stream: LiveStream) {
        val id = currentPlaylistId.value
        if (id != null) {
            viewModelScope.launch(Dispatchers.IO) {
                toggleLiveFavorite(stream, id)
            }
        }
    }

    fun toggleFavorite(series: Series) {
        val id = currentPlaylistId.value
        if (id != null) {
            viewModelScope.launch(Dispatchers.IO) {
                toggleSeriesFavorite(series, id)
            }
        }
    }

    // Prepare Live TV playback
    fun prepareLivePlayback(stream: LiveStream) {
        val effectiveCategoryId = selectedLiveCategoryId ?: stream.categoryId
        prepareLivePlayback(
            streamId = stream.streamId,
            title = stream.name,
            imageUrl = stream.streamIcon,
            directSource = stream.directSource,
            categoryId = effectiveCategoryId
        )
    }

    companion object {
        /** EPG titles and descriptions may arrive Base64-encoded; returns the decoded text when it is
         *  readable, else the original value. */
        @JvmStatic
        fun decodeEpgText(value: String?): String {
            // null gives "", and a blank value is returned untrimmed. Only text made entirely of
            // Base64 characters from either alphabet, with up to two "=", is tried.
            if (value == null) return ""
            val trimmed = value.trim()
            if (trimmed.isEmpty()) return value
            if (!Regex("^[A-Za-z0-9+/_-]+={0,2}$").matches(trimmed)) return value
            return try {
                // Pads to a multiple of 4. Example: 6 characters become 8 with "==" appended.
                val padded = trimmed.padEnd((trimmed.length + 3) / 4 * 4, '=')
                // '-' or '_' only occur in the URL-safe alphabet, so their presence selects it.
                val flags = if ('-' in trimmed || '_' in trimmed) Base64.URL_SAFE else Base64.DEFAULT
                val decoded = String(Base64.decode(padded, flags), Charsets.UTF_8)
                // Plain words can also match the Base64 pattern. A decode with no letters, or with
                // control characters other than newline, CR or tab, is treated as not encoded, and
                // the original is returned.
                if (decoded.none { it.isLetter() }) return value
                if (decoded.any { it < ' ' && it !in listOf('\n', '\r', '\t') }) value else decoded
            } catch (e: Exception) {
                value
            }
        }

        /**
         * When sorting is off, the list is returned in provider order.
         */
        @JvmStatic
        fun inLiveOrder(list: List<LiveStream>, sortByQuality: Boolean): List<LiveStream> =
            if (sortByQuality) LiveQuality.sorted(list) { it.name } else list

        @JvmStatic
        fun restricts(lockedIds: Set<String>, categoryId: String?): Boolean =
            categoryId != null && categoryId in lockedIds

        /** Xtream exp_date (epoch seconds as text) in milliseconds; null when missing or not positive. */
        @JvmStatic
        fun toXtreamExpiryMillis(value: String?): Long? =
            value?.trim()?.toLongOrNull()?.takeIf { it > 0L }?.let { it * 1000L }
    }
}
