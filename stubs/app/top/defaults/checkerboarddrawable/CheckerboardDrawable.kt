// Stand-in for top.defaults:checkerboarddrawable (not served): CheckerboardDrawable.create() gives a
// drawable that paints a grey/white checkerboard, shown behind transparent parts of an image.
package top.defaults.checkerboarddrawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class CheckerboardDrawable private constructor() : Drawable() {

    private val paint = Paint()
    private var alphaValue = 255

    override fun draw(canvas: Canvas) {
        val size = 20
        for (y in bounds.top until bounds.bottom step size) {
            for (x in bounds.left until bounds.right step size) {
                paint.color = if (((x - bounds.left) / size + (y - bounds.top) / size) % 2 == 0) Color.WHITE else Color.LTGRAY
                paint.alpha = alphaValue
                canvas.drawRect(x.toFloat(), y.toFloat(), (x + size).toFloat(), (y + size).toFloat(), paint)
            }
        }
    }

    override fun setAlpha(alpha: Int) {
        alphaValue = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.OPAQUE

    /**
     * Only create() exists here; the library also has a Builder for other colours and square
     * sizes, which this stub lacks.
     */
    companion object {
        fun create() = CheckerboardDrawable()
    }
}
