/*
 * Holds one of two argument sets, chosen by which constructor ran, and its composable invoke draws
 * the matching screen. The first constructor sets classId to 0 and fills the navigation fields,
 * which invoke forwards unchanged to TvSideNavigation. The second sets classId to 1 and fills the
 * program fields, which invoke lays out as a column: a preview or logo, then the title, a channel
 * and time line, the description, a watch button or a notice, and a close button. Fields owned by
 * the other mode stay null or uninitialized, and each branch reads only its own fields.
 */
package app.zaldebex.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination
import app.zaldebex.player.data.model.Channel
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.Group
import app.zaldebex.player.ui.epg.CatchupVideoPreview
import app.zaldebex.player.ui.epg.formatEpgTime
import app.zaldebex.player.ui.epg.tvCursorButton
import app.zaldebex.player.ui.epg.tvGuideFocus
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage

/**
 * Composable content that renders either the TV side navigation (classId 0)
 * or the EPG program detail panel (any other classId).
 */
class MainActivityLambda143 {
    /**
     * Set once per constructor, 0 or 1; invoke treats any value other than 0 as the program panel.
     */
    private val classId: Int

    // TV side navigation
    private var destination: NavDestination? = null
    /**
     * Lateinit and assigned only by the first constructor, so only the classId 0 branch may read
     * it; reading it on a panel instance would throw UninitializedPropertyAccessException.
     */
    private lateinit var channels: List<Channel>
    private lateinit var groups: List<Group>
    /**
     * Nullable here, but the first constructor only accepts non-null requesters, which is what the
     * !! in invoke relies on.
     */
    private var channelsFocus: FocusRequester? = null
    private var guideFocus: FocusRequester? = null
    private var selectedGroupId: Long? = null

    // Shared by both contents
    private lateinit var epgTitle: (String?) -> String
    private var hasCatchup: Boolean = false
    /**
     * In mode 0 it is handed to TvSideNavigation; in mode 1 it is the click handler of the watch
     * button.
     */
    private lateinit var onAction: () -> Unit

    // EPG program detail panel
    private var program: EpgProgram? = null
    private var videoUrl: String? = null
    private var channelName: String? = null
    /**
     * Null makes both buttons use tvGuideFocus; otherwise index 0 marks the watch button and 1 the
     * close button through tvCursorButton, e.g. 1 gives the watch button tvCursorButton(false) and
     * the close button tvCursorButton(true).
     */
    private var cursorIndex: Int? = null
    /**
     * Lateinit and assigned only by the second constructor, so only the panel branch may invoke
     * it.
     */
    private lateinit var onClose: () -> Unit
    /**
     * Shown only when no catch-up preview is drawn.
     */
    private var logoUrl: String? = null

    constructor(
        destination: NavDestination?,
        channels: List<Channel>,
        groups: List<Group>,
        epgTitle: (String?) -> String,
        hasCatchup: Boolean,
        channelsFocus: FocusRequester,
        guideFocus: FocusRequester,
        selectedGroupId: Long?,
        onAction: () -> Unit
    ) {
        this.classId = 0
        this.destination = destination
        this.channels = channels
        this.groups = groups
        this.epgTitle = epgTitle
        this.hasCatchup = hasCatchup
        this.channelsFocus = channelsFocus
        this.guideFocus = guideFocus
        this.selectedGroupId = selectedGroupId
        this.onAction = onAction
    }

    constructor(
        program: EpgProgram?,
        videoUrl: String?,
        epgTitle: (String?) -> String,
        channelName: String?,
        hasCatchup: Boolean,
        onAction: () -> Unit,
        cursorIndex: Int?,
        onClose: () -> Unit,
        logoUrl: String?
    ) {
        this.classId = 1
        this.program = program
        this.videoUrl = videoUrl
        this.epgTitle = epgTitle
        this.channelName = channelName
        this.hasCatchup = hasCatchup
        this.onAction = onAction
        this.cursorIndex = cursorIndex
        this.onClose = onClose
        this.logoUrl = logoUrl
    }

    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> TvSideNavigation(
                destination,
                channels,
                groups,
                epgTitle,
                hasCatchup,
                channelsFocus!!,
                guideFocus!!,
                selectedGroupId,
                onAction
            )
            else -> {
                // Copying the mutable properties into local vals lets Kotlin smart-cast them after
                // the null checks below, which it refuses to do for var class properties.
                val program = program
                val videoUrl = videoUrl
                val cursorIndex = cursorIndex
                val logoUrl = logoUrl
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp)
                ) {
                    // Recorded programs show a video preview, others the channel logo
                    if (program != null && videoUrl != null && !videoUrl.isBlank()) {
                        CatchupVideoPreview(videoUrl)
                    } else {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .aspectRatio(ratio = 16f / 9f, matchHeightConstraintsFirst = false)
                                .clip(shape = RoundedCornerShape(9.dp))
                                .background(
                                    color = MaterialTheme.colorScheme.surfaceVariant,
                                    shape = RectangleShape
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            // ContentScale.Fit keeps the whole logo visible inside the rounded
                            // 16:9 box, leaving the surfaceVariant background around it.
                            GlideImage(
                                imageModel = { logoUrl },
                                modifier = Modifier
                                    .fillMaxSize(),
                                imageOptions = ImageOptions(contentScale = ContentScale.Fit)
                            )
                        }
                    }
                    Spacer(
                        modifier = Modifier
                            .height(16.dp)
                    )
                    // The nullable title goes through the caller's epgTitle mapper, so that
                    // function alone decides what a missing program or title displays.
                    Text(
                        text = epgTitle(program?.title),
                        fontWeight = FontWeight.Bold,
                        maxLines = 3,
                        style = MaterialTheme.typography.titleLarge
                    )
                    Spacer(
                        modifier = Modifier
                            .height(8.dp)
                    )
                    // With no channel name the line starts with "Guide TV"; with no program the
                    // time part is empty, giving for example "Guide TV • ".
                    Text(
                        text = (channelName ?: "Guide TV") + " • " +
                            (program?.let { formatEpgTime(it, false) } ?: ""),
                        color = MaterialTheme.colorScheme.primary
                    )
                    Spacer(
                        modifier = Modifier
                            .height(16.dp)
                    )
                    // The description uses the same mapper as the title, and a blank result
                    // switches the text to the prompt asking the user to select a program.
                    val description = epgTitle(program?.description)
                    Text(
                        text = if (description.isBlank()) {
                            "Sélectionnez un programme pour afficher ses informations."
                        } else {
                            description
                        },
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 6
                    )
                    // This weighted spacer takes all leftover height in the column, pushing the
                    // action buttons to the bottom of the panel.
                    Spacer(
                        modifier = Modifier.weight(1f)
                    )
                    // Only hasCatchup is checked here, so the watch button is shown and clickable
                    // even when program is null.
                    if (hasCatchup) {
                        Button(
                            onClick = onAction,
                            modifier = if (cursorIndex == null) {
                                Modifier.fillMaxWidth().tvGuideFocus()
                            } else {
                                Modifier.fillMaxWidth().tvCursorButton(cursorIndex == 0)
                            }
                        ) {
                            Text(text = "Regarder")
                        }
                    } else {
                        Text(
                            text = "Lecture disponible pour les émissions enregistrées.",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                    // Drawn whatever hasCatchup is; when the watch button is absent, cursorIndex 0
                    // marks nothing, since only this button remains and it reacts to index 1.
                    TextButton(
                        onClick = onClose,
                        modifier = if (cursorIndex == null) {
                            Modifier.align(Alignment.CenterHorizontally).tvGuideFocus()
                        } else {
                            Modifier.align(Alignment.CenterHorizontally).tvCursorButton(cursorIndex == 1)
                        }
                    ) {
                        Text(text = "Fermer")
                    }
                }
            }
        }
    }
}
