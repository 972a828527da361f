/*
 * Turns chat text into a spannable in which custom sticker tags in square brackets show as square
 * images, and provides the bitmap helpers behind that. format first runs LegacyEmojiDecoder over
 * the text. For each bracket tag the facade accepts, it resolves an image location and passes it
 * to loadStickerBitmapFromUrl. That loader picks network, asset or file decoding by prefix and
 * hands the result to scaleBitmapToSquare. Every loaded sticker bitmap therefore ends
 * stickerSizePx square, matching the drawable bounds set in format; the object holds no state
 * besides the compiled pattern.
 */
package com.lib.emoji

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import com.common.core.emoji.IEmojiFacade
import java.net.HttpURLConnection
import java.net.URL
import java.util.regex.Pattern
import kotlin.math.min

object EmojiSpanFormatter {

    /**
     * Lazily matches one bracketed run of non-whitespace, so "[a][b]" gives two tags rather than
     * one; the whole match, brackets included, is the tag passed to the facade.
     */
    private val BRACKET_PATTERN = Pattern.compile("\\[(\\S+?)\\]")

    /**
     * 先解码 16 进制 emoji 字面量，再把 [xxx] 形式的自定义表情标记替换为图片 Span。
     * 表情图优先取 [IEmojiFacade.stickerAssetPath]，否则由 [IEmojiFacade.resolveStickerFaceUrl] 解析。
     */
    fun format(
        context: Context,
        raw: CharSequence?,
        stickerSizePx: Int,
        facade: IEmojiFacade,
    ): CharSequence {
        // Null input returns an empty string; empty input is returned as is.
        if (raw.isNullOrEmpty()) return raw ?: ""
        val unicodeDecoded = LegacyEmojiDecoder.decode(raw).toString()
        // The spannable is built from the decoded plain text, so spans on raw are not kept;
        // because sb and the matcher share that same string, matcher offsets index sb directly.
        val sb = SpannableStringBuilder(unicodeDecoded)
        val matcher = BRACKET_PATTERN.matcher(unicodeDecoded)
        while (matcher.find()) {
            val tag = matcher.group()
            if (!facade.isCustomStickerTag(tag)) continue
            // The asset path wins; only when it is null is the face URL resolved from the tag's
            // group index, and a null from both leaves the tag as plain text.
            val imageUrl = facade.stickerAssetPath(tag)
                ?: facade.resolveStickerFaceUrl(facade.groupIndexForStickerTag(tag), tag)
                ?: continue
            // Loading runs on the calling thread, so an http(s) location means a blocking download
            // with 15 s connect and 30 s read timeouts; a failed load leaves the tag as plain
            // text.
            val bmp = loadStickerBitmapFromUrl(context, imageUrl, stickerSizePx) ?: continue
            val drawable = BitmapDrawable(context.resources, bmp).apply {
                // Bounds equal the square bitmap size the loader produces.
                setBounds(0, 0, stickerSizePx, stickerSizePx)
            }
            sb.setSpan(
                CenteredImageSpan(drawable),
                matcher.start(),
                matcher.end(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
        return sb
    }

    /**
     * Draws an emoji string centered in a new sizePx square bitmap, with text size at 88% of the
     * side as a margin; empty text or a non-positive size gives null.
     */
    fun renderUnicodeBitmap(
        context: Context,
        emoji: String,
        sizePx: Int,
    ): Bitmap? {
        if (emoji.isEmpty() || sizePx <= 0) return null
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = sizePx * 0.88f
        }
        val textWidth = paint.measureText(emoji)
        val metrics = paint.fontMetrics
        val textHeight = metrics.descent - metrics.ascent
        val bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
        // The x start is half the spare width; the baseline is the top of a vertically centered
        // line box minus ascent, which is negative. For sizePx 100 with, say, ascent -80 and
        // descent 20, the box is 100 high and the baseline lands at 80.
        Canvas(bitmap).drawText(
            emoji,
            (sizePx - textWidth) / 2f,
            (sizePx - textHeight) / 2f - metrics.ascent,
            paint,
        )
        return bitmap
    }

    /**
     * Normalizes a stored path with toLoadablePath before loading, so absolute paths become file
     * URLs and bare relative paths become asset URLs.
     */
    @JvmStatic
    internal fun loadStickerBitmap(
        context: Context,
        path: String,
        sizePx: Int,
    ): Bitmap? = loadStickerBitmapFromUrl(context, toLoadablePath(path), sizePx)

    /**
     * Decodes an image from a location chosen by prefix, then fits it into a sizePx square. Any
     * exception yields null, including a missing asset, a network failure, or a non-positive size
     * rejected by createBitmap; an undecodable image also yields null.
     */
    @JvmStatic
    internal fun loadStickerBitmapFromUrl(
        context: Context,
        url: String,
        sizePx: Int,
    ): Bitmap? {
        return try {
            var raw: Bitmap? = null
            if (url.startsWith("http://") || url.startsWith("https://")) {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    connection.connectTimeout = 15_000
                    connection.readTimeout = 30_000
                    // inScaled false keeps decoded pixels at source size, so scaling happens once,
                    // in scaleBitmapToSquare.
                    connection.inputStream.use { input ->
                        raw = BitmapFactory.decodeStream(
                            input,
                            null,
                            BitmapFactory.Options().apply { inScaled = false },
                        )
                    }
                } finally {
                    // The error stream is closed quietly before disconnecting, so a failure there
                    // cannot replace the decode result.
                    runCatching { connection.errorStream?.close() }
                    connection.disconnect()
                }
            } else if (url.startsWith("file:///android_asset/")) {
                val assetPath = url.removePrefix("file:///android_asset/")
                context.assets.open(assetPath).use { input ->
                    raw = BitmapFactory.decodeStream(
                        input,
                        null,
                        BitmapFactory.Options().apply { inScaled = false },
                    )
                }
            } else if (url.startsWith("file://")) {
                raw = BitmapFactory.decodeFile(url.removePrefix("file://"))
            } else if (url.startsWith("/")) {
                raw = BitmapFactory.decodeFile(url)
            } else {
                // Anything else, such as "emoji/smile.png", is opened as a path relative to the
                // app's assets.
                context.assets.open(url).use { input ->
                    raw = BitmapFactory.decodeStream(
                        input,
                        null,
                        BitmapFactory.Options().apply { inScaled = false },
                    )
                }
            }
            raw?.let { scaleBitmapToSquare(it, sizePx) }
        } catch (_: Exception) {
            null
        }
    }

    private fun toLoadablePath(path: String): String = when {
        path.startsWith("/") -> "file://$path"
        path.startsWith("file:") || path.startsWith("http") -> path
        else -> "file:///android_asset/$path"
    }

    /**
     * Fits src inside a sizePx square, keeping its aspect ratio and centering it on a transparent
     * canvas. src is consumed: it is recycled unless it already has the target size and is
     * returned as is. For example, 200x100 into 48 uses scale min(0.24, 0.48) = 0.24, giving 48x24
     * drawn at offset (0, 12).
     */
    private fun scaleBitmapToSquare(src: Bitmap, sizePx: Int): Bitmap? {
        val width = src.width
        val height = src.height
        // A bitmap with no pixels yields null.
        if (width <= 0 || height <= 0) return null
        if (width == sizePx && height == sizePx) return src
        val scale = min(sizePx.toFloat() / width, sizePx.toFloat() / height)
        // Each side is truncated but kept at least one pixel.
        val scaledW = (width * scale).toInt().coerceAtLeast(1)
        val scaledH = (height * scale).toInt().coerceAtLeast(1)
        val out = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        val scaled = Bitmap.createScaledBitmap(src, scaledW, scaledH, true)
        canvas.drawBitmap(
            scaled,
            (sizePx - scaledW) / 2f,
            (sizePx - scaledH) / 2f,
            null,
        )
        // createScaledBitmap can return src itself, so this identity check keeps src from being
        // recycled twice.
        if (scaled !== src) scaled.recycle()
        src.recycle()
        return out
    }

    /**
     * Converts dp to pixels with the display density, truncating; 20 dp at density 1.5 gives 30.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics,
        ).toInt()
}
