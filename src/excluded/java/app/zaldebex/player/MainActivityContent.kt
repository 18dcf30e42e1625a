/*
 * Renders the main screen body inside a scaffold slot from its padding, composer and change flags.
 * When the padding is unchanged and the composer may skip, the previous output is kept. Otherwise
 * it collects the view model's playlist, history, display and player-setting flows into state, and
 * shows the update dialog while a release is pending. It then wraps menu content that carries the
 * active playlist's expiry, and emits a padded row whose NavHost takes the full weight. An
 * unpadded full-size box with the quick menu and the service host follows. Every group and node it
 * opens is closed in reverse order before its next sibling starts, and the composer needs this to
 * match slots between passes.
 */
package app.zaldebex.player

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rememberBoxMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.sqlite.SQLite

import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.QuickMenuHost
import app.zaldebex.player.ui.WgmServices
import app.zaldebex.player.ui.WindowsCLambda
import app.zaldebex.player.ui.isWgmTv
import app.zaldebex.player.utils.ActivationManager

import app.zaldebex.player.ui.UpdateDialogC

/**
 * Holds the inputs the body needs: the view model, navigation controller, screen lists, focus
 * requesters, mutable states and callbacks. Each one is forwarded to the menu content, the
 * navigation graph builder or both.
 */
class MainActivityContent(
    val model: MainViewModel,
    val flag: Boolean,
    val controller: NavHostController,
    val list: List<Screen>,
    val otherList: List<Screen?>,
    val onSelect: (Screen) -> Unit,
    val focus: FocusRequester,
    val title: String,
    val focus1: FocusRequester,
    val focus2: FocusRequester,
    val focus3: FocusRequester,
    val focus4: FocusRequester,
    val focus5: FocusRequester,
    val activity: MainActivity,
    val state: MutableState<ContentType?>,
    val state1: MutableState<Int?>,
    val state2: MutableState<Int?>,
    val context: Context,
    val onBack: () -> Unit,
    val options: NavOptions,
    val manager: ActivationManager,
    val state3: MutableState<Int?>,
    val state4: MutableState<Int?>
) : Function3<PaddingValues, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(values: PaddingValues, composer: Composer, intValue: Int) {
        // The cast gives access to the group, remembered-value and node operations used below.
        val impl = composer as ComposerImpl
        val alignment = Alignment.TopStart
        // If the two low flag bits carry no state yet, bit 4 is set when the padding changed and
        // bit 2 when it did not. For example, flags 0 with the same padding give dirty 2, and
        // flags 16 with the same padding give 18.
        val dirty = if ((intValue and 6) == 0) intValue or (if (impl.changed(values)) 4 else 2) else intValue
        // Masking with 0x13 keeps bits 1, 2 and 16. The body is skipped only when the result is 18
        // (unchanged padding plus bit 16) and the composer is skipping. Dirty 2 gives 2, so the
        // body runs.
        if ((dirty and 0x13) != 18 || !impl.skipping) {
            val playlists = Updater.collectAsState(model.playlists, emptyList<Playlist>(), impl, 2)
            val activePlaylistId = Updater.collectAsState(model.activePlaylistId, impl)
            // Picks the first playlist whose id equals the active id. A null id or no match leaves
            // it null, so the menu content then gets a null expiry.
            val activePlaylist = (playlists.value as List<Playlist>).firstOrNull { playlist ->
                val activeId = activePlaylistId.value as Int?
                activeId != null && playlist.id == activeId
            }
            val activeExpirationMillis = activePlaylist?.expiresAtMillis
            val history = Updater.collectAsState(model.watchHistory, impl)
            val homeBanner = Updater.collectAsState(model.showHomeBanner, impl)
            val continueWatching = Updater.collectAsState(model.showContinueWatching, impl)
            val topDocumentaries = Updater.collectAsState(model.showTopDocumentaries, impl)
            val subtitleLang = Updater.collectAsState(model.preferredSubtitleLang, impl)
            val networkBuffer = Updater.collectAsState(model.networkBuffer, impl)
            val liveFormat = Updater.collectAsState(model.liveStreamFormat, impl)
            val engine = Updater.collectAsState(model.playerEngine, impl)
            val currentDns = Updater.collectAsState(model.currentDns, impl)
            // This is read as a plain property, not collected as state like the values above.
            val updateRelease = model.updateAvailable
            val empty = Composer.Empty
            // Each branch opens one outer group under its own key, and the shared end after the if
            // closes whichever group was opened.
            if (updateRelease != null) {
                impl.startReplaceableGroup(1888632523)
                val downloadProgress = Updater.collectAsState(model.downloadProgress, impl)
                val updateError = Updater.collectAsState(model.updateError, impl)
                impl.startReplaceableGroup(1849434622)
                // A FocusRequester is created on the first pass, when the slot holds the empty
                // sentinel, and the same instance is returned afterwards.
                var dummyFocusUpdate = impl.rememberedValue()
                if (dummyFocusUpdate == empty) {
                    dummyFocusUpdate = FocusRequester()
                    impl.updateRememberedValue(dummyFocusUpdate)
                }
                impl.end(false)
                impl.startReplaceableGroup(1889472871)
                val versionName = updateRelease.versionName
                val progress = downloadProgress.value as Int?
                val error = updateError.value as String?
                impl.startReplaceableGroup(-1633490746)
                // The download action is rebuilt only when the model instance or the pending
                // release changes. Otherwise the dialog receives the same lambda as before.
                val downloadChanged = impl.changedInstance(model) or impl.changed(updateRelease)
                var download = impl.rememberedValue()
                if (downloadChanged || download == empty) {
                    download = WindowsCLambda(model, 3, updateRelease)
                    impl.updateRememberedValue(download)
                }
                impl.end(false)
                impl.startReplaceableGroup(5004770)
                val dismissChanged = impl.changedInstance(model)
                var dismiss = impl.rememberedValue()
                if (dismissChanged || dismiss == empty) {
                    // The dismiss action depends only on the model, so it is recreated only when
                    // the model instance changes.
                    dismiss = MainActivityViewModelAction(model, 0)
                    impl.updateRememberedValue(dismiss)
                }
                impl.end(false)
                UpdateDialogC(
                    versionName,
                    progress,
                    error,
                    download as () -> Unit,
                    dismiss as () -> Unit,
                    impl,
                    0
                )
                // Closes the group around the dialog's arguments, while the outer update group
                // stays open until after the if.
                impl.end(false)
            } else {
                impl.startReplaceableGroup(1855229062)
            }
            impl.end(false)
            // Wraps the menu content under a fixed key with the screen lists, focus requesters,
            // states and the active playlist's expiry.
            composableLambda(
                impl,
                -82391657,
                MainActivityMenuContent(
                    list,
                    otherList,
                    onSelect,
                    flag,
                    focus,
                    title,
                    focus1,
                    model,
                    focus2,
                    focus3,
                    focus4,
                    focus5,
                    activeExpirationMillis,
                    activity,
                    state,
                    state1
                )
            )

            // Row holding the navigation host, padded by the scaffold insets
            val fillElement = Modifier.fillMaxSize()
            // The scaffold padding is applied inside the full-size fill, so the row and its
            // NavHost stay within the padded area.
            val rowModifier = fillElement.padding(values).then(Modifier)
            impl.startReplaceableGroup(693286680)
            // Children are placed from the start edge and aligned to the top.
            val rowPolicy = rowMeasurePolicy(Arrangement.Start, Alignment.Top, impl)
            impl.startReplaceableGroup(-1323940314)
            val compoundKeyHash = impl.compoundKeyHash
            val localMap = impl.currentCompositionLocalScope()
            val constructor = ComposeUiNode.Constructor
            val rowMaterializer = modifierMaterializerOf(rowModifier)
            impl.startReusableNode()
            // The first composition creates the layout node, and later passes reuse the node
            // already at this position.
            if (impl.inserting) {
                impl.createNode(constructor)
            } else {
                impl.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            Updater.set_impl(impl, rowPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
            Updater.set_impl(impl, localMap, setLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only when inserting or when it differs from the remembered
            // one.
            if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                impl.updateRememberedValue(compoundKeyHash)
                impl.apply(compoundKeyHash, setKeyHash)
            }
            // Applies the row modifier to the node through a skippable updater.
            rowMaterializer.invoke(SkippableUpdater<ComposeUiNode>(impl), impl, 0)
            impl.startReplaceableGroup(2058660585)
            impl.startReplaceableGroup(-723441814)
            impl.end(false)
            val weight = 1.0f
            // The weight must be positive and is capped at Float.MAX_VALUE. With 1 and fill set,
            // the NavHost takes all remaining row width.
            require(weight > 0.0) { "invalid weight $weight; must be greater than zero" }
            val weightElement = LayoutWeightElement(if (weight > Float.MAX_VALUE) Float.MAX_VALUE else weight, true)
            impl.startReplaceableGroup(-1224400529)
            // The graph builder is rebuilt when any listed input changes, including the collected
            // state holders. For example, a new controller instance makes this true and a fresh
            // builder is stored. Otherwise NavHost receives the remembered builder.
            val navGraphChanged = impl.changedInstance(model) or impl.changedInstance(controller) or
                impl.changed(state2) or impl.changed(activePlaylistId) or impl.changedInstance(context) or
                impl.changed(history) or impl.changed(homeBanner) or impl.changed(continueWatching) or
                impl.changed(topDocumentaries) or impl.changed(onSelect) or impl.changed(false) or
                impl.changed(state1) or impl.changed(onBack) or impl.changedInstance(options) or
                impl.changed(playlists) or impl.changedInstance(manager) or impl.changed(currentDns) or
                impl.changed(networkBuffer) or impl.changed(liveFormat) or impl.changed(engine) or
                impl.changed(subtitleLang)
            var navGraph = impl.rememberedValue()
            if (navGraphChanged || navGraph == empty) {
                navGraph = MainActivityNavGraph(
                    model,
                    controller,
                    state3,
                    state4,
                    context,
                    state2,
                    activePlaylistId,
                    onSelect,
                    focus1,
                    history,
                    homeBanner,
                    continueWatching,
                    topDocumentaries,
                    focus,
                    state1,
                    focus2,
                    onBack,
                    options,
                    focus3,
                    focus4,
                    manager,
                    playlists,
                    currentDns,
                    networkBuffer,
                    liveFormat,
                    engine,
                    subtitleLang,
                    focus5
                )
                impl.updateRememberedValue(navGraph)
            }
            impl.end(false)
            // Hosts the navigation graph on the controller, using the weighted modifier.
            SQLite.NavHost(controller, weightElement, navGraph as (NavGraphBuilder) -> Unit, impl, 48)
            // Closes, in order, the row content group, the row node, the node setup group and the
            // row group.
            impl.end(false)
            impl.end(true)
            impl.end(false)
            impl.end(false)
            // Emits an empty group under the same key that the no-update branch uses.
            impl.startReplaceableGroup(1855229062)
            impl.end(false)

            // Full-size box hosting the quick menu overlay
            impl.startReplaceableGroup(1969464558)
            impl.startReplaceableGroup(733328855)
            // The box aligns children to the top start and does not pass minimum constraints on to
            // them.
            val boxPolicy = rememberBoxMeasurePolicy(alignment, false, impl)
            impl.startReplaceableGroup(-1323940314)
            val boxKeyHash = impl.compoundKeyHash
            val boxLocalMap = impl.currentCompositionLocalScope()
            // Uses the fill modifier without the padding, so this box spans the whole slot,
            // including the padded edges.
            val boxMaterializer = modifierMaterializerOf(fillElement)
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(constructor)
            } else {
                impl.useNode()
            }
            Updater.set_impl(impl, boxPolicy, setMeasurePolicy)
            Updater.set_impl(impl, boxLocalMap, setLocals)
            if (impl.inserting || impl.rememberedValue() != boxKeyHash) {
                impl.updateRememberedValue(boxKeyHash)
                impl.apply(boxKeyHash, setKeyHash)
            }
            boxMaterializer.invoke(SkippableUpdater<ComposeUiNode>(impl), impl, 0)
            impl.startReplaceableGroup(2058660585)
            // The quick menu gets the same model and controller as the navigation host and is
            // emitted after the row.
            QuickMenuHost(model, controller, impl, 0)
            impl.end(false)
            // Closes the box content group, the box node, its node setup group, the box group and
            // the group around them.
            impl.end(true)
            impl.end(false)
            impl.end(false)
            impl.end(false)
            isWgmTv()
            impl.startReplaceableGroup(1449015809)
            // The service host gets the same model and controller, inside its own group.
            WgmServices(model, controller, impl, 0)
            impl.end(false)
        } else {
            // Nothing relevant changed and skipping is allowed, so the previous output for this
            // slot is kept.
            impl.skipToGroupEnd()
        }
    }
}
