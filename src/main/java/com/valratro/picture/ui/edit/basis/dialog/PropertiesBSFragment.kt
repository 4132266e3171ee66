/*
 * Bottom sheet for brush settings: a row of colour squares and two seek bars, for opacity and
 * size. Each control forwards its value to the Properties listener set beforehand. fillColorRow,
 * which the text editor dialog also uses, adds one equally wide square per entry of pickerColors.
 */
package com.valratro.picture.ui.edit.basis.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valratro.picture.R
import com.valratro.picture.extension.getDx

/**
 * 画笔属性：颜色、透明度、大小
 */
class PropertiesBSFragment : BottomSheetDialogFragment() {

    interface Properties {
        fun onColorChanged(colorCode: Int)
        fun onOpacityChanged(opacity: Int)
        fun onBrushSizeChanged(brushSize: Int)
    }

    /**
     * Without a listener the controls still move, but their values go nowhere.
     */
    private var properties: Properties? = null

    fun setPropertiesChangeListener(properties: Properties) {
        this.properties = properties
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.properties_bs_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        fillColorRow(view.findViewById(R.id.colorRow)) { properties?.onColorChanged(it) }
        view.findViewById<SeekBar>(R.id.opacitySeekBar).setOnSeekBarChangeListener(onProgress { properties?.onOpacityChanged(it) })
        view.findViewById<SeekBar>(R.id.sizeSeekBar).setOnSeekBarChangeListener(onProgress { properties?.onBrushSizeChanged(it) })
    }

    private fun onProgress(block: (Int) -> Unit) = object : SeekBar.OnSeekBarChangeListener {
        // Passes the raw progress, whose range comes from the layout's seek bar. It also fires for
        // programmatic changes, since fromUser is not checked.
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = block(progress)
        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }
}

/** 可选颜色 */
val pickerColors = intArrayOf(
    Color.BLACK, Color.WHITE, Color.RED, Color.parseColor("#FF9800"), Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA
)

/**
 * One square per colour in the row; a tap hands that colour on.
 */
fun fillColorRow(row: LinearLayout, onPick: (Int) -> Unit) = pickerColors.forEach { color ->
    row.addView(View(row.context).apply {
        // The square is filled with its colour. The layout params give it width 0 and weight 1, so
        // the eight squares share the row equally, each followed by a 4 dp gap.
        setBackgroundColor(color)
        setOnClickListener { onPick(color) }
    }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f).apply { marginEnd = getDx(4) })
}
