package app.zaldebex.player.ui

import androidx.compose.ui.graphics.Color
import app.zaldebex.player.BuildConfig
import app.zaldebex.player.utils.ZaldebexEdition

/** True in the WGM edition (its package name). */
fun isWgmTv(): Boolean = BuildConfig.APPLICATION_ID == ZaldebexEdition.WGM_PACKAGE

/** A colour of the WGM palette, given as 0xAARRGGBB; every edition draws it as given. */
fun wgmTone(argb: Long): Color = Color(argb)
