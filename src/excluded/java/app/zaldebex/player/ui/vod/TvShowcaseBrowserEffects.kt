/*
 * Two suspend helpers for the showcase browser. focusTvShowcaseBrowser waits a frame and moves
 * focus to a saved zone, using the chips while the row has no entries. loadFlowImage ties a
 * FlowCustomTarget and a closing listener to the calling producer, builds a Glide request for the
 * chosen decode type, optionally fixes its size, starts it, then suspends until the flow closes.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.BaseRequestOptions
import com.skydoves.landscapist.ImageLoadState
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.StableHolder
import com.skydoves.landscapist.glide.FlowCustomTarget
import com.skydoves.landscapist.glide.FlowRequestListener
import com.skydoves.landscapist.glide.GlideRequestType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import android.graphics.drawable.Drawable

/**
 * Waits one frame, then focuses the zone named by [lastZone] (the row when the name is unknown).
 */
internal suspend fun CoroutineScope.focusTvShowcaseBrowser(
    entries: List<*>,
    chipsFocusRequester: FocusRequester,
    lastZone: MutableState<String>,
    waitingForTitles: MutableState<Boolean>,
    topFocus: FocusRequester,
    heroFocus: FocusRequester,
    rowFocus: FocusRequester,
) {
    // Suspends until the next frame, so the focus requests run after that frame and not during the
    // current pass.
    withFrameNanos {}
    // Enum valueOf throws on a name that matches no ShowZone; runCatching turns that into ROW, so
    // an unknown saved name also goes through the empty-row check below.
    val zone =
        runCatching { ShowZone.valueOf(lastZone.value) }.getOrDefault(ShowZone.ROW)
    if (zone == ShowZone.ROW && entries.isEmpty()) {
        // No row tile exists yet: focus the chips and wait for the titles.
        waitingForTitles.value = true
        chipsFocusRequester.requestFocusSafely()
        return
    }
    // As an expression this when must cover every ShowZone value, so a new zone needs a branch
    // here.
    when (zone) {
        ShowZone.TOP -> topFocus
        ShowZone.HERO -> heroFocus
        ShowZone.CHIPS -> chipsFocusRequester
        ShowZone.ROW -> rowFocus
    }.requestFocusSafely()
}

// Starts the Glide request for the given type into the target, then keeps the producer
// open until the collector goes away.
internal suspend fun ProducerScope<ImageLoadState>.loadFlowImage(
    target: FlowCustomTarget,
    requestManager: RequestManager,
    type: GlideRequestType,
    model: StableHolder<Any?>,
    requestBuilder: StableHolder<BaseRequestOptions<*>>,
    listener: StableHolder<FlowRequestListener?>,
    requestSize: ImageOptions,
) {
    // Set before the listener is built, because its close callback reads target.producerScope to
    // reach this producer.
    target.producerScope = this
    val requestListener =
        FlowRequestListener(this) { target.producerScope?.close(it) }
    var builder: RequestBuilder<*> =
        when (type) {
            // The three branches differ only in decode type; this flow's listener is added before
            // the caller's optional one.
            GlideRequestType.DRAWABLE ->
                requestManager.`as`(Drawable::class.java)
                    .load(model.value)
                    .apply(requestBuilder.value)
                    .addListener(requestListener)
                    .addListener(listener.value)
            GlideRequestType.BITMAP ->
                requestManager.asBitmap()
                    .load(model.value)
                    .apply(requestBuilder.value)
                    .addListener(requestListener)
                    .addListener(listener.value)
            GlideRequestType.GIF ->
                requestManager.asGif()
                    .load(model.value)
                    .apply(requestBuilder.value)
                    .addListener(requestListener)
                    .addListener(listener.value)
        }

    // Override only when both sides are positive: a 300 by 0 request keeps Glide's default sizing.
    if (requestSize.requestSize.width > 0 && requestSize.requestSize.height > 0) {
        builder =
            builder.override(
                requestSize.requestSize.width,
                requestSize.requestSize.height,
            )
    }

    builder.into(target)

    // Keeps the producer suspended so the target can keep emitting until the collector cancels or
    // the listener closes the scope.
    awaitClose { }
}
