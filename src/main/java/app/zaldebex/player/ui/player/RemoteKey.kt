/*
 * Pairs each remote key with the colour of its dash; keys with no colour button get Transparent.
 */
package app.zaldebex.player.ui.player

import androidx.compose.ui.graphics.Color

/**
 * Colour-keyed remote buttons and their colours, and the remote keys the live bar names; a key
 * without a colour shows no dash.
 */
enum class RemoteKey(val colour: Color) {
	/**
	 * Compose reads each long as 0xAARRGGBB; all four are at least 0xFF000000, so fully opaque.
	 */
	RED(Color(4293018683L)),
	GREEN(Color(4281713770L)),
	YELLOW(Color(4294951465L)),
	BLUE(Color(4283273471L)),
	CH_UP(Color.Transparent),
	CH_DOWN(Color.Transparent),
	// The colour keys jump to Films (green) and the Guide (blue) outside the player.
	GUIDE(BLUE.colour),
	/**
	 * Reading GREEN.colour here works because GREEN is declared, and so initialized, above FILMS.
	 */
	FILMS(GREEN.colour),
	SETTINGS(Color.Transparent),
}
