/*
 * Touches map back to bitmap pixels through the inverse of the same fit matrix that draws the
 * bitmap. Every edit passes through commit, which stacks the previous bitmap for undo and empties
 * redo. undo and redo move bitmaps between the stacks and keep the optional buttons enabled only
 * while their stack has entries.
 */
package com.valratro.picture.ui.edit.general.out

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.valratro.picture.extension.hide
import com.valratro.picture.extension.show

import kotlin.math.abs

/**
 * Shows the picked bitmap fitted in the view and edits it: MANUAL_CLEAR erases along the finger,
 * AUTO_CLEAR makes the tapped colour region transparent, ZOOM leaves touches to the parent
 * gesture view. Every edit puts the bitmap before it on the undo stack.
 */
class DrawView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    enum class DrawViewAction { MANUAL_CLEAR, AUTO_CLEAR, ZOOM }

    var action = DrawViewAction.MANUAL_CLEAR

    /** Eraser width in view pixels. */
    var strokeWidth = 50

    lateinit var currentBitmap: Bitmap
        private set

    private val undoStack = ArrayDeque<Bitmap>()
    private val redoStack = ArrayDeque<Bitmap>()
    private var undoButton: View? = null
    private var redoButton: View? = null
    private var loadingModal: View? = null

    private val eraser = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    private var strokeCanvas: Canvas? = null
    private var lastX = 0f
    private var lastY = 0f

    fun setBitmap(bitmap: Bitmap) {
        // Makes a mutable ARGB_8888 copy, so strokes and pixel reads work on any input and the
        // caller's bitmap stays untouched.
        currentBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        undoStack.clear()
        redoStack.clear()
        updateButtons()
        invalidate()
    }

    fun setLoadingModal(view: View) {
        loadingModal = view
    }

    fun setButtons(undo: View, redo: View) {
        undoButton = undo
        redoButton = redo
        updateButtons()
    }

    fun undo() = step(undoStack, redoStack)

    fun redo() = step(redoStack, undoStack)

    /** Moves the current bitmap onto one stack and takes the latest of the other. */
    private fun step(from: ArrayDeque<Bitmap>, to: ArrayDeque<Bitmap>) {
        if (from.isEmpty()) return
        // Example: undo with stacks [A, B] and current C leaves undo [A] and redo [C], and shows
        // B.
        to.addLast(currentBitmap)
        currentBitmap = from.removeLast()
        updateButtons()
        invalidate()
    }

    private fun commit(next: Bitmap) {
        undoStack.addLast(currentBitmap)
        // A new edit makes the redone states unreachable, so redo is emptied.
        redoStack.clear()
        currentBitmap = next
        updateButtons()
        invalidate()
    }

    private fun updateButtons() {
        undoButton?.isEnabled = undoStack.isNotEmpty()
        redoButton?.isEnabled = redoStack.isNotEmpty()
    }

    /** Maps the bitmap into the view, fitted and centred. */
    private fun fitMatrix() = Matrix().apply {
        // Example: a 1000×500 bitmap in a 500×500 view scales by 0.5 and is shifted 125 px down to
        // centre it.
        setRectToRect(
            RectF(0f, 0f, currentBitmap.width.toFloat(), currentBitmap.height.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER
        )
    }

    override fun onDraw(canvas: Canvas) {
        if (::currentBitmap.isInitialized) canvas.drawBitmap(currentBitmap, fitMatrix(), null)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false lets the parent take the touch in ZOOM mode or before a bitmap is set.
        if (action == DrawViewAction.ZOOM || !::currentBitmap.isInitialized) return false
        val matrix = fitMatrix()
        // The inverted fit matrix turns the touch point into bitmap pixel coordinates.
        val (x, y) = floatArrayOf(event.x, event.y).also { Matrix().apply { matrix.invert(this) }.mapPoints(it) }
        if (action == DrawViewAction.AUTO_CLEAR) {
            if (event.actionMasked == MotionEvent.ACTION_UP) autoClear(x.toInt(), y.toInt())
            return true
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The old bitmap goes on the undo stack and a copy becomes current, so a whole
                // stroke is one undo step.
                commit(currentBitmap.copy(Bitmap.Config.ARGB_8888, true))
                strokeCanvas = Canvas(currentBitmap)
                // Divides by the fit scale so the eraser looks strokeWidth view pixels wide; at
                // scale 0.5, 50 becomes 100 bitmap pixels.
                eraser.strokeWidth = strokeWidth / matrix.mapRadius(1f)
                strokeCanvas?.drawPoint(x, y, eraser)
            }
            MotionEvent.ACTION_MOVE -> strokeCanvas?.drawLine(lastX, lastY, x, y, eraser)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> strokeCanvas = null
        }
        lastX = x
        lastY = y
        invalidate()
        return true
    }

    /** Clears, off the main thread, the 4-connected region whose colour is close to the tapped pixel. */
    private fun autoClear(x: Int, y: Int) {
        val source = currentBitmap
        val w = source.width
        val h = source.height
        // Taps outside the bitmap, such as on the letterbox bars, do nothing.
        if (x !in 0 until w || y !in 0 until h) return
        loadingModal?.show()
        Thread {
            val pixels = IntArray(w * h).also { source.getPixels(it, 0, w, 0, 0, w, h) }
            val seed = pixels[y * w + x]
            val queue = IntArray(w * h)
            val seen = BooleanArray(w * h)
            var head = 0
            var tail = 0
            queue[tail++] = y * w + x
            seen[y * w + x] = true
            while (head < tail) {
                val i = queue[head++]
                pixels[i] = 0
                val px = i % w
                // Left and right neighbours are dropped at row edges so the fill cannot wrap to
                // the next row. Up and down are bounded by the range check below.
                for (n in intArrayOf(if (px > 0) i - 1 else -1, if (px < w - 1) i + 1 else -1, i - w, i + w)) {
                    // Neighbours are compared with the seed colour, not with each other, so a
                    // gradient cannot pull the fill far from the tapped colour. seen keeps the
                    // queue within w*h.
                    if (n in 0 until w * h && !seen[n] && similar(pixels[n], seed)) {
                        seen[n] = true
                        queue[tail++] = n
                    }
                }
            }
            // The source bitmap is left as it was, so undo can restore it.
            val result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { setPixels(pixels, 0, w, 0, 0, w, h) }
            post {
                commit(result)
                loadingModal?.hide()
            }
        }.start()
    }

    /**
     * Shifts of 0, 8, 16 and 24 compare blue, green, red and alpha. With seed 0xFF808080,
     * 0xFFA08080 differs by 32 in red and matches, while 0xFFA18080 differs by 33 and does not.
     */
    private fun similar(a: Int, b: Int) = (0..24 step 8).all { abs((a shr it and 0xFF) - (b shr it and 0xFF)) <= TOLERANCE }

    companion object {
        /** Largest difference per channel (alpha, red, green, blue) still counted as the same colour. */
        private const val TOLERANCE = 32
    }
}
