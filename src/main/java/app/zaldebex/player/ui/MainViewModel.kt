package app.zaldebex.player.ui

import android.content.Context
import android.util.Base64
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.zaldebex.player.isParentalCategory
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.data.local.CategoryEntity
import app.zaldebex.player.data.local.EpgCacheEntity
import app.zaldebex.player.data.local.FavoriteChannel
import app.zaldebex.player.data.local.FavoriteMedia
import app.zaldebex.player.data.local.HiddenCategory
import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.data.local.PlaylistDao
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.local.preserveCategoryOrder
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.LoginResponse
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.MovieInfo
import app.zaldebex.player.data.model.Series
import app.zaldebex.player.data.model.SeriesInfo
import app.zaldebex.player.data.model.UserInfo
import app.zaldebex.player.data.repository.XtreamRepository
import app.zaldebex.player.utils.ActivationManager
import app.zaldebex.player.utils.ManagedPlaylistResult
import app.zaldebex.player.utils.SearchText
import app.zaldebex.player.utils.ZaldebexRelease
import app.zaldebex.player.utils.LiveQuality
import app.zaldebex.player.utils.ProviderBlockedException
import app.zaldebex.player.utils.ProviderLine
import app.zaldebex.player.utils.RelayAccess
import app.zaldebex.player.utils.UpdateManager
import app.zaldebex.player.utils.checkForUpdates
import app.zaldebex.player.utils.downloadAndInstall
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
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
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.PriorityQueue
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

    // Receipts of managed-playlist activations go through the licence client; none without a context
    private val metadataManager by lazy { appContext?.let { ActivationManager(it) } }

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
    var movieInfo by mutableStateOf<MovieInfo?>(null)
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
    // Short movie summaries (genre, duration) by stream id, filled on demand
    var movieBriefs by mutableStateOf<Map<Int, Pair<String?, String?>>>(emptyMap())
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
    // Expiry (epoch ms) of the playlist signed in to; null when unknown or signed out
    var parentalControlExpiryDate by mutableStateOf<Long?>(null)
        private set

    /**
     * Without an UpdateManager these are constant null flows.
     */
    val downloadProgress = updateManager?.downloadProgress ?: MutableStateFlow(null)
    val updateError = updateManager?.updateError ?: MutableStateFlow(null)

    val playlists = playlistDao?.allPlaylists ?: flowOf(emptyList())

    /**
     * With WhileSubscribed(5000), .value read without a collector returns the initial value until
     * something subscribes. loginCandidate reads the stored setting first.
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
    var recallPlaylistId: Int? = null
        private set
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
        host = ""; username = ""; ProviderLine.activeAccount = null; password = ""; parentalControlExpiryDate = null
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
    internal fun liveFormatAccount(): String? {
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
        viewModelScope.launch { onResult(loginInternal(name, h, user, p, proxyBaseUrl, managedPlaylistId)) }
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
        val dns = appSettings?.dnsProvider?.firstOrNull() ?: currentDns.value
        try {
            // The repository is bound to the DNS setting at this moment. A later DNS change needs
            // a new login.
            repo = XtreamRepository(sanitizedHost, dns, appContext)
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
            ProviderLine.activeAccount = ProviderLine.accountKey(sanitizedHost, user)
            // Only https relay bases are kept. Anything else leaves the value null, and channels
            // play from the host directly.
            liveStreamProxyBaseUrl = proxyBaseUrl?.takeIf { it.startsWith("https://") }
            activeManagedPlaylistId = managedPlaylistId
            catchupServerTimeZone = toValidatedTimeZone(response.serverInfo?.timezone)

            // A blank name becomes "PLAYLIST", and every name is uppercased, so "my list" is
            // stored as "MY LIST".
            val normalizedProfileName = name.ifBlank { "PLAYLIST" }.uppercase()
            val exp = toXtreamExpiryMillis(authenticatedUserInfo.expDate)
            parentalControlExpiryDate = exp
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
                expiresAtMillis = expiry,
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

    // ==================== App shell ====================

    /** Runs once access is granted: the update check, then the portal's managed playlists (no PIN). */
    fun load(activationManager: ActivationManager) {
        checkForUpdates()
        // A failed sync at start changes nothing and shows nothing.
        viewModelScope.launch { syncManagedPlaylists(activationManager, null) { } }
    }

    /** Locks the categories whose names mark adult content while parental control is on; unlocks all when off. */
    fun refreshHero(parentalControlEnabled: Boolean) {
        fun locked(list: List<Category>): Set<String> =
            if (!parentalControlEnabled) emptySet()
            else list.filter { isParentalCategory(it.categoryName) }.mapTo(HashSet()) { it.categoryId }
        parentalLiveCategoryIds = locked(categories)
        parentalVodCategoryIds = locked(vodCategories)
        parentalSeriesCategoryIds = locked(seriesCategories)
    }

    /** [onResult] hears whether a newer release was found (settings' manual check says when none is). */
    fun checkForUpdates(onResult: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // A missing setting or empty flow counts as enabled.
                val enabled = appSettings?.checkUpdates?.firstOrNull() ?: true
                if (!enabled) return@launch
                // Without an update manager the pending update is cleared
                val release = updateManager?.let { manager ->
                    withContext(Dispatchers.IO) { manager.checkForUpdates() }
                }
                updateAvailable = release
                onResult?.invoke(release != null)
            } catch (_: Exception) {
                // Silently ignore update check failures
            }
        }
    }

    suspend fun downloadUpdate(release: ZaldebexRelease) {
        val manager = updateManager ?: return
        withContext(Dispatchers.IO) {
            manager.downloadAndInstall(release)
        }
    }

    // ==================== Playlists ====================

    /** Download the portal's managed playlists (with the PIN when given), store them and sign in to the one to activate. */
    suspend fun syncManagedPlaylists(manager: ActivationManager, pin: String?, onError: (String) -> Unit) {
        val success = when (val result = manager.downloadManagedPlaylists(pin)) {
            is ManagedPlaylistResult.Failure -> {
                // A failed download reports its message and changes nothing on the model.
                onError(result.message)
                return
            }
            is ManagedPlaylistResult.Success -> result
        }
        val playlist = withContext(Dispatchers.IO) { playlistToActivate(success) }
        // The locked count is updated even when no playlist is chosen for login.
        managedLockedPlaylistCount = success.lockedPlaylistIds.size
        if (playlist != null) {
            loginInternal(playlist.name, playlist.host, playlist.user, playlist.pass, playlist.liveStreamProxyBaseUrl, playlist.managedPlaylistId)
        }
    }

    /** Store the managed playlists; returns the stored one to sign in to, if any. */
    private suspend fun playlistToActivate(success: ManagedPlaylistResult.Success): Playlist? {
        success.playlists.forEach { managed ->
            val existing = playlistDao?.getPlaylistByManagedId(managed.id)
            // An existing row keeps its id, so the insert replaces it. New managed playlists are
            // written with id 0.
            playlistDao?.insertPlaylist(
                Playlist(
                    id = existing?.id ?: 0,
                    name = managed.localName,
                    host = managed.serverUrl,
                    user = managed.username,
                    pass = managed.password,
                    managedPlaylistId = managed.id,
                    liveStreamProxyBaseUrl = managed.liveStreamProxyBaseUrl,
                    expiresAtMillis = managed.expiresAtMillis ?: existing?.expiresAtMillis,
                )
            )
        }
        val isFirstSync = currentPlaylistId.value == null
        val choiceMade = appSettings?.playlistChoiceMade?.firstOrNull() ?: false
        // Auto-activation happens only on a first sync with no user choice. Entries with a
        // "restream-" id are never picked.
        val managedIdToActivate = if (isFirstSync && !choiceMade) {
            success.playlists.firstOrNull { !it.id.startsWith("restream-") }?.id
        } else null
        // Re-read from the DAO so the returned playlist carries its stored id.
        return managedIdToActivate?.let { playlistDao?.getPlaylistByManagedId(it) }
    }

    /** Receipt of a managed playlist's activation, with the expiry the provider gave. */
    private suspend fun registerManagedSession(managedPlaylistId: String, info: UserInfo) {
        metadataManager?.recordManagedPlaylistActivation(
            managedPlaylistId,
            toXtreamExpiryMillis(info.expDate),
            info.expDate?.toLongOrNull()?.let { it >= 0L } == true
        )
    }

    /**
     * Deletes the playlist and its orphaned favorites on the IO dispatcher, then leaves the
     * active session if the deleted playlist was the current one.
     */
    suspend fun deletePlaylist(playlist: Playlist) {
        withContext(Dispatchers.IO) {
            playlistDao?.deletePlaylist(playlist)
            // Runs after the playlist delete so favorites it left orphaned are removed.
            playlistDao?.deleteOrphanFavorites()
        }
        // Checked after the IO block; ends the session only when the deleted playlist was active.
        if (currentPlaylistId.value == playlist.id) {
            // Clear the resume marker before leaving the deleted playlist's session.
            appSettings?.clearLastPlaylistId()
            clearActiveSession()
        }
    }

    /**
     * Updates the playlist row. No-op when the VM has no DAO.
     */
    suspend fun updatePlaylistRow(playlist: Playlist) {
        playlistDao?.updatePlaylist(playlist)
    }

    /**
     * Applies the edited fields to [playlist] (blank fields keep the stored value), saves it,
     * and logs in again when it is the active playlist.
     */
    suspend fun loginPlaylist(
        playlist: Playlist,
        onResult: (Boolean) -> Unit,
        newHost: String,
        newName: String,
        newUser: String,
        newPass: String
    ) {
        // Managed playlists are never edited here, and the caller gets false with no error set.
        if (playlist.managedPlaylistId != null) {
            onResult(false)
            return
        }
        val hostInstance = newHost.trim().ifBlank { playlist.host }
        // This checks only the prefix, so both http and https hosts pass.
        if (!hostInstance.startsWith("http")) {
            error = "Invalid Host URL"
            onResult(false)
            return
        }
        // Names are always stored uppercased.
        val nameStr = newName.trim().ifBlank { playlist.name }.uppercase()
        val userStr = newUser.trim().ifBlank { playlist.user }
        val passStr = newPass.trim().ifBlank { playlist.pass }

        val updatedPlaylist = playlist.copy(
            name = nameStr,
            host = hostInstance,
            user = userStr,
            pass = passStr
        )

        withContext(Dispatchers.IO) {
            updatePlaylistRow(updatedPlaylist)
        }

        // A playlist that is not active is only saved, and success is reported without logging in.
        if (currentPlaylistId.value != playlist.id) {
            onResult(true)
            return
        }

        val result = loginInternal(
            updatedPlaylist.name,
            updatedPlaylist.host,
            updatedPlaylist.user,
            updatedPlaylist.pass,
            updatedPlaylist.liveStreamProxyBaseUrl,
            null
        )
        onResult(result)
    }

    // ==================== Categories ====================

    /** Cached categories first (when [useCache]), then fresh ones, saved in the user's order and published. */
    private suspend fun loadCategories(pId: Int, useCache: Boolean) {
        val dao = playlistDao
        try {
            // firstOrNull reads only the first cached emission. With useCache false all three
            // lists stay empty, so nothing is shown early.
            val cachedLive = (if (useCache) dao?.getCachedCategories(pId, "live")?.firstOrNull() else null) ?: emptyList()
            val cachedVod = (if (useCache) dao?.getCachedCategories(pId, "vod")?.firstOrNull() else null) ?: emptyList()
            val cachedSeries = (if (useCache) dao?.getCachedCategories(pId, "series")?.firstOrNull() else null) ?: emptyList()

            // If cache exists, show it immediately on the main thread.
            if (cachedLive.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    storeCategories(cachedLive.map { it.toCategory() }, "live", pId)
                    storeCategories(cachedVod.map { it.toCategory() }, "vod", pId)
                    storeCategories(cachedSeries.map { it.toCategory() }, "series", pId)
                }
                // Cancel before relaunching so only one home-data load runs at a time.
                homeDataLoadJob?.cancel()
                homeDataLoadJob = viewModelScope.launch(Dispatchers.IO) { fetchHomeData() }
            }

            // Load fresh live, VOD and series categories.
            val repo = repository
            val (liveCats, vodCats, seriesCats) = coroutineScope {
                // With no repository, callers get empty lists rather than an exception.
                val live = async { repo?.getCategories(username, password) ?: emptyList() }
                val vod = async { repo?.getVodCategories(username, password) ?: emptyList() }
                val series = async { repo?.getSeriesCategories(username, password) ?: emptyList() }
                Triple(live.await(), vod.await(), series.await())
            }

            categoryOrderMutex.withLock {
                val savedLive = saveCategoriesToCache(pId, liveCats, "live")
                val savedVod = saveCategoriesToCache(pId, vodCats, "vod")
                val savedSeries = saveCategoriesToCache(pId, seriesCats, "series")

                // Publish the saved categories; the guide rows and the open category are reloaded
                withContext(Dispatchers.Main) {
                    storeCategories(savedLive, "live", pId)
                    storeCategories(savedVod, "vod", pId)
                    storeCategories(savedSeries, "series", pId)
                    guideRows = emptyMap()
                    selectedLiveCategoryId?.let { fetchStreams(it) }
                }
            }

            // Restart home data loading
            homeDataLoadJob?.cancel()
            homeDataLoadJob = viewModelScope.launch(Dispatchers.IO) {
                fetchHomeData()
            }
        } catch (e: CancellationException) {
            // Rethrow so cancelling this job or clearing the ViewModel stops the work instead
            // of being reported as a load error by the Exception branch.
            throw e
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                error = "Impossible de charger le catalogue"
            }
        } catch (e: OutOfMemoryError) {
            releaseCatalogueMemory()
            withContext(Dispatchers.Main) {
                error = OUT_OF_MEMORY_MESSAGE
            }
        } finally {
            if (!useCache) {
                withContext(Dispatchers.Main) {
                    isLoading = false
                }
            }
        }
    }

    private fun CategoryEntity.toCategory() = Category(categoryId, categoryName, parentId)

    private fun storeCategories(categories: List<Category>, section: String, playlistId: Int) {
        // Results that arrive after the user has switched playlist are dropped, so one playlist's
        // categories never overwrite another's.
        if (currentPlaylistId.value != playlistId) return
        // Any other section is ignored.
        when (section) {
            "live" -> this.categories = categories
            "vod" -> vodCategories = categories
            "series" -> seriesCategories = categories
        }
    }

    suspend fun moveCategory(pId: Int, type: String, direction: Int, categoryId: String) {
        categoryOrderMutex.withLock {
            if (currentPlaylistId.value != pId) return
            val currentList = when (type) {
                "vod" -> vodCategories
                "series" -> seriesCategories
                "live" -> categories
                else -> return
            }
            val index = currentList.indexOfFirst { it.categoryId == categoryId }
            if (index == -1) return

            val newIndex = index + direction
            // Moves past either end are ignored.
            if (newIndex < 0 || newIndex >= currentList.size) return

            val list = currentList.toMutableList()
            val item = list.removeAt(index)
            list.add(newIndex, item)

            // Every category is rewritten with its list position as its order. For example, direction -1
            // on index 2 moves that item to index 1.
            val entities = list.mapIndexed { i, cat ->
                CategoryEntity(cat.categoryId, pId, type, cat.categoryName, cat.parentId, i)
            }
            playlistDao?.insertCategories(entities)

            // Publish the reordered list on the main thread.
            withContext(Dispatchers.Main) {
                // Checked again because the active playlist may have changed while the write ran.
                if (currentPlaylistId.value == pId) {
                    when (type) {
                        "live" -> categories = list
                        "vod" -> vodCategories = list
                        "series" -> seriesCategories = list
                    }
                }
            }
        }
    }

    /** Hide the category for the active playlist, or show it again when it is hidden. */
    suspend fun toggleHiddenCategory(categoryId: String, type: String) {
        val dao = playlistDao ?: return
        val playlistId = currentPlaylistId.value ?: return
        val alreadyHidden = hiddenCategories.value.any { it.categoryId == categoryId && it.type == type }
        if (alreadyHidden) {
            dao.deleteHiddenCategory(categoryId, playlistId)
        } else {
            dao.insertHiddenCategory(HiddenCategory(categoryId, playlistId, type))
        }
    }

    private suspend fun recordUsage(categoryId: String, playlistId: Int?) {
        appSettings?.recordLiveCategoryUsage(categoryId, playlistId)
    }

    private suspend fun loadCategoryCount(repo: XtreamRepository, type: String, user: String, pass: String) {
        try {
            val total = withContext(Dispatchers.IO) { countCatalog(repo, type, user, pass) }
            // The count is dropped if the model switched to another repository while it ran, so
            // counts from an old playlist are never stored.
            if (repository === repo && total != null) {
                catalogCounts = catalogCounts + (type to total)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A failed count leaves the known counts unchanged
        } catch (e: OutOfMemoryError) {
            releaseCatalogueMemory()
        }
    }

    private suspend fun countCatalog(repo: XtreamRepository, type: String, user: String, pass: String): Int? {
        // Ids go into a set, so a duplicate reported by the scan is counted once.
        val ids = HashSet<Int>()
        when (type) {
            "live" -> repo.scanLiveStreams(user, pass) { ids.add(it.streamId) }
            "vod" -> repo.scanVodStreams(user, pass) { ids.add(it.streamId) }
            "series" -> repo.scanSeries(user, pass) { ids.add(it.seriesId) }
            else -> return null
        }
        return ids.size
    }

    // ==================== Live ====================

    /** A live category's channels (the favourites for "-1"), then the programme now on each. */
    private suspend fun loadLiveStreams(categoryId: String, playlistId: Int?, repo: XtreamRepository?, user: String, pass: String) {
        try {
            val channels = liveStreamsCache[categoryId] ?: run {
                val loaded = if (categoryId == "-1") {
                    playlistId?.let { favoriteChannelStreams(it, repo, user, pass, null) } ?: emptyList()
                } else {
                    repo?.getLiveStreams(user, pass, categoryId) ?: emptyList()
                }
                loaded.also { liveStreamsCache[categoryId] = it }
            }
            val sortByQuality = liveQualitySort.value
            withContext(Dispatchers.Main) {
                if (currentPlaylistId.value == playlistId && selectedLiveCategoryId == categoryId) {
                    streams = inLiveOrder(channels, sortByQuality)
                    // A new channel list replaces the old one, so the EPG entries kept for it are emptied.
                    currentEpgMap = emptyMap()
                    isLoading = false
                }
            }
            if (repo == null) return
            val nowSeconds = System.currentTimeMillis() / 1000L
            val current = channels.mapNotNull { channel ->
                val listings = try {
                    repo.getShortEpg(user, pass, channel.streamId).epgListings.orEmpty()
                } catch (e: CancellationException) {
                    throw e
                } catch (_: Exception) {
                    emptyList()
                }
                // The programme on air, else the first one listed
                val onAir = listings.firstOrNull {
                    (it.startTimestamp?.toLongOrNull() ?: Long.MAX_VALUE) <= nowSeconds &&
                        nowSeconds < (it.stopTimestamp?.toLongOrNull() ?: 0L)
                } ?: listings.firstOrNull()
                onAir?.let { channel.streamId to it }
            }
            withContext(Dispatchers.Main) {
                if (currentPlaylistId.value == playlistId && selectedLiveCategoryId == categoryId) {
                    currentEpgMap = current.toMap()
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { if (selectedLiveCategoryId == categoryId) error = e.message }
        } catch (_: OutOfMemoryError) {
            releaseCatalogueMemory()
            // The notice shows only while the same live category is selected.
            withContext(Dispatchers.Main) { if (selectedLiveCategoryId == categoryId) error = OUT_OF_MEMORY_MESSAGE }
        } finally {
            withContext(Dispatchers.Main) { if (selectedLiveCategoryId == categoryId) isLoading = false }
        }
    }

    /**
     * The favourite channels, most used first and numbered from 1. Each is taken from the loaded
     * channels, the favourites cache or the changed channel; ones the provider's catalogue lacks
     * are marked unavailable and shown as placeholders.
     */
    private suspend fun favoriteChannelStreams(
        playlistId: Int,
        repo: XtreamRepository?,
        user: String,
        pass: String,
        changed: LiveStream?
    ): List<LiveStream> {
        val usage = appSettings?.channelUsage?.first() ?: emptyMap()
        // Favorites in parentally restricted live categories are dropped before reaching the UI.
        val favorites = (playlistDao?.getFavoriteChannels(playlistId)?.first() ?: emptyList())
            .filterNot { restricts(parentalLiveCategoryIds, it.categoryId) }
            .sortedByDescending { usage["$playlistId:${it.streamId}"] ?: 0 }
        val byId = streams.associateBy { it.streamId }
        val missing = favorites.map { it.streamId }
            .filter { it !in byId && !favoriteLiveCache.containsKey(it) && it != changed?.streamId }
            .toHashSet()
        if (missing.isNotEmpty() && repo != null) {
            repo.scanLiveStreams(user, pass) { if (it.streamId in missing) favoriteLiveCache[it.streamId] = it }
            missing.filterNotTo(unavailableFavoriteIds) { favoriteLiveCache.containsKey(it) }
        }
        // Fallbacks run from loaded streams to the favorites cache to the changed channel to a
        // placeholder.
        return favorites.mapIndexed { index, fav ->
            (byId[fav.streamId] ?: favoriteLiveCache[fav.streamId]
                ?: changed?.takeIf { it.streamId == fav.streamId }
                ?: LiveStream(
                    0, unavailableAwareName(fav), "live", fav.streamId, fav.icon,
                    null, null, fav.categoryId, null, 0, null, 0
                ))
                .copy(num = index + 1)
        }
    }

    private suspend fun toggleLiveFavorite(stream: LiveStream, playlistId: Int) {
        playlistDao?.toggleChannelFavorite(FavoriteChannel(stream.streamId, playlistId, stream.name, stream.streamIcon, stream.categoryId))
        // Cached only when the stream has an EPG id or icon; putIfAbsent keeps any existing entry.
        if (stream.epgChannelId != null || stream.streamIcon != null) {
            favoriteLiveCache.putIfAbsent(stream.streamId, stream)
        }
        if (currentPlaylistId.value != playlistId) return
        // The cached favorites list is cleared even when another category is showing, so the next
        // visit to favorites rebuilds it.
        liveStreamsCache.remove("-1")
        if (selectedLiveCategoryId != "-1") return
        val favorites = favoriteChannelStreams(playlistId, null, username, password, stream)
        val favoriteIds = favorites.mapTo(HashSet()) { it.streamId }
        withContext(Dispatchers.Main) {
            streams = inLiveOrder(favorites, liveQualitySort.value)
            currentEpgMap = currentEpgMap.filterKeys { it in favoriteIds }
        }
    }

    private suspend fun prepareLivePlaybackCategory(playlistId: Int, streamId: Int, categoryId: String?) {
        val settings = appSettings ?: return
        settings.recordChannelUsage(playlistId, streamId)
        settings.recordLastLiveChannel(playlistId, streamId, categoryId)
    }

    private suspend fun restoreFormat(account: String, playlistId: Int) {
        val format = appSettings?.detectedLiveFormat(account) ?: return
        // Only "hls" marks this playlist; any other detected format clears the mark only when it
        // belongs to this playlist, so another playlist's mark survives.
        if (format == "hls") detectedLiveHlsFor = playlistId
        else if (detectedLiveHlsFor == playlistId) detectedLiveHlsFor = null
    }

    /**
     * Publishes the top channels and, using the first one, starts the live
     * format probe once per playlist (guarded by `liveFormatProbedFor`).
     */
    private fun publishTopChannels(channels: List<LiveStream>) {
        topChannels = channels
        // Channels are published even when empty, but then no probe starts; any missing prerequisite
        // below also skips it without marking the playlist.
        val probeChannel = channels.firstOrNull() ?: return
        val pid = currentPlaylistId.value ?: return
        val r = repository ?: return
        val account = liveFormatAccount() ?: return
        if (liveFormatProbedFor == pid) return
        // Marked before launching, so later calls for this playlist skip the probe even while it is
        // still running.
        liveFormatProbedFor = pid
        viewModelScope.launch {
            detectLiveFormat(account, pid, probeChannel, r)
        }
    }

    /**
     * One-time TS → HLS auto-detect. Unless the user chose HLS, probes the stream's TS URL
     * and then its HLS URL; the result is persisted per account so the probe runs once.
     *
     * A playlist switch during the probes stops the result from being persisted or applied.
     */
    private suspend fun detectLiveFormat(account: String, playlistId: Int, stream: LiveStream, repo: XtreamRepository) {
        // Check the user's saved preference
        val saved = appSettings?.liveStreamFormat?.first()
        // Explicit HLS needs no detection; any other value, including null, continues.
        if (saved == "hls") return

        // "Auto" is active — check if we've already detected for this account
        val detected = appSettings?.detectedLiveFormat(account)
        if (detected != null) {
            // A stored result skips probing but is still applied to this playlist.
            if (detected == "hls") detectedLiveHlsFor = playlistId
            return
        }

        // Skip when live streams go through the proxy or the relay already has a URL for
        // this stream.
        if (liveStreamProxyBaseUrl != null) return
        if (RelayAccess.liveUrl(stream.streamId, activeManagedPlaylistId) != null) return

        // Don't probe while a live stream is already playing.
        if (playingLiveStreamId != null) return

        // Both probe URLs share this base, with .ts or .m3u8 appended.
        val baseUrl = "${host}/live/$username/$password/${stream.streamId}"
        // Probe the stream's direct source, or the TS URL built from the account.
        val tsProbeUrl = stream.directSource?.takeIf { it.isNotBlank() } ?: "$baseUrl.ts"

        // TS first; a hit is persisted as "ts".
        if (repo.probeLive(tsProbeUrl, isHls = false)) {
            appSettings?.setDetectedLiveFormat(account, "ts")
            return
        }
        // Bail if playback started or the playlist changed while TS was probing.
        if (playingLiveStreamId != null) return
        if (currentPlaylistId.value != playlistId) return

        // HLS second, only when TS failed.
        val hlsProbeUrl = "$baseUrl.m3u8"
        val hlsOk = repo.probeLive(hlsProbeUrl, isHls = true)
        // Re-check the playlist before persisting or applying.
        if (currentPlaylistId.value != playlistId) return
        // A failed HLS probe persists nothing, so detection runs again next time.
        if (hlsOk) {
            appSettings?.setDetectedLiveFormat(account, "hls")
            detectedLiveHlsFor = playlistId
        }
    }

    // ==================== EPG ====================

    /**
     * Loads the EPG of a channel. Cached programmes are shown first, then the full guide is
     * fetched from all sources, published and written back to the cache.
     */
    private suspend fun fetchEpgFor(epgChannelId: String?, pId: Int, resilientSources: Boolean, streamId: Int) {
        // Results for catch-up are published only while the same stream and playlist are selected
        fun stillWanted() = !resilientSources || (currentStreamId == streamId && currentPlaylistId.value == pId)
        var cachedPrograms: List<EpgProgram> = emptyList()
        try {
            // The cached guide is published before any network fetch, so the screen has programmes
            // while the sources load.
            if (epgChannelId != null) {
                val cached = playlistDao?.getEpgCache(epgChannelId, pId, 0L)?.firstOrNull() ?: emptyList()
                val programs = cached.map { entity ->
                    EpgProgram(
                        null, entity.channelId, entity.title, null, entity.startStr, entity.stopStr,
                        entity.description, entity.channelId,
                        entity.startTimestamp.toString(), entity.stopTimestamp.toString(),
                    )
                }
                if (programs.isNotEmpty() && stillWanted()) {
                    withContext(Dispatchers.Main) { epgPrograms = programs }
                }
                cachedPrograms = programs
            }

            // Sources are concatenated in order; distinctBy later keeps the first entry per start,
            // so earlier sources win duplicates.
            val fullEpg = loadEpgSource(resilientSources) { loadFullEpg(streamId) } +
                loadEpgSource(resilientSources) { loadSimpleDataTable(streamId) } +
                loadEpgSource(resilientSources) { loadShortEpg(streamId) }

            val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            val patterns = listOf("yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss")
            val parsed = fullEpg.mapNotNull { program ->
                val startSeconds = program.startTimestamp?.toLongOrNull()
                val stopSeconds = program.stopTimestamp?.toLongOrNull()
                var startMillis = 0L
                var stopMillis = 0L
                // Numeric timestamps are in seconds; 3600 becomes 3600000 ms.
                if (startSeconds != null && stopSeconds != null) {
                    startMillis = startSeconds * 1000L
                    stopMillis = stopSeconds * 1000L
                } else {
                    // Fall back to the textual times, trying each known pattern in turn
                    for (pattern in patterns) {
                        try {
                            val parser = SimpleDateFormat(pattern, Locale.US)
                            parser.timeZone = if (resilientSources) {
                                catchupServerTimeZone ?: TimeZone.getTimeZone("UTC")
                            } else {
                                TimeZone.getTimeZone("UTC")
                            }
                            // A null start or end throws here and is caught, so the next pattern
                            // is tried; if none works the programme is dropped.
                            startMillis = parser.parse(program.start!!)?.time ?: 0L
                            stopMillis = parser.parse(program.end!!)?.time ?: 0L
                            // Only a non-zero start stops the search; stop may still be 0.
                            if (startMillis != 0L) break
                        } catch (e: Exception) {
                            // try the next pattern
                        }
                    }
                }
                if (startMillis != 0L) {
                    // Resilient sources keep their own time text; otherwise times are reformatted
                    // as HH:mm in the device's default zone and locale.
                    program.copy(
                        start = if (resilientSources) program.start else timeFormat.format(Date(startMillis)),
                        end = if (resilientSources) program.end else timeFormat.format(Date(stopMillis)),
                        startTimestamp = (startMillis / 1000L).toString(),
                        stopTimestamp = (stopMillis / 1000L).toString(),
                    )
                } else {
                    null
                }
            }

            val programs = parsed
                .distinctBy { it.startTimestamp }
                .sortedBy { it.startTimestamp?.toLongOrNull() ?: 0L }

            // Keep the cached guide on screen when the sources returned nothing
            if (!(programs.isEmpty() && cachedPrograms.isNotEmpty()) && stillWanted()) {
                withContext(Dispatchers.Main) { epgPrograms = programs }
            }

            // Only non-empty results overwrite the cache; a missing title is stored as an empty
            // string.
            if (epgChannelId != null && programs.isNotEmpty()) {
                val entities = programs.map { program ->
                    EpgCacheEntity(
                        epgChannelId, pId, program.title ?: "", program.description,
                        program.startTimestamp?.toLong() ?: 0L, program.stopTimestamp?.toLong() ?: 0L,
                        program.start, program.end,
                    )
                }
                playlistDao?.insertEpgCache(entities)
            }
        } catch (e: Exception) {
            // In resilient mode the error is shown only if the same stream and playlist are still
            // selected.
            if (stillWanted()) {
                withContext(Dispatchers.Main) { error = e.message }
            }
        }
    }

    /** Fetches the full program list for a given channel. Returns an empty list when there is no repository or no data. */
    suspend fun loadFullEpg(streamId: Int): List<EpgProgram> {
        // Without a repository nothing is requested and the result is empty.
        val r = repository ?: return emptyList()
        return r.getFullEpg(username, password, streamId).epgListings ?: emptyList()
    }

    /**
     * Fetches the channel's schedule from the `simple_data_table` endpoint.
     * Empty list when there is no repository or no data, same as [loadFullEpg].
     */
    suspend fun loadSimpleDataTable(streamId: Int): List<EpgProgram> {
        val r = repository ?: return emptyList()
        return r.getSimpleDataTable(username, password, streamId).epgListings ?: emptyList()
    }

    /**
     * Loads a channel's short EPG (`get_short_epg`).
     * Empty list when there is no repository or no data.
     */
    suspend fun loadShortEpg(streamId: Int): List<EpgProgram> {
        val r = repository ?: return emptyList()
        return r.getShortEpg(username, password, streamId).epgListings ?: emptyList()
    }

    private suspend fun loadGuideRow(streamId: Int, repository: XtreamRepository) {
        try {
            // The whole table, archive included: the guide's rows span its days.
            val allListings = withContext(Dispatchers.IO) {
                repository.getSimpleDataTable(username, password, streamId).epgListings ?: emptyList()
            }
                // Keep only programs with a valid time range, one per start time
                .filter {
                    val start = it.startTimestamp?.toLongOrNull()
                    val stop = it.stopTimestamp?.toLongOrNull()
                    // Drops programs whose times don't parse or whose stop isn't after start.
                    start != null && stop != null && stop > start
                }
                .distinctBy { it.startTimestamp }
                .sortedBy { it.startTimestamp?.toLongOrNull() }
            // An empty list is stored too, so the stream still gets an entry when no programs remain.
            guideRows = guideRows + (streamId to allListings)
        } catch (e: CancellationException) {
            // Rethrown so cancellation is not recorded as an empty guide row.
            throw e
        } catch (_: Exception) {
            // Any other failure records an empty row for this stream.
            guideRows = guideRows + (streamId to emptyList())
        } finally {
            // Runs on success, failure and cancellation alike, so the job entry for this stream is
            // always cleared.
            guideRowJobs -= streamId
        }
    }

    // ==================== Catch-up ====================

    /** The channels with a catch-up archive, once per channel. */
    private suspend fun loadCatchupStreams() {
        try {
            val raw = ArrayList<LiveStream>()
            // only channels that have a catch-up archive
            repository?.scanLiveStreams(username, password) { if ((it.tvArchive ?: 0) > 0) raw.add(it) }
            val seen = HashSet<Int>()
            // Keeps the first entry for each streamId, newest first.
            val entries = raw.filter { seen.add(it.streamId) }.sortedByDescending { it.added.rank() }
            withContext(Dispatchers.Main) {
                catchupStreams = entries
                hasCatchupAvailable = entries.isNotEmpty()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { error = "Impossible de charger les chaînes avec rattrapage" }
        } catch (_: OutOfMemoryError) {
            releaseCatalogueMemory()
            withContext(Dispatchers.Main) { error = OUT_OF_MEMORY_MESSAGE }
        } finally {
            withContext(Dispatchers.Main) { isLoading = false }
        }
    }

    // ==================== Films and series ====================

    private suspend fun loadVodStreams(categoryId: String?, playlistId: Int?) = loadMediaCategory(
        categoryId, playlistId, vodStreamsCache,
        favorites = {
            favoriteMedia(playlistId, "movie")
                .filter { !restricts(parentalVodCategoryIds, it.categoryId) }
                .map {
                    Movie(
                        null, it.title, "movie", it.contentId,
                        it.imageUrl, it.rating, null, null, it.categoryId,
                        it.containerExtension, null, null
                    )
                }
        },
        newest = {
            val newest = Newest<Movie>(20) { it.added.rank() }
            repository?.scanVodStreams(username, password) { newest.offer(it) }
            newest.toList()
        },
        fetch = { repository?.getVodStreams(username, password, categoryId) ?: emptyList() },
    ) { if (selectedVodCategoryId == categoryId) vodStreams = it }

    private suspend fun loadSeries(categoryId: String?, playlistId: Int?) = loadMediaCategory(
        categoryId, playlistId, seriesCache,
        favorites = {
            favoriteMedia(playlistId, "series")
                .filter { !restricts(parentalSeriesCategoryIds, it.categoryId) }
                .map {
                    Series(
                        null, it.title, it.contentId, it.imageUrl,
                        null, null, null, null, null, null, it.rating,
                        null, null, null, null, it.categoryId
                    )
                }
        },
        newest = {
            // Ranked by lastModified, with a limit of 20 entries.
            val newest = Newest<Series>(20) { it.lastModified.rank() }
            repository?.scanSeries(username, password) { newest.offer(it) }
            newest.toList()
        },
        fetch = { repository?.getSeries(username, password, categoryId) ?: emptyList() },
    ) { if (selectedSeriesCategoryId == categoryId) seriesList = it }

    private suspend fun favoriteMedia(playlistId: Int?, mediaType: String): List<FavoriteMedia> =
        playlistId?.let { playlistDao?.getFavoriteMedia(it, mediaType)?.first() } ?: emptyList()

    /** A film or series category: "-1" the favourites (never cached), "-2" the newest entries, else the provider's list. */
    private suspend fun <T> loadMediaCategory(
        categoryId: String?,
        playlistId: Int?,
        cache: MutableMap<String, List<T>>,
        favorites: suspend () -> List<T>,
        newest: suspend () -> List<T>,
        fetch: suspend () -> List<T>,
        publish: (List<T>) -> Unit
    ) {
        withContext(Dispatchers.Main) { isLoading = true }
        try {
            val cached = categoryId?.takeIf { it != "-1" }?.let { cache[it] }
            val items = cached ?: when (categoryId) {
                "-1" -> favorites()
                "-2" -> newest()
                else -> fetch()
            }
            // The newest listing "-2" is cached like any category. Favorites are skipped so
            // they are reread from the DAO each time.
            if (cached == null && categoryId != null && categoryId != "-1") cache[categoryId] = items
            // A result is applied only while its playlist and category are still the selected ones.
            withContext(Dispatchers.Main) { if (currentPlaylistId.value == playlistId) publish(items) }
        } catch (e: CancellationException) {
            // Rethrown first so that cancelling the fetch is not caught by the Exception handler
            // below and shown as an error.
            throw e
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { error = e.message }
        } catch (_: OutOfMemoryError) {
            // OutOfMemoryError is not an Exception, so it needs its own handler. Catalogue memory
            // is released before the message is posted to Main.
            releaseCatalogueMemory()
            withContext(Dispatchers.Main) { error = OUT_OF_MEMORY_MESSAGE }
        } finally {
            // This runs on every exit, including a cache hit, so the loading flag is always cleared.
            withContext(Dispatchers.Main) { isLoading = false }
        }
    }

    private suspend fun toggleMovieFavorite(movie: Movie, playlistId: Int) {
        // A blank name is stored as "Film".
        playlistDao?.toggleMediaFavorite(
            FavoriteMedia(movie.streamId, playlistId, "movie", movie.name.trim().ifBlank { "Film" }, movie.streamIcon, movie.rating, movie.categoryId, movie.containerExtension)
        )
        // The favourites category is refetched when it is the one shown for this playlist.
        withContext(Dispatchers.Main) {
            if (currentPlaylistId.value == playlistId && selectedVodCategoryId == "-1") fetchVodStreams("-1")
        }
    }

    private suspend fun toggleSeriesFavorite(series: Series, playlistId: Int) {
        playlistDao?.toggleMediaFavorite(
            FavoriteMedia(series.seriesId, playlistId, "series", series.name.trim().ifBlank { "Série" }, series.cover, series.rating, series.categoryId, null)
        )
        withContext(Dispatchers.Main) {
            if (currentPlaylistId.value == playlistId && selectedSeriesCategoryId == "-1") fetchSeries("-1")
        }
    }

    private suspend fun loadMovieDetail(movie: Movie) {
        val repo = repository ?: return
        try {
            val info = repo.getVodInfo(username, password, movie.streamId)
            withContext(Dispatchers.Main) { if (selectedMovie == movie) movieInfo = info }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                error = e.message
                movieInfoFailed = true
            }
        } catch (_: OutOfMemoryError) {
            releaseCatalogueMemory()
            withContext(Dispatchers.Main) {
                error = OUT_OF_MEMORY_MESSAGE
                movieInfoFailed = true
            }
        } finally {
            withContext(Dispatchers.Main) { isLoading = false }
        }
    }

    private suspend fun loadSeriesDetail(series: Series) {
        val repo = repository ?: return
        try {
            val info = repo.getSeriesInfo(username, password, series.seriesId)
            withContext(Dispatchers.Main) { if (selectedSeries == series) seriesInfo = info }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                error = e.message
                seriesInfoFailed = true
            }
        } catch (_: OutOfMemoryError) {
            releaseCatalogueMemory()
            withContext(Dispatchers.Main) {
                error = OUT_OF_MEMORY_MESSAGE
                seriesInfoFailed = true
            }
        } finally {
            withContext(Dispatchers.Main) { isLoading = false }
        }
    }

    private suspend fun loadPlaybackSeriesInfo(seriesId: Int) {
        val repo = repository ?: return
        // Any failure, or a null result, ends here with no UI update.
        val info = try {
            repo.getSeriesInfo(username, password, seriesId)
        } catch (_: Throwable) {
            null
        } ?: return
        withContext(Dispatchers.Main) { syncPlaybackSeries(seriesId, info) }
    }

    fun syncPlaybackSeries(seriesId: Int, info: SeriesInfo) {
        if (playbackSeriesId == seriesId) {
            playbackSeries = Pair(seriesId, info)
        }
    }

    private suspend fun loadMoviePlot(streamId: Int, repository: XtreamRepository) {
        try {
            val info = withContext(Dispatchers.IO) { repository.getVodInfo(username, password, streamId).info }
            val plotText = info?.plot
            info?.let { movieBriefs = movieBriefs + (streamId to Pair(it.genre, it.duration)) }
            // Genre and duration are stored whenever info exists, but a blank plot is never stored.
            if (!plotText.isNullOrBlank()) {
                moviePlots = moviePlots + (streamId to plotText)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
        } finally {
            moviePlotJobs -= streamId
        }
    }

    private suspend fun loadMovieCatalogue(): ArrayList<Movie> {
        val movies = ArrayList<Movie>()
        repository?.scanVodStreams(username, password) { movies.add(it) }
        return movies
    }

    private suspend fun loadSeriesCatalogue(): ArrayList<Series> {
        val series = ArrayList<Series>()
        // copy builds a new Series for the index, without plot, cast, director, genre, backdrops or trailer
        repository?.scanSeries(username, password) {
            series.add(it.copy(plot = null, cast = null, director = null, genre = null, backdropPath = null, youtubeTrailer = null))
        }
        return series
    }

    // ==================== Home ====================

    /**
     * The home rails: the newest FHD films (else the newest films), the newest series and the
     * documentaries; then the top channels. Any failure leaves the home data unchanged, except
     * cancellation, which is rethrown, and OutOfMemoryError, which releases catalogue memory.
     */
    private suspend fun fetchHomeData() {
        try {
            val movieLimit = 15
            val latestFhd = Newest<Movie>(movieLimit) { it.added.rank() }
            val latestMovies = Newest<Movie>(movieLimit) { it.added.rank() }
            val newestDocs = Newest<Movie>(movieLimit) { it.added.rank() }
            val newestSeries = Newest<Series>(movieLimit) { it.lastModified.rank() }

            val docCategory = vodCategories.firstOrNull {
                it.categoryName.contains("Documentaire", ignoreCase = true)
            }

            // Feeds the collectors while the VOD catalogue is scanned
            repository?.scanVodStreams(username, password) { movie ->
                if (movie.name.contains("FHD", ignoreCase = true)) latestFhd.offer(movie)
                latestMovies.offer(movie)
                if (docCategory == null && DOCUMENTARY_TITLE.containsMatchIn(movie.name)) newestDocs.offer(movie)
            }
            repository?.scanSeries(username, password) { newestSeries.offer(it) }
            val newestResults = latestFhd.toList().ifEmpty { latestMovies.toList() }

            // Use the documentary category when the list has one
            val docs = if (docCategory != null) {
                val docStreams = repository?.getVodStreams(username, password, docCategory.categoryId) ?: emptyList()
                // Descending sort puts missing added dates last, and the 15 matches movieLimit.
                docStreams.sortedByDescending { it.added.rank() }.take(movieLimit)
            } else {
                newestDocs.toList()
            }

            withContext(Dispatchers.Main) {
                latestFhdMovies = newestResults
                latestSeries = newestSeries.toList()
                topDocumentaries = docs
            }
            val playlistId = currentPlaylistId.value
            val repo = repository
            if (playlistId != null && repo != null) {
                topChannelsJob?.cancel()
                topChannelsJob = viewModelScope.launch(Dispatchers.IO) { loadTopChannels(playlistId, repo) }
            }
        } catch (e: CancellationException) {
            // Ne pas avaler l'annulation de coroutine — casse la structured concurrency
            throw e
        } catch (e: OutOfMemoryError) {
            // Libérer la mémoire du catalogue en cas de pression mémoire
            releaseCatalogueMemory()
        } catch (_: Exception) {}
    }

    /** Up to 6 channels: the most used of the playlist first, then fillers from its live categories. */
    private suspend fun loadTopChannels(playlistId: Int, source: XtreamRepository) {
        try {
            val usage = appSettings?.channelUsage?.first() ?: emptyMap()
            val allowedCategoryIds: Set<String?> = categories.map { it.categoryId }.filterNot { it in parentalLiveCategoryIds }.toSet()
            // For playlist 3, key "3:1234" yields id 1234; keys with non-numeric suffixes are dropped.
            val prefix = "$playlistId:"
            val topIds = usage.entries
                .filter { it.key.startsWith(prefix) && it.value > 0 }
                .sortedByDescending { it.value }
                .mapNotNull { it.key.removePrefix(prefix).toIntOrNull() }
            // Only the 18 most-used ids must be present in favoriteLiveCache to skip the rescan.
            val topIdSet = topIds.take(18).toHashSet()
            val cacheHasTop = favoriteLiveCache.keys.containsAll(topIdSet)
            // Fillers are fetched at most once while fewer than 6 channels have been used.
            if (!cacheHasTop || (topIds.size < 6 && topChannelFillers.isEmpty())) {
                val fillers = ArrayList<LiveStream>()
                source.scanLiveStreams(username, password) { stream ->
                    if (stream.streamId in topIdSet) favoriteLiveCache[stream.streamId] = stream
                    else if (fillers.size < 6 && stream.categoryId in allowedCategoryIds) fillers.add(stream)
                }
                topChannelFillers = fillers
            }
            val pool = LinkedHashMap<Int, LiveStream>()
            for (id in topIds) favoriteLiveCache[id]?.takeIf { it.categoryId in allowedCategoryIds }?.let { pool[id] = it }
            // Used ids come first, so fillers fill only the remaining slots; duplicates are ignored.
            topChannelFillers.forEach { pool.putIfAbsent(it.streamId, it) }
            val entries = pool.values.take(6)
            withContext(Dispatchers.Main) { publishTopChannels(entries) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
        } catch (e: OutOfMemoryError) {
            releaseCatalogueMemory()
        }
    }

    /**
     * Save the playback position for continue-watching; near the end counts as finished. An episode
     * is saved under the numbers it was played with (the next episode's may already be set).
     */
    fun saveWatchProgress(
        url: String, title: String, imageUrl: String?, positionMs: Long, durationMs: Long,
        seriesId: Int? = playbackSeriesId, seasonNumber: Int? = playbackSeasonNumber, episodeNumber: Int? = playbackEpisodeNumber,
    ) {
        // Near the end (last two minutes or 90 %) counts as finished, so the position restarts at 0.
        // For 60 minutes, 90 % (54 min) comes before the last two minutes (58 min).
        val effectivePosition = if (positionMs >= durationMs - 2 * 60_000L || positionMs * 10L >= durationMs * 9L) 0L else positionMs
        val item = WatchHistoryItem(
            url = url,
            title = title,
            imageUrl = imageUrl,
            positionMs = effectivePosition,
            durationMs = durationMs,
            updatedAt = System.currentTimeMillis(),
            seriesId = seriesId,
            seasonNumber = seasonNumber,
            episodeNumber = episodeNumber,
            playlistId = currentPlaylistId.value,
        )
        viewModelScope.launch { appSettings?.saveWatchProgress(item) }
    }

    /**
     * Bounded ranking heap: keeps the `limit` items with the highest `rank`,
     * returned in descending rank order.
     */
    class Newest<T>(
        private val limit: Int,
        private val rank: (T) -> Long,
    ) {
        /**
         * Min-heap, so peek gives the lowest rank kept.
         */
        private val heap = PriorityQueue<Pair<Long, T>>(limit + 1, compareBy { it.first })

        fun offer(item: T) {
            val key = rank(item)
            if (heap.size < limit) {
                heap.add(key to item)
            } else if (key > heap.peek().first) {
                heap.poll()
                heap.add(key to item)
            }
        }

        /**
         * With limit 2, ranks 5, 9, 3, 7 give the items ranked 9 then 7.
         */
        fun toList() = heap.sortedByDescending { it.first }.map { it.second }
    }

    companion object {
        private const val OUT_OF_MEMORY_MESSAGE = "Bibliothèque trop volumineuse pour la mémoire de cet appareil"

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

    // ── Films, series and search screens ──

    /** Typing pause before a search starts. */
    private val SEARCH_PAUSE_MS = 300L

    /**
     * The films screen's search over the whole catalogue: null while a query waits (pause, index),
     * then the matching films. A blank query clears it.
     */
    fun searchVodCatalogue(query: String) {
        vodCatalogueSearchJob?.cancel()
        vodCatalogueSearch = null
        if (query.isBlank()) return
        vodCatalogueSearchJob = viewModelScope.launch {
            delay(SEARCH_PAUSE_MS)
            @Suppress("UNCHECKED_CAST")
            vodCatalogueSearch = catalogueMatches { SearchVodCatalogueFoundCoroutine(0, this@MainViewModel, query.trim())(this) as List<Movie> }
        }
    }

    /** The series screen's search over the whole catalogue, as [searchVodCatalogue]. */
    fun searchSeriesCatalogue(query: String) {
        seriesCatalogueSearchJob?.cancel()
        seriesCatalogueSearch = null
        if (query.isBlank()) return
        seriesCatalogueSearchJob = viewModelScope.launch {
            delay(SEARCH_PAUSE_MS)
            @Suppress("UNCHECKED_CAST")
            seriesCatalogueSearch = catalogueMatches { SearchVodCatalogueFoundCoroutine(1, this@MainViewModel, query.trim())(this) as List<Series> }
        }
    }

    /** An unreadable or empty catalogue finds nothing. */
    private suspend fun <T> catalogueMatches(search: suspend CoroutineScope.() -> List<T>): List<T> =
        try {
            withContext(Dispatchers.Default) { search() }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            emptyList()
        }

    /**
     * The search screen's query: from two characters on, after a pause, the channels, films and
     * series whose names match; the index of the three catalogues is built once per session.
     * Shorter queries clear the results.
     */
    fun updateSearchQuery(query: String) {
        searchQuery = query
        searchJob?.cancel()
        if (query.length < 2) {
            searchResultsChannels = emptyList()
            searchResultsMovies = emptyList()
            searchResultsSeries = emptyList()
            isSearchIndexing = false
            return
        }
        searchJob = viewModelScope.launch {
            delay(SEARCH_PAUSE_MS)
            val index = searchIndex ?: run {
                isSearchIndexing = true
                val channels = catalogueMatches { ArrayList<LiveStream>().also { list -> repository?.scanLiveStreams(username, password) { list.add(it) } } }
                SearchIndex(channels, catalogueMatches { loadMovieIndex() }, catalogueMatches { loadSeriesIndex() })
                    .also { searchIndex = it; isSearchIndexing = false }
            }
            withContext(Dispatchers.Default) {
                Triple(
                    SearchText.search(index.channels, query, 60) { it.name },
                    SearchText.search(index.movies, query, 60) { it.name },
                    SearchText.search(index.series, query, 60) { it.name },
                )
            }.let { (channels, movies, series) ->
                searchResultsChannels = channels
                searchResultsMovies = movies
                searchResultsSeries = series
            }
        }
    }

    // Player

    /** True while the recall history was kept for the playlist now selected. */
    val recallFromCurrentPlaylist: Boolean
        get() = recallPlaylistId == currentPlaylistId.value

    /** The relay found HLS behind this account's live address: later channels open as HLS. */
    fun liveHlsDetected() {
        val playlistId = currentPlaylistId.value ?: return
        val account = liveFormatAccount() ?: return
        liveFormatProbedFor = playlistId
        detectedLiveHlsFor = playlistId
        viewModelScope.launch { appSettings?.setDetectedLiveFormat(account, "hls") }
    }

    /** A live playback failed: the format detected for this account is forgotten. */
    fun liveFormatFailed() {
        val account = liveFormatAccount() ?: return
        viewModelScope.launch { appSettings?.setDetectedLiveFormat(account, null) }
    }

    // ==================== Live TV (ChannelScreen) and list management ====================

    val livePreviewEnabled: StateFlow<Boolean> =
        appSettings?.livePreviewEnabled?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true) ?: MutableStateFlow(true)

    val liveRecentGroupEnabled: StateFlow<Boolean> =
        appSettings?.liveRecentGroupEnabled?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false) ?: MutableStateFlow(false)

    /** The recent group "-2": the channels last played on this playlist, newest first. */
    fun openRecentLiveGroup() {
        liveStreamsLoadJob?.cancel()
        selectedLiveCategoryId = "-2"
        val known = (liveStreamsCache.values.flatten() + streams).associateBy { it.streamId }
        val recent = if (recallPlaylistId == currentPlaylistId.value) recallHistory else emptyList()
        streams = recent.map { channel ->
            known[channel.streamId] ?: LiveStream(
                null, channel.title, "live", channel.streamId, channel.imageUrl,
                null, null, channel.categoryId, null, 0, channel.directSource, 0,
            )
        }
        currentEpgMap = emptyMap()
    }

    /** Hides every category of [type] ("live", "vod", "series") for the active playlist. */
    fun hideAllCategories(type: String) {
        val playlistId = currentPlaylistId.value ?: return
        val all = when (type) { "live" -> categories; "vod" -> vodCategories; "series" -> seriesCategories; else -> emptyList() }
        if (all.isEmpty()) return
        viewModelScope.launch(Dispatchers.IO) {
            playlistDao?.insertHiddenCategories(all.map { HiddenCategory(it.categoryId, playlistId, type) })
        }
    }

    /** Shows again every hidden category of [type] for the active playlist. */
    fun showAllCategories(type: String) {
        val playlistId = currentPlaylistId.value ?: return
        viewModelScope.launch(Dispatchers.IO) { playlistDao?.deleteAllHiddenByType(playlistId, type) }
    }

    // ==================== Quick menu ====================
    // The quick menu's writes and waits (the ids quickMenuHostApply uses); the settings screen's
    // writes may stand for the first three.

    /** 4 forgets the detected format of account [value], 7 and 10 store the stream format and the
     *  engine; 13 and 14 wait until the stored engine or format reads [value]. */
    internal suspend fun updateDnsBlock(value: String, classId: Int) {
        when (classId) {
            4 -> appSettings?.setDetectedLiveFormat(value, null)
            7 -> appSettings?.setLiveStreamFormat(value)
            10 -> appSettings?.setPlayerEngine(value)
            13 -> playerEngine.first { it == value }
            else -> liveStreamFormat.first { it == value }
        }
    }

    // ==================== Playlists screen ====================

    /**
     * Saves a new playlist without signing in: the host must start with http and the user and
     * password be non-blank; the name is stored upper-cased ("PLAYLIST" when blank).
     */
    fun addPlaylist(name: String, host: String, username: String, password: String, onResult: (Boolean) -> Unit) {
        viewModelScope.launch {
            val trimmedHost = host.trim()
            // A "http" prefix also admits https hosts. Username and password are checked before
            // trimming.
            if (!trimmedHost.startsWith("http") || username.isBlank() || password.isBlank()) {
                error = "Invalid Host URL"
                onResult(false)
                return@launch
            }
            val trimmedName = name.trim()
            // Locale.ROOT keeps upper-casing the same whatever the device language is.
            val playlistName = (if (trimmedName.isBlank()) "PLAYLIST" else trimmedName).uppercase(Locale.ROOT)
            // Not made the active playlist: the user activates it from its card.
            onResult(savePlaylist(playlistName, trimmedHost, username.trim(), password.trim(), setActive = false) != null)
        }
    }

    /** Edits [playlist] (see loginPlaylist): blank fields keep the stored values; the active one signs in again. */
    fun login(playlist: Playlist, name: String, host: String, user: String, pass: String, onResult: (Boolean) -> Unit) {
        viewModelScope.launch { loginPlaylist(playlist, onResult, host, name, user, pass) }
    }

    /** Leaves the active playlist: nothing to resume at the next start, and the session is cleared. */
    fun disablePlaylist() {
        viewModelScope.launch {
            appSettings?.clearLastPlaylistId()
            clearActiveSession()
        }
    }

    // ==================== Settings screen ====================
    // The settings screen's writes; each value is read back through its StateFlow above.

    /** Stores the DNS choice; the repository is rebuilt with it only when a host is already known. */
    fun updateDns(provider: String) {
        viewModelScope.launch {
            appSettings?.setDnsProvider(provider)
            if (host.isNotEmpty()) repository = XtreamRepository(host, provider, appContext)
        }
    }

    /** Turning update checks off clears the update on offer at once, before the setting is stored. */
    fun setCheckUpdates(enabled: Boolean) {
        if (!enabled) updateAvailable = null
        updateSetting { setCheckUpdates(enabled) }
    }

    /** Stores one setting; a model without settings stores nothing. */
    fun updateSetting(write: suspend AppSettings.() -> Unit) {
        viewModelScope.launch { appSettings?.write() }
    }

    // ==================== TV guide and catch-up (ui/epg) ====================

    /** Remembers the catch-up programme picked, by its start as given, and its day. */
    fun selectCatchupProgram(program: EpgProgram, day: Int) {
        selectedCatchupProgramStart = program.startTimestamp
        selectedCatchupDay = day
    }
}

/**
 * A channel kept for channel recall, with the fields needed to show and play it.
 */
data class RecallChannel(
    val streamId: Int,
    val title: String,
    val imageUrl: String?,
    val directSource: String?,
    val categoryId: String?,
)

/**
 * In-memory index used by search.
 */
data class SearchIndex(
    val channels: List<LiveStream>,
    val movies: List<Movie>,
    val series: List<Series>
)

/**
 * Catch-up playback of an EPG [program] on a live [stream], played from [url].
 */
data class CatchupPlayback(
    val stream: LiveStream,
    val program: EpgProgram,
    val url: String,
    val title: String,
    val imageUrl: String?,
)

// ── Documentary auto-detect ──────────────────────────────────────────────

val DOCUMENTARY_TITLE = Regex(
    """(?i)\b((19|20)\d{2})\b"""
)

fun toValidatedTimeZone(value: String?): TimeZone? {
    // Null, empty or blank input returns null, and surrounding whitespace is trimmed.
    val id = value?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    val timeZone = TimeZone.getTimeZone(id)
    // Unknown IDs fall back to GMT; only accept GMT when it was actually asked for
    val isGmtRequest = id.equals("GMT", ignoreCase = true) || id.equals("UTC", ignoreCase = true) ||
        id.startsWith("GMT", ignoreCase = true)
    // A misspelled "Europe/Pariss" resolves to GMT and is rejected.
    if (timeZone.id == "GMT" && !isGmtRequest) return null
    return timeZone
}

/** The provider accepts the account when user_info came back with auth 1 and, if it gives one, the status "Active". */
fun providerLoginAllowed(auth: Int?, status: String?, hasUserInfo: Boolean): Boolean =
    hasUserInfo && auth == 1 && (status == null || status.equals("Active", ignoreCase = true))

/** The programme's length in whole minutes, the timeshift duration; null without both times or when not positive. */
fun EpgProgram.catchupDurationMinutes(): Int? {
    val start = startTimestamp?.toLongOrNull() ?: return null
    val stop = stopTimestamp?.toLongOrNull() ?: return null
    return ((stop - start) / 60L).toInt().takeIf { it > 0 }
}

/** The programme's start as the timeshift path writes it ("2025-01-31:20-30") in [timeZone]; null without a start time. */
fun EpgProgram.catchupStartTimestamp(timeZone: TimeZone): String? {
    val start = startTimestamp?.toLongOrNull() ?: return null
    return SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).apply { this.timeZone = timeZone }.format(Date(start * 1000L))
}

/** Epoch seconds given as text ("added", "last_modified") as a rank; missing or unreadable ranks lowest. */
private fun String?.rank(): Long = this?.toLongOrNull() ?: 0L
