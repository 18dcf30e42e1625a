/*
 * Fixed set of four show-screen zones; ordinals follow the declared order.
 */
package app.zaldebex.player.ui.vod;

public enum ShowZone {
    TOP, HERO, CHIPS, ROW
}
