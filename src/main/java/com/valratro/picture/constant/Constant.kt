package com.valratro.picture.constant

import com.valratro.picture.R
import com.valratro.picture.entity.ItemData

// The courses; each pid is a course id of the video server, each with a class image until a page picks another.
val allResItems = listOf(
    ItemData("1", "修图入门", R.drawable.bg_class_1),
    ItemData("2", "人像美颜", R.drawable.bg_class_2),
    ItemData("3", "抠图技巧", R.drawable.bg_class_3),
    ItemData("4", "创意拼图", R.drawable.bg_class_4),
    ItemData("5", "滤镜调色", R.drawable.bg_class_1),
    ItemData("6", "动图制作", R.drawable.bg_class_2)
)

val allClassImages = listOf(
    R.drawable.bg_class_1,
    R.drawable.bg_class_2,
    R.drawable.bg_class_3,
    R.drawable.bg_class_4
)
