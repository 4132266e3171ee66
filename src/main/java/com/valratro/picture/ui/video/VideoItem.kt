package com.valratro.picture.ui.video

/**
 * One row of the video list: its number, titles, highlight colour and the id of its video.
 */
data class VideoItem(
    val number: String,
    val title: String,
    val subTitle: String,
    var textColor: String,
    val vid: String
)
