/*
 * Builds, on first access, one shared mutable list pairing each preview image path under filters/
 * with the PhotoFilter it previews. The first entry maps original.jpg to PhotoFilter.NONE, so
 * index 0 stands for no filter, and the later entries cover both colour effects and flips or a
 * rotation. Each FilterItem derives its label from the enum name, so DUE_TONE is shown as "DUE
 * TONE".
 */
package com.valratro.picture.ui.edit.basis.dialog

import ja.burhanrashid52.photoeditor.PhotoFilter

/**
 * 滤镜
 */
val filterItems by lazy {
    // The list is built once by lazy and then shared, so any add or remove made through it is seen
    // by every later reader.
    arrayListOf(
        FilterItem("filters/original.jpg", PhotoFilter.NONE),
        FilterItem("filters/auto_fix.png", PhotoFilter.AUTO_FIX),
        FilterItem("filters/brightness.png", PhotoFilter.BRIGHTNESS),
        FilterItem("filters/contrast.png", PhotoFilter.CONTRAST),
        FilterItem("filters/documentary.png", PhotoFilter.DOCUMENTARY),
        FilterItem("filters/dual_tone.png", PhotoFilter.DUE_TONE),
        FilterItem("filters/fill_light.png", PhotoFilter.FILL_LIGHT),
        FilterItem("filters/fish_eye.png", PhotoFilter.FISH_EYE),
        FilterItem("filters/grain.png", PhotoFilter.GRAIN),
        FilterItem("filters/gray_scale.png", PhotoFilter.GRAY_SCALE),
        FilterItem("filters/lomish.png", PhotoFilter.LOMISH),
        FilterItem("filters/negative.png", PhotoFilter.NEGATIVE),
        FilterItem("filters/posterize.png", PhotoFilter.POSTERIZE),
        FilterItem("filters/saturate.png", PhotoFilter.SATURATE),
        FilterItem("filters/sepia.png", PhotoFilter.SEPIA),
        FilterItem("filters/sharpen.png", PhotoFilter.SHARPEN),
        FilterItem("filters/temprature.png", PhotoFilter.TEMPERATURE),
        FilterItem("filters/tint.png", PhotoFilter.TINT),
        FilterItem("filters/vignette.png", PhotoFilter.VIGNETTE),
        FilterItem("filters/cross_process.png", PhotoFilter.CROSS_PROCESS),
        FilterItem("filters/b_n_w.png", PhotoFilter.BLACK_WHITE),
        FilterItem("filters/flip_horizental.png", PhotoFilter.FLIP_HORIZONTAL),
        FilterItem("filters/flip_vertical.png", PhotoFilter.FLIP_VERTICAL),
        FilterItem("filters/rotate.png", PhotoFilter.ROTATE)
    )
}
