package com.valratro.picture.entity

// Answers of the video server's getVideos and getVideoUrl calls (code 200 means success).

data class VideoListData(val code: Int = 0, val msg: String = "", val data: List<VideoDetail> = emptyList()) {
    data class VideoDetail(val vid: String = "", val title: String = "", val desc: String = "")
}

// data: the video's address
data class VideoData(val code: Int = 0, val msg: String = "", val data: String = "")
