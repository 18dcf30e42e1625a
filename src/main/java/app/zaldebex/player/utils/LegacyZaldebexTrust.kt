package app.zaldebex.player.utils

import android.content.Context
import okhttp3.OkHttpClient

/**
 * Trust set-up every HTTP client of the app goes through. Only the legacy5 edition
 * ([ZaldebexEdition.LEGACY5_PACKAGE], built for Android 5 boxes) would change it; like the other
 * legacy5 switches (Legacy5Playback, SecureConnection.available) it is off in this edition, so
 * the builder keeps the platform's trust and is returned as it is, for http and https alike.
 */
fun OkHttpClient.Builder.withLegacyZaldebexTrust(context: Context): OkHttpClient.Builder = this
