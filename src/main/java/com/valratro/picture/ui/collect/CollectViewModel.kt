/*
 * Reads the list stored under "collection" in Paper storage inside a viewModelScope coroutine,
 * falling back to an empty list when nothing is saved, and posts it to collects.
 */
package com.valratro.picture.ui.collect

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valratro.picture.entity.ItemData
import io.paperdb.Paper
import kotlinx.coroutines.launch

class CollectViewModel : ViewModel() {

    val collects = MutableLiveData<List<ItemData>>()

    fun obtainCollect() = viewModelScope.launch {
        val collect = Paper.book().read("collection", arrayListOf<ItemData>())
        collects.postValue(collect)
    }
}
