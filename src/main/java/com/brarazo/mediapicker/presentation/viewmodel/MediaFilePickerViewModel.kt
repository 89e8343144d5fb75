package com.brarazo.mediapicker.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import mediapicker.model.MediaItem

/**
 * The picker's selection, in the order the files were picked.
 */
class MediaFilePickerViewModel : ViewModel() {
    @JvmField val selectedItems = MutableLiveData<List<MediaItem>>(ArrayList())
}
