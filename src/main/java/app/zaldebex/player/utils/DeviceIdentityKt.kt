/*
 * Derives device identifiers. readDeviceIdentity finds a usable network hardware address and
 * hashes the package name with the Android ID into a short key. readActivationDeviceId then
 * rehashes that key under a fixed namespace into a longer activation id.
 */
@file:JvmName("DeviceIdentityKt")

package app.zaldebex.player.utils

import android.content.Context
import android.provider.Settings
import java.net.NetworkInterface
import java.security.MessageDigest
import java.util.Collections

private const val ACTIVATION_DEVICE_NAMESPACE = "app.zaldebex.player"

fun readDeviceIdentity(context: Context): DeviceIdentity {
    // Any exception while listing interfaces gives null; six address bytes format as 17 uppercase
    // colon-separated characters.
    val hardwareAddress = runCatching {
        Collections.list(NetworkInterface.getNetworkInterfaces())
            .asSequence()
            .filter { networkInterface -> !networkInterface.isLoopback }
            .mapNotNull { networkInterface ->
                networkInterface.hardwareAddress
                    ?.takeIf { bytes -> bytes.isNotEmpty() }
                    ?.joinToString(":") { byte -> "%02X".format(byte) }
            }
            // Android reports this placeholder when the real MAC address is hidden.
            .firstOrNull { address -> address != "02:00:00:00:00:00" }
    }.getOrNull()
    val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
    val packageName = context.packageName
    val rawKey = "$packageName|$androidId"
    // Only the first 6 digest bytes are kept, giving a 12-character lowercase hex key.
    val deviceKey = MessageDigest.getInstance("SHA-256")
        .digest(rawKey.toByteArray(Charsets.UTF_8))
        .take(6)
        .joinToString("") { byte -> "%02x".format(byte) }
    // With no address found, fallback text is shown and the flag is false.
    return DeviceIdentity(
        hardwareAddress = hardwareAddress ?: "Non disponible (protégé par Android)",
        deviceKey = deviceKey,
        isPhysicalAddressAvailable = hardwareAddress != null,
    )
}

fun readActivationDeviceId(context: Context): String {
    val identity = readDeviceIdentity(context)
    // The full 32-byte digest becomes 64 hex characters and ignores the hardware address.
    val raw = "$ACTIVATION_DEVICE_NAMESPACE|key:${identity.deviceKey}"
    return MessageDigest.getInstance("SHA-256")
        .digest(raw.toByteArray(Charsets.UTF_8))
        .joinToString("") { byte -> "%02x".format(byte) }
}
