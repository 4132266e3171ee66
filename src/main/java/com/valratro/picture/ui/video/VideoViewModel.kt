/*
 * Loads a course's video list and a single video's data from VideoService into LiveData, each
 * request running as a coroutine with the base model's handler. It also keeps two stored lists of
 * items in Paper, under the keys collection and history. Both of those go through update, which
 * reads the stored list, drops every entry with the given pid and may append one matching item.
 */
package com.valratro.picture.ui.video

import androidx.lifecycle.MutableLiveData
import com.valratro.picture.api.VideoService
import com.valratro.picture.base.BaseViewModel
import com.valratro.picture.constant.allResItems
import com.valratro.picture.entity.ItemData
import com.valratro.picture.entity.VideoData
import com.valratro.picture.entity.VideoListData
import io.paperdb.Paper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VideoViewModel(private val videoService: VideoService) : BaseViewModel() {

    val videosList = MutableLiveData<List<VideoListData.VideoDetail>>()

    val video = MutableLiveData<VideoData>()

    fun obtainVideoList(pid: String): Job = launch(handler) {
        videosList.postValue(videoService.getVideoList(pid).data)
    }

    fun obtainVideoDetail(vid: String): Job = launch(handler) {
        video.postValue(videoService.getVideoUrl(vid))
    }

    // Adds the course to, or removes it from, the collection that CollectFragment shows.
    fun collection(isCollect: Boolean, pid: String): Job = launch(handler) {
        // When isCollect is false the course is only removed, so collecting twice keeps a single
        // entry.
        update("collection", pid, isCollect)
    }

    // Keeps the watched course, latest last.
    fun history(pid: String): Job = launch(handler) {
        // The first call removes the course wherever it sits. The second call appends it, so it
        // ends up last.
        update("history", pid, false)
        update("history", pid, true)
    }

    private fun update(key: String, pid: String, add: Boolean) {
        // A key that was never written reads as an empty list.
        val list = Paper.book().read(key, arrayListOf<ItemData>())
        list.removeAll { it.pid == pid }
        // If no entry in allResItems has this pid, nothing is appended and the call only removes.
        // A copy is stored rather than the shared entry.
        if (add) allResItems.firstOrNull { it.pid == pid }?.let { list.add(it.copy()) }
        Paper.book().write(key, list)
    }
}
