package com.valratro.picture.constant

import com.valratro.picture.R
import com.valratro.picture.entity.ItemData

// The courses; each pid is a course id of the video server.
val allResItems = listOf(
    ItemData("1", "修图入门"),
    ItemData("2", "人像美颜"),
    ItemData("3", "抠图技巧"),
    ItemData("4", "创意拼图"),
    ItemData("5", "滤镜调色"),
    ItemData("6", "动图制作")
)

val allClassImages = listOf(
    R.drawable.bg_class_1,
    R.drawable.bg_class_2,
    R.drawable.bg_class_3,
    R.drawable.bg_class_4
)
