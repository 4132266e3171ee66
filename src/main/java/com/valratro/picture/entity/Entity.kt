package com.valratro.picture.entity

/**
 * One onboarding page: its image, texts and the label of its button.
 */
data class SplashData(val image: Int, val title: String, val subTitle: String, val buttonText: String)

/**
 * A course: its id on the video server, its title and the image it is shown with.
 */
data class ItemData(val pid: String = "", val title: String = "", var imageRes: Int = 0)
