/*
 * Bundles several media3 callbacks into one class whose constructor value [kind] picks what each
 * interface method does. As an ExtractorsFactory it returns one container extractor chosen by
 * kind, with WAV as the fallback. As a Guava Function it casts to Track, turns a Bundle into a
 * Cue, turns a Cue into a Bundle, or reads a CuesWithTiming start time. The Cue encoder and
 * decoder share the Cue field keys and the span type codes 1 to 4, so a Cue written by kind 14 can
 * be read back by kind 13. getConstructor loads optional decoder extractors by reflection, accept
 * ignores kind, and the companion holds helpers that only build a message and throw.
 */
package app.zaldebex.player.ui.main

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CustomSpanBundler
import androidx.media3.common.text.HorizontalTextInVerticalContextSpan
import androidx.media3.common.text.RubySpan
import androidx.media3.common.text.TextEmphasisSpan
import androidx.media3.common.text.VoiceSpan
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.TimestampAdjuster
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.flac.FlacExtractor
import androidx.media3.extractor.flv.FlvExtractor
import androidx.media3.extractor.mp4.FragmentedMp4Extractor
import androidx.media3.extractor.mp4.Mp4Extractor
import androidx.media3.extractor.mp4.Track
import androidx.media3.extractor.ogg.OggExtractor
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleParser
import androidx.media3.extractor.ts.Ac3Extractor
import androidx.media3.extractor.ts.Ac4Extractor
import androidx.media3.extractor.ts.AdtsExtractor
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory
import androidx.media3.extractor.ts.PsExtractor
import androidx.media3.extractor.ts.TsExtractor
import androidx.media3.extractor.wav.WavExtractor
import com.google.common.base.Function
import com.google.common.collect.ImmutableList
import java.io.ByteArrayOutputStream
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.ExecutorService

/** Shared media callbacks; [kind] selects which behaviour each entry point performs. */
class MediaCallbacks(val kind: Int) : Consumer<ExecutorService>, ExtractorsFactory, Function<Any?, Any?> {

    /**
     * Ignores the extractor argument and fixes kind at 9, so apply only casts its input to Track.
     */
    constructor(extractor: FragmentedMp4Extractor) : this(9)

    /**
     * Runs the same way for every kind: the executor stops taking new tasks, while tasks already
     * submitted are still allowed to run.
     */
    override fun accept(executor: ExecutorService) {
        executor.shutdown()
    }

    /**
     * Each branch builds a new one-element array, so every call returns fresh extractor instances.
     * Any kind not listed, including 9, 13 and 14, falls through to WavExtractor.
     */
    override fun createExtractors(): Array<Extractor> {
        return when (kind) {
            5 -> arrayOf<Extractor>(FlacExtractor())
            6 -> arrayOf<Extractor>(FlvExtractor())
            // The UNSUPPORTED subtitle factory keeps subtitle parsing inside the extractor
            // switched off, as it is for the TS branch below.
            11 -> arrayOf<Extractor>(Mp4Extractor(SubtitleParser.Factory.UNSUPPORTED, 16))
            12 -> arrayOf<Extractor>(OggExtractor())
            16 -> arrayOf<Extractor>(Ac3Extractor())
            17 -> arrayOf<Extractor>(Ac4Extractor())
            18 -> arrayOf<Extractor>(AdtsExtractor(0))
            19 -> arrayOf<Extractor>(PsExtractor())
            20 -> {
                // A new adjuster with first sample timestamp 0 is made on each call, so no two TS
                // extractors share timestamp state.
                val timestampAdjuster = TimestampAdjuster(0L)
                val defaultTsPayloadReaderFactory = DefaultTsPayloadReaderFactory(0, ImmutableList.of())
                arrayOf<Extractor>(
                    TsExtractor(1, 1, SubtitleParser.Factory.UNSUPPORTED, timestampAdjuster, defaultTsPayloadReaderFactory)
                )
            }
            else -> arrayOf<Extractor>(WavExtractor())
        }
    }

    /**
     * Each branch casts input to the type it expects, so a wrong type or a null input fails at the
     * cast instead of returning a value.
     */
    override fun apply(input: Any?): Any? {
        when (kind) {
            // Kinds 9 and 10 hand back the same object, only checking that it is a Track.
            9 -> return input as Track
            10 -> return input as Track
            13 -> {
                val bundle = input as Bundle
                // Text may be absent, for example on image cues. Spans are rebuilt only when both
                // the text and a span list are present.
                var charSequence: CharSequence? = bundle.getCharSequence(Cue.FIELD_TEXT)
                if (charSequence != null) {
                    val parcelableArrayList = bundle.getParcelableArrayList<Bundle>(Cue.FIELD_CUSTOM_SPANS)
                    if (parcelableArrayList != null) {
                        // Copies the text into a mutable SpannableString so spans can be attached,
                        // and this copy becomes the text passed to Cue.
                        val valueOf = SpannableString.valueOf(charSequence)
                        charSequence = valueOf
                        for (spanBundle in parcelableArrayList) {
                            val start = spanBundle.getInt(CustomSpanBundler.FIELD_START_INDEX)
                            val end = spanBundle.getInt(CustomSpanBundler.FIELD_END_INDEX)
                            val flags = spanBundle.getInt(CustomSpanBundler.FIELD_FLAGS)
                            // A missing type reads as -1, which matches no branch, so that span is
                            // skipped, as is any code other than 1 to 4.
                            val type = spanBundle.getInt(CustomSpanBundler.FIELD_TYPE, -1)
                            val params = spanBundle.getBundle(CustomSpanBundler.FIELD_PARAMS)
                            // Codes 1, 2 and 4 need a params bundle holding their fields, and a
                            // missing params bundle or string ends in a NullPointerException. Code
                            // 3 reads no params. Start, end and flags go straight to setSpan, so
                            // they must fit the text length.
                            if (type == 1) {
                                val rubyText = params!!.getString(RubySpan.FIELD_TEXT)!!
                                valueOf.setSpan(RubySpan(rubyText, params.getInt(RubySpan.FIELD_POSITION)), start, end, flags)
                            } else if (type == 2) {
                                val markShape = params!!.getInt(TextEmphasisSpan.FIELD_MARK_SHAPE)
                                val markFill = params.getInt(TextEmphasisSpan.FIELD_MARK_FILL)
                                valueOf.setSpan(TextEmphasisSpan(markShape, markFill, params.getInt(TextEmphasisSpan.FIELD_POSITION)), start, end, flags)
                            } else if (type == 3) {
                                valueOf.setSpan(HorizontalTextInVerticalContextSpan(), start, end, flags)
                            } else if (type == 4) {
                                val voiceName = params!!.getString(VoiceSpan.FIELD_NAME)!!
                                valueOf.setSpan(VoiceSpan(voiceName), start, end, flags)
                            }
                        }
                    }
                }
                // Either alignment stays null when its key is absent.
                val alignment = bundle.getSerializable(Cue.FIELD_TEXT_ALIGNMENT) as Layout.Alignment?
                val alignment2 = bundle.getSerializable(Cue.FIELD_MULTI_ROW_ALIGNMENT) as Layout.Alignment?
                var bitmap = bundle.getParcelable<Bitmap>(Cue.FIELD_BITMAP_PARCELABLE)
                // A parcelled bitmap takes priority over encoded bytes. Text is cleared whenever a
                // parcelled bitmap or bitmap bytes are present, so decoding drops the text of a
                // cue that had both. Kind 14 writes bytes rather than a parcelable, so cues
                // encoded there take the byte path.
                if (bitmap == null) {
                    val byteArray = bundle.getByteArray(Cue.FIELD_BITMAP_BYTES)
                    if (byteArray != null) {
                        bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
                        charSequence = null
                    }
                } else {
                    charSequence = null
                }
                // -3.4028235E38f is -Float.MAX_VALUE and Int.MIN_VALUE is the smallest Int, and
                // these are the defaults for every absent float and int field below. Line and line
                // type are read only as a pair: if either key is missing, both keep their
                // defaults.
                var line = -3.4028235E38f
                var lineType = Int.MIN_VALUE
                if (bundle.containsKey(Cue.FIELD_LINE) && bundle.containsKey(Cue.FIELD_LINE_TYPE)) {
                    line = bundle.getFloat(Cue.FIELD_LINE)
                    lineType = bundle.getInt(Cue.FIELD_LINE_TYPE)
                }
                val lineAnchor = if (bundle.containsKey(Cue.FIELD_LINE_ANCHOR)) bundle.getInt(Cue.FIELD_LINE_ANCHOR) else Int.MIN_VALUE
                val position = if (bundle.containsKey(Cue.FIELD_POSITION)) bundle.getFloat(Cue.FIELD_POSITION) else -3.4028235E38f
                val positionAnchor = if (bundle.containsKey(Cue.FIELD_POSITION_ANCHOR)) bundle.getInt(Cue.FIELD_POSITION_ANCHOR) else Int.MIN_VALUE
                var textSize = -3.4028235E38f
                var textSizeType = Int.MIN_VALUE
                // Same pairing rule as for line: a stored text size without its type, or a type
                // without its size, is ignored.
                if (bundle.containsKey(Cue.FIELD_TEXT_SIZE) && bundle.containsKey(Cue.FIELD_TEXT_SIZE_TYPE)) {
                    textSize = bundle.getFloat(Cue.FIELD_TEXT_SIZE)
                    textSizeType = bundle.getInt(Cue.FIELD_TEXT_SIZE_TYPE)
                }
                val size = if (bundle.containsKey(Cue.FIELD_SIZE)) bundle.getFloat(Cue.FIELD_SIZE) else -3.4028235E38f
                val bitmapHeight = if (bundle.containsKey(Cue.FIELD_BITMAP_HEIGHT)) bundle.getFloat(Cue.FIELD_BITMAP_HEIGHT) else -3.4028235E38f
                // Both the colour and its flag depend on the colour key. Without that key the flag
                // is false even if stored as true, and the colour falls back to -16777216.
                val containsKey = bundle.containsKey(Cue.FIELD_WINDOW_COLOR)
                val windowColor = if (containsKey) bundle.getInt(Cue.FIELD_WINDOW_COLOR) else -16777216
                val windowColorSet = containsKey && bundle.getBoolean(Cue.FIELD_WINDOW_COLOR_SET, false)
                // Arguments follow the Cue constructor order, where text size type comes before
                // text size. Vertical type defaults to Int.MIN_VALUE, while shear and z-index
                // default to 0.
                return Cue(
                    charSequence, alignment, alignment2, bitmap, line, lineType, lineAnchor, position, positionAnchor,
                    textSizeType, textSize, size, bitmapHeight, windowColorSet, windowColor,
                    if (bundle.containsKey(Cue.FIELD_VERTICAL_TYPE)) bundle.getInt(Cue.FIELD_VERTICAL_TYPE) else Int.MIN_VALUE,
                    if (bundle.containsKey(Cue.FIELD_SHEAR_DEGREES)) bundle.getFloat(Cue.FIELD_SHEAR_DEGREES) else 0.0f,
                    if (bundle.containsKey(Cue.FIELD_Z_INDEX)) bundle.getInt(Cue.FIELD_Z_INDEX) else 0
                )
            }
            // Inverse of kind 13. Every scalar field is written even when it holds its default, so
            // each containsKey check in the decoder succeeds for a cue encoded here.
            14 -> {
                val cue = input as Cue
                val bitmap2 = cue.bitmap
                val bundle4 = Bundle()
                val charSequence2 = cue.text
                if (charSequence2 != null) {
                    bundle4.putCharSequence(Cue.FIELD_TEXT, charSequence2)
                    // Plain strings carry no spans. For Spanned text, each supported span class is
                    // collected in turn and tagged with the code kind 13 decodes: ruby 1, emphasis
                    // 2, horizontal-in-vertical 3, voice 4. Spans of any other class are not
                    // written.
                    if (charSequence2 is Spanned) {
                        val spanned: Spanned = charSequence2
                        val fieldStartIndex = CustomSpanBundler.FIELD_START_INDEX
                        val arrayList = ArrayList<Bundle>()
                        for (rubySpan in spanned.getSpans(0, spanned.length, RubySpan::class.java)) {
                            val bundle5 = Bundle()
                            bundle5.putString(RubySpan.FIELD_TEXT, rubySpan.rubyText)
                            bundle5.putInt(RubySpan.FIELD_POSITION, rubySpan.position)
                            // The decoder reads start, end, flags, type and params back from each
                            // bundle built here, so these params keys must match the ones it
                            // reads.
                            arrayList.add(CustomSpanBundler.spanToBundle(spanned, rubySpan, 1, bundle5))
                        }
                        for (textEmphasisSpan in spanned.getSpans(0, spanned.length, TextEmphasisSpan::class.java)) {
                            val bundle6 = Bundle()
                            bundle6.putInt(TextEmphasisSpan.FIELD_MARK_SHAPE, textEmphasisSpan.markShape)
                            bundle6.putInt(TextEmphasisSpan.FIELD_MARK_FILL, textEmphasisSpan.markFill)
                            bundle6.putInt(TextEmphasisSpan.FIELD_POSITION, textEmphasisSpan.position)
                            arrayList.add(CustomSpanBundler.spanToBundle(spanned, textEmphasisSpan, 2, bundle6))
                        }
                        for (span in spanned.getSpans(0, spanned.length, HorizontalTextInVerticalContextSpan::class.java)) {
                            // This span has no fields, so null params are passed, and the decoder
                            // reads none back for code 3.
                            arrayList.add(CustomSpanBundler.spanToBundle(spanned, span, 3, null))
                        }
                        for (voiceSpan in spanned.getSpans(0, spanned.length, VoiceSpan::class.java)) {
                            val bundle7 = Bundle()
                            bundle7.putString(VoiceSpan.FIELD_NAME, voiceSpan.name)
                            arrayList.add(CustomSpanBundler.spanToBundle(spanned, voiceSpan, 4, bundle7))
                        }
                        // An empty list is left out, so Spanned text with no supported spans
                        // decodes as plain text.
                        if (!arrayList.isEmpty()) {
                            bundle4.putParcelableArrayList(Cue.FIELD_CUSTOM_SPANS, arrayList)
                        }
                    }
                }
                bundle4.putSerializable(Cue.FIELD_TEXT_ALIGNMENT, cue.textAlignment)
                bundle4.putSerializable(Cue.FIELD_MULTI_ROW_ALIGNMENT, cue.multiRowAlignment)
                bundle4.putFloat(Cue.FIELD_LINE, cue.line)
                bundle4.putInt(Cue.FIELD_LINE_TYPE, cue.lineType)
                bundle4.putInt(Cue.FIELD_LINE_ANCHOR, cue.lineAnchor)
                bundle4.putFloat(Cue.FIELD_POSITION, cue.position)
                bundle4.putInt(Cue.FIELD_POSITION_ANCHOR, cue.positionAnchor)
                bundle4.putInt(Cue.FIELD_TEXT_SIZE_TYPE, cue.textSizeType)
                bundle4.putFloat(Cue.FIELD_TEXT_SIZE, cue.textSize)
                bundle4.putFloat(Cue.FIELD_SIZE, cue.size)
                bundle4.putFloat(Cue.FIELD_BITMAP_HEIGHT, cue.bitmapHeight)
                bundle4.putBoolean(Cue.FIELD_WINDOW_COLOR_SET, cue.windowColorSet)
                bundle4.putInt(Cue.FIELD_WINDOW_COLOR, cue.windowColor)
                bundle4.putInt(Cue.FIELD_VERTICAL_TYPE, cue.verticalType)
                bundle4.putFloat(Cue.FIELD_SHEAR_DEGREES, cue.shearDegrees)
                bundle4.putInt(Cue.FIELD_Z_INDEX, cue.zIndex)
                // The image is stored as PNG bytes. PNG is lossless, so the quality value 0 does
                // not degrade it. If compression fails, an IllegalStateException with no message
                // is thrown.
                if (bitmap2 != null) {
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    if (!bitmap2.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream)) {
                        throw IllegalStateException()
                    }
                    bundle4.putByteArray(Cue.FIELD_BITMAP_BYTES, byteArrayOutputStream.toByteArray())
                }
                return bundle4
            }
            else -> {
                // Any other kind expects a CuesWithTiming and returns its start time as a boxed
                // Long. Only -9223372036854775807 (Long.MIN_VALUE + 1) is replaced, by 0; for
                // example, 2000000 comes back as 2000000.
                val startTimeUs = (input as CuesWithTiming).startTimeUs
                return if (startTimeUs == -9223372036854775807L) 0L else startTimeUs
            }
        }
    }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * For kind 2 it returns the FlacExtractor constructor taking one Int, but only when
     * FlacLibrary.isAvailable returns true; a false or null result gives null. Every other kind
     * returns the no-argument MidiExtractor constructor. A missing class or method surfaces as one
     * of the declared exceptions, not as null, and asSubclass throws if the loaded class is not an
     * Extractor.
     */
    fun getConstructor(): Constructor<*>? {
        return when (kind) {
            // isAvailable is invoked with a null receiver, which works only for a static method.
            2 -> if (true == Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable").invoke(null)) {
                Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor::class.java)
                    .getConstructor(Int::class.javaPrimitiveType)
            } else {
                null
            }
            else -> Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor::class.java)
                .getConstructor()
        }
    }

    /**
     * Helpers that always throw. Each builds its message by appending its arguments in order, and
     * a null argument appears as the text null.
     */
    companion object {
        @JvmStatic
        fun throwIllegalArgument(prefix: String, first: Any?, second: Any?, third: Any?, fourth: Any?) {
            throw IllegalArgumentException(
                StringBuilder(prefix).append(first).append(second).append(third).append(fourth).toString()
            )
        }

        @JvmStatic
        fun throwIllegalArgument(first: Any?, second: Any?, prefix: String) {
            throw IllegalArgumentException(StringBuilder(prefix).append(first).append(second).toString())
        }

        @JvmStatic
        fun throwInvalidArgument(first: Any?, second: Any?, prefix: String) {
            throw IllegalArgumentException(StringBuilder(prefix).append(first).append(second).toString())
        }

        @JvmStatic
        fun throwIllegalState(first: Any?, second: Any?, third: Any?, cause: Throwable?) {
            // There is no prefix: the message is the three values joined together, and cause
            // becomes the exception's cause.
            throw IllegalStateException("" + first + second + third, cause)
        }

        @JvmStatic
        fun throwIllegalState(first: Any?, second: Any?, prefix: String) {
            throw IllegalStateException(StringBuilder(prefix).append(first).append(second).toString())
        }

        @JvmStatic
        fun throwUnsupported(message: String?) {
            throw UnsupportedOperationException(message)
        }

        @JvmStatic
        fun throwIllegalState(prefix: String, value: Any?) {
            throw IllegalStateException(StringBuilder(prefix).append(value).toString())
        }

        @JvmStatic
        fun throwIllegalState(prefix: String, first: Any?, second: Any?, third: Any?) {
            throw IllegalStateException(StringBuilder(prefix).append(first).append(second).append(third).toString())
        }

        @JvmStatic
        fun throwIndexOutOfBounds(position: Int, limit: Int) {
            // For position 5 and limit 3, the message reads position=5, limit=3.
            throw IndexOutOfBoundsException("position=$position, limit=$limit")
        }
    }
}
