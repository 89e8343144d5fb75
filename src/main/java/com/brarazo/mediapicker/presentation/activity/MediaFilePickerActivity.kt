package com.brarazo.mediapicker.presentation.activity

import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.mediapicker.mediaList.MediaListFragment
import app.picker.BackClickListener
import app.picker.ClearSelectionClickListener
import app.picker.DoneClickListener
import com.brarazo.mediapicker.domain.enums.MediaType
import com.brarazo.mediapicker.presentation.viewmodel.MediaFilePickerViewModel
import com.selvivan.video_merger.R
import mediapicker.model.MediaItem

/**
 * The device media picker: a list of the device's files (MediaListFragment), a system-picker
 * button, and back, clear and done. The host decides what a pick and the done button lead to.
 */
abstract class MediaFilePickerActivity : AppCompatActivity() {
    val viewModel: MediaFilePickerViewModel by viewModels()
    val lazyResolver = lazy { MediaUriResolver(this) }
    @JvmField var loading = false

    private val documentPicker = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) {
        onUrisPicked(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_file_picker)
        findViewById<TextView>(R.id.picker_back)!!.setOnClickListener(BackClickListener(this))
        findViewById<TextView>(R.id.picker_clear)!!.setOnClickListener(ClearSelectionClickListener(this))
        findViewById<TextView>(R.id.picker_done)!!.setOnClickListener(DoneClickListener(this))
        findViewById<TextView>(R.id.picker_browse)!!.setOnClickListener {
            documentPicker.launch(if (getMediaType() == MediaType.VIDEO) "video/*" else "*/*")
        }
        val count = findViewById<TextView>(R.id.picker_count)!!
        viewModel.selectedItems.observe(this) { count.text = getString(R.string.picker_selected_count, it.size) }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.picker_container, MediaListFragment()).commitNow()
        }
    }

    abstract fun getMediaType(): MediaType

    abstract fun onExternalPickRequested()

    abstract fun onPermissionDenied()

    abstract fun onPermissionGranted()

    abstract fun cancelPermissionRequest()

    abstract fun requestPermission()

    open fun onUriPicked(selectedUri: Uri?): Boolean = onUrisPicked(selectedUri?.let { listOf(it) })

    open fun onUrisPicked(selectedUris: List<Uri>?): Boolean = false

    /**
     * A tap on a listed file picks it, or drops it when it is already picked.
     */
    fun onMediaClicked(item: MediaItem) {
        val selected = viewModel.selectedItems.value ?: ArrayList()
        if (selected.contains(item)) {
            item.isSelected = false
            viewModel.selectedItems.value = selected - item
        } else {
            selectItem(item)
        }
    }

    open fun selectItem(item: MediaItem) {
        item.isSelected = true
        viewModel.selectedItems.value = (viewModel.selectedItems.value ?: ArrayList()) + item
    }

    /**
     * Files from the system picker join the selection; ones already picked are skipped. They
     * arrive on a worker thread, so the selection changes on the main thread.
     */
    open fun addFiles(items: List<MediaItem>) = runOnUiThread {
        val selected = viewModel.selectedItems.value ?: ArrayList()
        items.forEach { it.isSelected = true }
        viewModel.selectedItems.value = selected + items.filter { !selected.contains(it) }
    }

    fun deliverResult() {
        if (viewModel.selectedItems.value.isNullOrEmpty()) {
            Toast.makeText(this, R.string.picker_select_a_file, Toast.LENGTH_SHORT).show()
            return
        }
        onExternalPickRequested()
    }

    companion object {
        const val INIT_FLAG = 0
    }
}
