package app.zaldebex.player.ui
