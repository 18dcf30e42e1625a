/*
 * Gathers static helpers in the companion of an abstract class: precondition checks that throw
 * with formatted messages, byte and array utilities, IPv6 and host canonicalisation, a certificate
 * pin, packed duration values, and drawable loading with fallbacks. Most helpers stand alone, but
 * some chain: toCanonicalHost parses through decodeIpv6, toDuration falls back to
 * durationOfMillis, getDrawable tries loadDrawableV7 first, and the index checks build messages
 * through badPositionIndex. The only shared mutable state is the volatile
 * shouldCallAppCompatResources flag. Once getDrawable clears it, every later call skips the
 * AppCompat path. Subclasses must supply the two font callbacks.
 */
package kotlin

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.room.coroutines.FlowUtil
import androidx.sqlite.SQLiteStatement
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.main.TvC
import app.zaldebex.player.ui.main.TvScaled720
import app.zaldebex.player.ui.search.SearchRowC
import app.zaldebex.player.ui.search.SearchRowItem
import app.zaldebex.player.ui.vod.ConfirmLatch
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import java.net.IDN
import java.net.InetAddress
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import okhttp3.internal.parseHexDigit
import okio.Buffer
import okio.ByteString.Companion.toByteString

abstract class TuplesKt {

    companion object {

        /**
         * Read and written by getDrawable from any thread; it starts true and is only ever set to
         * false, after a NoClassDefFoundError from the AppCompat path.
         */
        @JvmField
        @Volatile
        var shouldCallAppCompatResources = true

        @JvmStatic
        fun arrayRangeEquals(aOffset: Int, bOffset: Int, byteCount: Int, a: ByteArray, b: ByteArray): Boolean {
            // No bounds checks are made, so the caller must keep both ranges inside their arrays
            // or an index exception escapes; a byteCount of zero returns true.
            for (i in 0 until byteCount) {
                if (a[i + aOffset] != b[i + bOffset]) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun badPositionIndex(desc: String, index: Int, size: Int): String {
            // Only builds the message: a negative index wins first; otherwise the index is taken
            // to exceed size, and a negative size is rejected outright.
            if (index < 0) {
                return lenientFormat("%s (%s) must not be negative", desc, index)
            }
            if (size >= 0) {
                return lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size)
            }
            throw IllegalArgumentException("negative size: $size")
        }

        @JvmStatic
        fun checkArgument(first: Int, second: Int, template: String, expression: Boolean) {
            // The two ints are passed to lenientFormat only on failure, so the template is never
            // formatted when the check passes.
            if (expression) {
                return
            }
            throw IllegalArgumentException(lenientFormat(template, first, second))
        }

        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            // Valid element indexes run from 0 to size - 1, so index 3 with size 3 fails with the
            // "less than size" message.
            if (index >= 0 && index < size) {
                return
            }
            val message: String
            if (index >= 0) {
                // A negative size is reported as a bad argument, not as an index fault, but only
                // when the index itself is non-negative.
                if (size < 0) {
                    throw IllegalArgumentException("negative size: $size")
                }
                message = lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
            } else {
                message = lenientFormat("%s (%s) must not be negative", "index", index)
            }
            throw IndexOutOfBoundsException(message)
        }

        @JvmStatic
        fun checkNotNull(message: String, reference: Any?) {
            if (reference == null) {
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
            // OR-ing offset and byteCount leaves the sign bit set if either is negative. Comparing
            // size - offset avoids the overflow offset + byteCount could cause: size 10, offset 4,
            // byteCount 7 gives 6 < 7 and throws.
            if ((offset or byteCount) < 0L || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
            }
        }

        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            // Position indexes may equal size, unlike element indexes, so index 3 with size 3
            // passes.
            if (index >= 0 && index <= size) {
                return
            }
            throw IndexOutOfBoundsException(badPositionIndex("index", index, size))
        }

        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                // The message names the first fault found, in this order: a bad start, then a bad
                // end, then end before start; start 5, end 3, size 10 reports end less than start.
                throw IndexOutOfBoundsException(
                    if (start >= 0 && start <= size) {
                        if (end >= 0 && end <= size) {
                            lenientFormat("end index (%s) must not be less than start index (%s)", end, start)
                        } else {
                            badPositionIndex("end index", end, size)
                        }
                    } else {
                        badPositionIndex("start index", start, size)
                    }
                )
            }
        }

        @JvmStatic
        fun checkState(expression: Boolean) {
            if (expression) {
                return
            }
            throw IllegalStateException()
        }

        @JvmStatic
        fun closeFinally(statement: SQLiteStatement?, cause: Throwable?) {
            // With a pending cause, a failure in close is attached to it as suppressed, so the
            // original error stays the one thrown; with no cause, a close failure propagates
            // itself.
            when {
                statement == null -> {}
                cause == null -> statement.close()
                else -> try {
                    statement.close()
                } catch (closeException: Throwable) {
                    cause.addSuppressed(closeException)
                }
            }
        }

        @JvmStatic
        fun concat(vararg arrays: LongArray): LongArray {
            // Summing as Long lets overflow past Int be detected: toInt truncates, and the
            // comparison fails if the total changed.
            var length = 0L
            for (array in arrays) {
                length += array.size.toLong()
            }
            val size = length.toInt()
            checkArgument(length == size.toLong(), "the total number of elements (%s) in the arrays must fit in an int", length)
            val result = LongArray(size)
            var pos = 0
            // Arrays are copied back to back in argument order; sizes 3 and 2 give a 5-element
            // result with the second array at indexes 3 and 4.
            for (array in arrays) {
                System.arraycopy(array, 0, result, pos, array.size)
                pos += array.size
            }
            return result
        }

        @JvmStatic
        fun BoxWithConstraintsScope.constraint(): Modifier {
            // Reapplies the enclosing BoxWithConstraints minimum and maximum width and height to a
            // child.
            return Modifier.widthIn(minWidth, maxWidth)
                .then(Modifier.heightIn(minHeight, maxHeight))
        }

        @JvmStatic
        fun decodeIpv6(input: String, pos: Int, limit: Int): InetAddress? {
            // Bytes are filled left to right; b counts bytes written, compress records where "::"
            // fell, and groupOffset where the current group's text began.
            val address = ByteArray(16)
            var b = 0
            var compress = -1
            var groupOffset = -1
            var i = pos
            while (i < limit) {
                // A ninth group would overflow the 16 bytes, so the address is rejected.
                if (b == 16) {
                    return null
                }
                if (i + 2 <= limit && input.startsWith("::", i)) {
                    // "::" may appear only once and stands for a run of zero groups
                    if (compress != -1) {
                        return null
                    }
                    i += 2
                    // The "::" itself reserves one zero group, already zero from array creation,
                    // before compress is set.
                    b += 2
                    compress = b
                    if (i == limit) {
                        break
                    }
                } else if (b != 0) {
                    if (input.startsWith(":", i)) {
                        i++
                    } else if (input.startsWith(".", i)) {
                        // A dotted IPv4 suffix replaces the group just parsed
                        val start = b - 2
                        // Rewinds to the start of the last group and re-reads its text from
                        // groupOffset as dotted decimal, writing four bytes there.
                        var offset = start
                        var p = groupOffset
                        while (p < limit) {
                            if (offset == 16) {
                                return null
                            }
                            if (offset != start) {
                                if (input[p] != '.') {
                                    return null
                                }
                                p++
                            }
                            var value = 0
                            var q = p
                            while (q < limit) {
                                val c = input[q]
                                if (c < '0' || c > '9') {
                                    break
                                }
                                // Leading zeros are not allowed
                                if (value == 0 && p != q) {
                                    return null
                                }
                                value = value * 10 + c.code - '0'.code
                                if (value > 255) {
                                    return null
                                }
                                q++
                            }
                            if (q - p == 0) {
                                return null
                            }
                            address[offset++] = value.toByte()
                            p = q
                        }
                        // Exactly four octets must have been written; "1.2.3" or a fifth octet
                        // returns null.
                        if (offset != b + 2) {
                            return null
                        }
                        b += 2
                        break
                    } else {
                        return null
                    }
                }
                groupOffset = i
                var value = 0
                while (i < limit) {
                    val hexDigit = input[i].parseHexDigit()
                    if (hexDigit == -1) {
                        break
                    }
                    value = (value shl 4) + hexDigit
                    i++
                }
                val groupLength = i - groupOffset
                // Each hex group needs one to four digits; "12345" or an empty group fails.
                if (groupLength == 0 || groupLength > 4) {
                    return null
                }
                address[b++] = (value ushr 8 and 0xff).toByte()
                address[b++] = (value and 0xff).toByte()
            }
            if (b != 16) {
                if (compress == -1) {
                    return null
                }
                // The bytes written after "::" are moved to the end and the gap is zero-filled.
                // For "1::2", b is 6 and compress 4, so bytes 4 and 5 move to 14 and 15 and bytes
                // 4 to 13 are cleared.
                val moved = b - compress
                System.arraycopy(address, compress, address, 16 - moved, moved)
                Arrays.fill(address, compress, 16 - b + compress, 0.toByte())
            }
            // For an IPv4-mapped address the JDK returns a 4-byte Inet4Address, which
            // toCanonicalHost handles separately.
            return InetAddress.getByAddress(address)
        }

        // Millisecond durations are stored shifted left with the low bit set
        @JvmStatic
        fun durationOfMillis(millis: Long): Long {
            // Example: 3 ms becomes 7; the set low bit tells this form apart from the nanosecond
            // form in toDuration, whose low bit is clear.
            return (millis shl 1) + 1L
        }

        @JvmStatic
        fun getDrawable(context: Context, resourceContext: Context, resId: Int, theme: Resources.Theme?): Drawable? {
            try {
                // Any other exception type thrown here, or from loadDrawableV7, is not caught and
                // reaches the caller.
                if (shouldCallAppCompatResources) {
                    return loadDrawableV7(resourceContext, resId, theme)
                }
            } catch (e: NoClassDefFoundError) {
                shouldCallAppCompatResources = false
            } catch (e: IllegalStateException) {
                // A failure for a drawable from this app's own package is rethrown; for another
                // package the drawable is fetched without a theme.
                if (context.packageName == resourceContext.packageName) {
                    throw e
                }
                return ContextCompat.getDrawable(resourceContext, resId)
            } catch (e: Resources.NotFoundException) {
                // falls back to the framework lookup below
            }
            // Reached when the flag is already off, after NoClassDefFoundError, or after
            // Resources.NotFoundException; a missing theme falls back to the resource context's
            // own.
            val resolvedTheme = theme ?: resourceContext.theme
            return ResourcesCompat.getDrawable(resourceContext.resources, resId, resolvedTheme)
        }

        @JvmStatic
        fun hashCode(value: Long): Int {
            // Folds the high 32 bits into the low ones before truncating; 1L shl 32 hashes to 1,
            // not to 0.
            return (value xor (value ushr 32)).toInt()
        }

        @JvmStatic
        fun loadDrawableV7(context: Context, resId: Int, theme: Resources.Theme?): Drawable? {
            var themedContext = context
            if (theme != null) {
                // Resolve against the given theme and its configuration
                val wrapper = ContextThemeWrapper(context, theme)
                // ContextThemeWrapper only accepts an override configuration before its resources
                // are first used, so this must come right after construction.
                wrapper.applyOverrideConfiguration(theme.resources.configuration)
                themedContext = wrapper
            }
            return FlowUtil.getDrawable(themedContext, resId)
        }

        // "sha256/" followed by the Base64 SHA-256 digest of the certificate's public key
        @JvmStatic
        @Throws(NoSuchAlgorithmException::class)
        fun pin(certificate: X509Certificate): String {
            // Throws NoSuchAlgorithmException only if the platform lacks SHA-256; the digest
            // covers the encoded public key, not the whole certificate.
            val digest = MessageDigest.getInstance("SHA-256").digest(certificate.publicKey.encoded)
            return "sha256/" + digest.toByteString().base64()
        }

        @JvmStatic
        fun resetRange(array: Array<Any?>, fromIndex: Int, toIndex: Int) {
            // Clears the half-open range [fromIndex, toIndex), dropping references so they can be
            // collected; nothing happens when fromIndex is at least toIndex.
            for (i in fromIndex until toIndex) {
                array[i] = null
            }
        }

        @JvmStatic
        fun subarrayContentToString(
            array: Array<Any?>,
            offset: Int,
            length: Int,
            thisCollection: AbstractMutableList<*>
        ): String {
            // The capacity is only a starting estimate and the builder grows as needed.
            val builder = StringBuilder(length * 3 + 2)
            builder.append("[")
            for (i in 0 until length) {
                if (i > 0) {
                    builder.append(", ")
                }
                val element = array[offset + i]
                // Identity comparison catches the list holding itself, whose string form would
                // otherwise include this same element again.
                if (element === thisCollection) {
                    builder.append("(this Collection)")
                } else {
                    builder.append(element)
                }
            }
            return builder.append("]").toString()
        }

        @JvmStatic
        fun <A, B> to(first: A, second: B): Pair<A, B> {
            return Pair(first, second)
        }

        @JvmStatic
        fun toCanonicalHost(host: String): String? {
            if (host.contains(":")) {
                // Brackets around a literal, as in "[::1]", are stripped by narrowing the parse
                // range instead of copying the string.
                val inetAddress = (if (host.startsWith("[") && host.endsWith("]")) {
                    decodeIpv6(host, 1, host.length - 1)
                } else {
                    decodeIpv6(host, 0, host.length)
                }) ?: return null
                val address = inetAddress.address
                if (address.size == 16) {
                    // Find the longest run of zero groups to collapse into "::"
                    var longestRunOffset = -1
                    var longestRunLength = 0
                    var i = 0
                    while (i < address.size) {
                        val currentRunOffset = i
                        // Scans whole two-byte groups, so a run length is always even, and a zero
                        // byte pair starts or extends a run.
                        while (i < 16 && address[i].toInt() == 0 && address[i + 1].toInt() == 0) {
                            i += 2
                        }
                        val currentRunLength = i - currentRunOffset
                        // Only runs of two or more groups collapse, and a tie keeps the earlier
                        // run because of the strict comparison.
                        if (currentRunLength > longestRunLength && currentRunLength >= 4) {
                            longestRunOffset = currentRunOffset
                            longestRunLength = currentRunLength
                        }
                        i += 2
                    }
                    val result = Buffer()
                    i = 0
                    while (i < address.size) {
                        // For groups 1,0,0,0,0,0,0,1 the run starts at byte 2 with length 12, so
                        // the output is "1::1"; a run ending at byte 16 gets the second colon
                        // here.
                        if (i == longestRunOffset) {
                            result.writeByte(':'.code)
                            i += longestRunLength
                            if (i == 16) {
                                result.writeByte(':'.code)
                            }
                        } else {
                            if (i > 0) {
                                result.writeByte(':'.code)
                            }
                            val group = (address[i].toInt() and 0xff) shl 8 or (address[i + 1].toInt() and 0xff)
                            // Groups are written in lowercase hex without leading zeros, so 0x00ab
                            // prints as "ab".
                            result.writeHexadecimalUnsignedLong(group.toLong())
                            i += 2
                        }
                    }
                    return result.readUtf8()
                }
                if (address.size != 4) {
                    throw AssertionError("Invalid IPv6 address: '$host'")
                }
                return inetAddress.hostAddress
            }
            try {
                // IDN.toASCII converts Unicode labels to their ASCII form. The result is
                // lowercased with Locale.US so host comparisons do not depend on the device
                // locale.
                val result = IDN.toASCII(host).lowercase(Locale.US)
                if (result.isEmpty()) {
                    return null
                }
                for (c in result) {
                    // Rejects control characters, non-ASCII, and characters that would split a URL
                    // authority or path.
                    if (c.code <= 31 || c.code >= 127 || " #%/:?@[\\]".indexOf(c) != -1) {
                        return null
                    }
                }
                return result
            } catch (e: IllegalArgumentException) {
                return null
            }
        }

        // Values that fit are stored as nanoseconds shifted left; larger ones fall back to milliseconds
        @JvmStatic
        fun toDuration(value: Long, unit: DurationUnit): Long {
            val timeUnit = unit.toTimeUnit()
            // The nanosecond limit is converted into the caller's unit so the range test needs no
            // overflow-prone multiplication; 5 seconds fits and returns 10,000,000,000, with the
            // low bit clear.
            val maxInUnit = timeUnit.convert(4611686018426999999L, TimeUnit.NANOSECONDS)
            if (-maxInUnit <= value && value <= maxInUnit) {
                return TimeUnit.NANOSECONDS.convert(value, timeUnit) shl 1
            }
            // Clamping to plus or minus 2^62 - 1 milliseconds keeps the left shift in
            // durationOfMillis inside Long range.
            return durationOfMillis(
                TimeUnit.MILLISECONDS.convert(value, timeUnit).coerceIn(-4611686018427387903L, 4611686018427387903L)
            )
        }

        @JvmStatic
        fun checkState(message: String, expression: Boolean) {
            if (expression) {
                return
            }
            throw IllegalStateException(message)
        }

        @JvmStatic
        fun checkNotNull(reference: Any?) {
            if (reference == null) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun checkArgument(message: String, expression: Boolean) {
            if (expression) {
                return
            }
            throw IllegalArgumentException(message)
        }

        @JvmStatic
        fun checkArgument(template: String, expression: Boolean, arg: Int) {
            if (expression) {
                return
            }
            throw IllegalArgumentException(lenientFormat(template, arg))
        }

        @JvmStatic
        fun checkArgument(expression: Boolean, template: String, arg: Long) {
            if (expression) {
                return
            }
            throw IllegalArgumentException(lenientFormat(template, arg))
        }

        @JvmStatic
        fun checkArgument(expression: Boolean, template: String, arg: Any?) {
            if (expression) {
                return
            }
            throw IllegalArgumentException(lenientFormat(template, arg))
        }

        @JvmStatic
        fun checkArgument(expression: Boolean) {
            if (expression) {
                return
            }
            throw IllegalArgumentException()
        }

        @JvmStatic
        fun checkArgument(expression: Boolean, template: String, first: Long, second: Long) {
            if (expression) {
                return
            }
            throw IllegalArgumentException(lenientFormat(template, first, second))
        }

        @JvmStatic
        fun checkArgument(expression: Boolean, template: String, first: Any?, second: Comparable<*>?) {
            if (expression) {
                return
            }
            throw IllegalArgumentException(lenientFormat(template, first, second))
        }
    }

    /**
     * This and onFontRetrieved are the abstract callbacks every concrete subclass must implement;
     * the companion's helpers do not rely on them.
     */
    abstract fun onFontRetrievalFailed(code: Int)

    abstract fun onFontRetrieved(typeface: Typeface, flag: Boolean)
}
