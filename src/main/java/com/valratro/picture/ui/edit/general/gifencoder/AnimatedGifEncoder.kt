package com.valratro.picture.ui.edit.general.gifencoder

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import kotlin.math.min

/**
 * Writes an animated GIF89a. The first frame sets the picture size (later frames are scaled to it);
 * each frame gets its own 256-colour table and LZW-compressed pixels. setRepeat(n >= 0) adds the
 * NETSCAPE2.0 loop block (0 = loop forever); without it the animation plays once.
 */
class AnimatedGifEncoder {

    /** Frame delay in hundredths of a second. */
    private var delay = 0
    private var repeat = -1
    private var out: OutputStream? = null
    private var width = 0
    private var height = 0

    fun setDelay(ms: Int) {
        delay = (ms + 5) / 10
    }

    fun setRepeat(iter: Int) {
        repeat = iter
    }

    fun start(os: OutputStream) {
        out = os
        width = 0
        os.write("GIF89a".toByteArray())
    }

    fun addFrame(image: Bitmap) {
        val os = out!!
        if (width == 0) {
            width = image.width
            height = image.height
            // Logical screen: no global colour table, background 0, no aspect ratio.
            os.writeShort(width)
            os.writeShort(height)
            os.write(byteArrayOf(0, 0, 0))
            if (repeat >= 0) {
                os.write(byteArrayOf(0x21, 0xFF.toByte(), 11))
                os.write("NETSCAPE2.0".toByteArray())
                os.write(byteArrayOf(3, 1))
                os.writeShort(repeat)
                os.write(0)
            }
        }
        val frame = if (image.width == width && image.height == height) image
        else Bitmap.createScaledBitmap(image, width, height, true)
        val pixels = IntArray(width * height)
        frame.getPixels(pixels, 0, width, 0, 0, width, height)
        if (frame !== image) frame.recycle()
        val (palette, indices) = quantize(pixels)
        // Graphic control extension (delay, no transparency), then the image descriptor with a
        // local table of 256 colours.
        os.write(byteArrayOf(0x21, 0xF9.toByte(), 4, 0))
        os.writeShort(delay)
        os.write(byteArrayOf(0, 0, 0x2C))
        os.writeShort(0)
        os.writeShort(0)
        os.writeShort(width)
        os.writeShort(height)
        os.write(0x87)
        palette.forEach {
            os.write(it shr 16 and 0xFF)
            os.write(it shr 8 and 0xFF)
            os.write(it and 0xFF)
        }
        writeLzw(os, indices)
    }

    fun finish() {
        out?.run {
            write(0x3B)
            flush()
        }
        out = null
    }

    /**
     * Popularity quantizer: pixels fall into 15-bit colour buckets, the 256 fullest buckets (each
     * the mean of its pixels) make the palette, and every bucket maps to its nearest palette colour.
     */
    private fun quantize(pixels: IntArray): Pair<IntArray, ByteArray> {
        val count = IntArray(BUCKETS)
        val sums = LongArray(BUCKETS * 3)
        for (p in pixels) {
            val b = bucket(p)
            count[b]++
            sums[b * 3] += (p shr 16 and 0xFF).toLong()
            sums[b * 3 + 1] += (p shr 8 and 0xFF).toLong()
            sums[b * 3 + 2] += (p and 0xFF).toLong()
        }
        val used = (0 until BUCKETS).filter { count[it] > 0 }
        val mean = IntArray(BUCKETS)
        for (b in used) {
            val n = count[b]
            mean[b] = ((sums[b * 3] / n) shl 16 or ((sums[b * 3 + 1] / n) shl 8) or (sums[b * 3 + 2] / n)).toInt()
        }
        val palette = IntArray(256)
        val top = used.sortedByDescending { count[it] }.take(256)
        top.forEachIndexed { i, b -> palette[i] = mean[b] }
        val map = IntArray(BUCKETS)
        for (b in used) map[b] = top.indices.minBy { distance(mean[b], palette[it]) }
        return palette to ByteArray(pixels.size) { map[bucket(pixels[it])].toByte() }
    }

    private fun bucket(p: Int) = (p shr 9 and 0x7C00) or (p shr 6 and 0x3E0) or (p shr 3 and 0x1F)

    private fun distance(a: Int, b: Int): Int {
        val r = (a shr 16 and 0xFF) - (b shr 16 and 0xFF)
        val g = (a shr 8 and 0xFF) - (b shr 8 and 0xFF)
        val bl = (a and 0xFF) - (b and 0xFF)
        return r * r + g * g + bl * bl
    }

    /**
     * GIF LZW over 8-bit indices: codes start at 9 bits and grow to 12; when the table is full a
     * clear code starts a new one. The packed bytes go out in sub-blocks of at most 255.
     */
    private fun writeLzw(os: OutputStream, indices: ByteArray) {
        val data = ByteArrayOutputStream()
        val table = HashMap<Int, Int>()
        var codeSize = 9
        var next = END + 1
        var bits = 0
        var bitCount = 0
        fun emit(code: Int) {
            bits = bits or (code shl bitCount)
            bitCount += codeSize
            while (bitCount >= 8) {
                data.write(bits and 0xFF)
                bits = bits ushr 8
                bitCount -= 8
            }
        }
        emit(CLEAR)
        var prefix = indices[0].toInt() and 0xFF
        for (i in 1 until indices.size) {
            val k = indices[i].toInt() and 0xFF
            val key = prefix shl 8 or k
            val code = table[key]
            if (code != null) {
                prefix = code
                continue
            }
            emit(prefix)
            if (next < 4096) {
                table[key] = next++
                if (next > 1 shl codeSize && codeSize < 12) codeSize++
            } else {
                emit(CLEAR)
                table.clear()
                next = END + 1
                codeSize = 9
            }
            prefix = k
        }
        emit(prefix)
        emit(END)
        if (bitCount > 0) data.write(bits)
        val bytes = data.toByteArray()
        os.write(8)
        for (at in bytes.indices step 255) {
            val n = min(255, bytes.size - at)
            os.write(n)
            os.write(bytes, at, n)
        }
        os.write(0)
    }

    private fun OutputStream.writeShort(value: Int) {
        write(value and 0xFF)
        write(value shr 8 and 0xFF)
    }

    private companion object {
        const val BUCKETS = 32768
        const val CLEAR = 256
        const val END = 257
    }
}
