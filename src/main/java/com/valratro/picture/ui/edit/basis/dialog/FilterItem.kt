package com.valratro.picture.ui.edit.basis.dialog

import ja.burhanrashid52.photoeditor.PhotoFilter

/**
 * 滤镜数据
 */
data class FilterItem(val asset: String, val filter: PhotoFilter) {

    /** 滤镜名字 */
    val name: String
        get() = filter.name.replace("_", " ")
}
