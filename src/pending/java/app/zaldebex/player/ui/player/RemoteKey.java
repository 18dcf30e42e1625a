package app.zaldebex.player.ui.player;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Colour-keyed remote buttons and their colours.
 */
public enum RemoteKey
{
	/**
	 * Compose reads each long as 0xAARRGGBB; all four are at least 0xFF000000, so fully opaque.
	 */
	RED(ColorKt.Color(4293018683L)),
	GREEN(ColorKt.Color(4281713770L)),
	YELLOW(ColorKt.Color(4294951465L)),
	BLUE(ColorKt.Color(4283273471L));

	public final long colour;

	RemoteKey(long colour)
	{
		this.colour = colour;
	}
}
