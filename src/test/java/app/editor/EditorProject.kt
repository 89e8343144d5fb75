package app.editor

import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import app.editor.model.DraftCardModel
import app.editor.model.OutputFileConfigModel
import app.editor.model.VisualConfigModel
import app.ffmpeg.TestVideos
import app.player.jni.PlayerBridge
import app.premium.PremiumActivityBridge
import app.storage.FileManager
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.models.PremiumItem
import file.models.VideoFileModel
import org.robolectric.Robolectric
import viewmodel.EditorViewModel

/**
 * The editor's view model as the editor screen builds it, on a project of two real 2-second clips
 * that the picker has registered with the engine; the host answers as an unpaid user.
 */
object EditorProject {
    /** The premium items the editor asked the (unpaid) host to sell. */
    val purchasesAsked = ArrayList<PremiumItem>()

    private val opened = ViewModelStore()

    /** The editor leaves with the test: its view models' work is cancelled as when its screen closes. */
    fun closeAll() {
        editors.forEach { it.pause() }
        editors.clear()
        opened.clear()
    }
    private val editors = ArrayList<EditorViewModel>()

    /** A view model the editor holds while it is open. */
    fun <T : ViewModel> held(vm: T): T = vm.also { opened.put(it.toString(), it) }

    fun open(goToExportScreen: (VisualConfigModel, OutputFileConfigModel) -> Unit = { _, _ -> }): EditorViewModel {
        ComposeTree.releaseDispatchers()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        FileManager.baseDirectory = activity.filesDir.absolutePath
        FileManager.sharedPreferences = activity.getSharedPreferences(FileManager.sharedPrefsName, Context.MODE_PRIVATE)
        val host = object : PremiumActivityBridge {
            override fun showPremiumPrompt() {}
            override fun isPremium() = false
            override suspend fun purchaseItem(premiumItem: PremiumItem): Any? = false.also { purchasesAsked.add(premiumItem) }
            override fun restorePurchases() {}
            override fun getProductId() = ""
            override fun getPlanName(): String? = null
            override fun getEditor(): Activity = activity
            override fun getActivity(): Activity = activity
            override fun getContext(): Context = activity
            override fun analyticsKeySuffix() = ""
        }
        val clips = ArrayList<VideoFileModel>()
        for (name in listOf("a", "b")) {
            val file = TestVideos.clip(activity.filesDir, "$name.mp4", 2.0, true)
            PlayerBridge.wrapper.buildMetadata(name, file.path, file.path, true)
            clips.add(VideoFileModel(uuid = name, filePath = file.path, fileUri = file.path))
        }
        val vm = EditorViewModel({}, goToExportScreen, {}, null, null, { true },
            DraftCardModel(projectTitle = "Trip", videoFileModelList = clips),
            EditorFeatureViewType.ALL, false, null, host)
        TestVideos.idleUntil { vm.loadingStateFlow.value == LoadingState.success }
        vm.setCanvasSize(1080, 1920)
        editors.add(vm)
        return held(vm)
    }
}
