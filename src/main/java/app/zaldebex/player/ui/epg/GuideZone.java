/*
 * Names four guide zones, with ordinals from GROUPS (0) to GRID (3).
 */
package app.zaldebex.player.ui.epg;

public enum GuideZone { GROUPS, HERO, DAYS, GRID }
