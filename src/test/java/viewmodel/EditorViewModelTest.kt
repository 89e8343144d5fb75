/*
 * Exercises EditorViewModel end to end through the native engine bridges. Clips are generated with
 * ffmpeg and registered through PlayerBridge, then opened as a draft. Tests wait on the view
 * model's own state instead of sleeping. open waits for LoadingState.success and then for the
 * canvas apply, idle waits for applyChangesJob, and release also advances the main looper past a
 * tool click's hold. editorHost must run first, because FileManager's base directory and
 * preferences are static values set as the editor host sets them before any view model exists.
 */
package viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import app.draft.DraftJniHolder
import app.editor.model.DraftCardModel
import app.editor.flows.TextFlows
import app.editor.model.VisualConfigModel
import app.editor.toolmenu.ToolMenuItems
import app.ffmpeg.TestVideos
import app.player.jni.PlayerBridge
import app.premium.PremiumActivityBridge
import app.serialization.JsonFactory
import app.timeline.process.FlipProcessModel
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.FlipTypes
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.ScopeType
import com.draranor.editor.data.models.PremiumItem
import file.models.VideoFileModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import app.storage.FileManager
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The editor's view model built as the editor screen builds it, on a project of two real
 * 2-second clips (2,000,000 µs each) that the picker has registered with the engine.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the thumbnail placeholders are real bitmaps
class EditorViewModelTest {

    /**
     * The third constructor callback sets this flag, and the back-tool test waits on it.
     */
    private var closed = false
    private lateinit var activity: Activity

    @Before
    fun editorHost() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // What the editor host sets up before its screen builds the view model.
        FileManager.baseDirectory = activity.filesDir.absolutePath
        FileManager.sharedPreferences = activity.getSharedPreferences(FileManager.sharedPrefsName, Context.MODE_PRIVATE)
    }

    private fun open(draft: DraftCardModel): EditorViewModel {
        // The editor host's bridge, answering as an unpaid user.
        val host = object : PremiumActivityBridge {
            override fun showPremiumPrompt() {}
            override fun isPremium() = false
            override fun analyticsKeySuffix() = ""
            override suspend fun purchaseItem(premiumItem: PremiumItem): Any? = false
            override fun restorePurchases() {}
            override fun getProductId() = ""
            override fun getPlanName(): String? = null
            override fun getEditor(): Activity = activity
            override fun getActivity(): Activity = activity
            override fun getContext(): Context = activity
        }
        // Of these callbacks, only the third is observed by the tests: it sets closed.
        val vm = EditorViewModel({}, { _, _ -> }, { closed = true }, null, null, { true }, draft,
            EditorFeatureViewType.ALL, false, null, host)
        TestVideos.idleUntil { vm.loadingStateFlow.value == LoadingState.success }
        // The canvas size starts another engine apply, so idle waits for it before the view model
        // is handed out.
        vm.setCanvasSize(1080, 1920)
        idle(vm)
        return vm
    }

    private fun newProject(): EditorViewModel {
        val clips = ArrayList<VideoFileModel>()
        for (name in listOf("a", "b")) {
            // Each clip lasts 2.0 seconds and has audio, matching the 2,000,000 µs durations
            // asserted later.
            val file = TestVideos.clip(activity.filesDir, "$name.mp4", 2.0, true)
            // What the picker does for each picked clip.
            PlayerBridge.wrapper.buildMetadata(name, file.path, file.path, true)
            clips.add(VideoFileModel(uuid = name, filePath = file.path, fileUri = file.path))
        }
        return open(DraftCardModel(projectTitle = "Trip", videoFileModelList = clips))
    }

    /**
     * The condition is true when no apply job exists (null) or when it has completed, so it also
     * returns at once when nothing is pending.
     */
    private fun idle(vm: EditorViewModel) = TestVideos.idleUntil { vm.applyChangesJob?.isCompleted != false }

    // A tool click is released 250 ms later on the main looper; the engine apply it started ends.
    private fun release(vm: EditorViewModel) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        idle(vm)
    }

    @Test
    fun splitDuplicateDeleteAndFlipTheSelectedClip() {
        val vm = newProject()
        val files = vm.getFileConfigs()
        assertEquals(listOf(2_000_000L, 2_000_000L), files.map { it.duration })

        vm.selectCurrentElement(files[0])
        vm.playheadPosition.value = 500_000L
        vm.showLoading() // split at the playhead
        // The playhead at 500,000 µs falls in clip a, so a is cut in two. The first part lasts
        // 499,999 µs, and the second seeks 499,999 µs into the same file. take(1) reduces each
        // file name to its letter.
        assertEquals(listOf("a", "a", "b"), files.map { it.fileUri.substringAfterLast('/').take(1) })
        assertEquals(499_999L, files[0].durationMs())
        assertEquals(499_999L, files[1].fileSeekTime)
        val secondPart = files[1]
        assertEquals(secondPart, vm.selectedFileState.value)

        vm.resetState() // duplicate
        assertEquals(4, files.size)
        assertEquals(secondPart.fileUri, files[2].fileUri)
        // The copy starts one microsecond after the original part ends, so the two lie back to
        // back without overlap.
        assertEquals(files[1].endTime + 1, files[2].startTime)

        vm.selectCurrentElement(files[2])
        // Deleting the copy just made leaves three clips.
        vm.init() // delete
        assertEquals(3, files.size)

        vm.selectCurrentElement(files[2])
        vm.release() // flip
        // The flip is stored as a LOCAL_SINGULAR Flip feature keyed by the selected clip's uuid.
        val flip = vm.fileModelRepository.findFeature(FeatureTimelineType.Flip, ScopeType.LOCAL_SINGULAR, files[2].uuid)
        assertEquals(FlipTypes.HORIZONTAL, (flip as FlipProcessModel).frameFlip)
        idle(vm)
    }

    @Test
    fun undoRedoAndBackThroughTheToolButtons() {
        val vm = newProject()
        vm.selectCurrentElement(vm.getFileConfigs()[0])
        vm.playheadPosition.value = 1_000_000L
        vm.showLoading()
        assertEquals(3, vm.getFileConfigs().size)

        // Undo takes effect at once, but release must run before the next tool click, because the
        // click is held for 250 ms.
        vm.onButtonClicked(ToolMenuItems.undoTool())
        assertEquals(2, vm.getFileConfigs().size)
        release(vm)
        vm.onButtonClicked(ToolMenuItems.redoTool())
        assertEquals(3, vm.getFileConfigs().size)
        release(vm)

        vm.onButtonClicked(ToolMenuItems.backTool())
        TestVideos.idleUntil { closed }
    }

    @Test
    fun savedDraftOpensAgainWithItsClips() {
        val vm = newProject()
        vm.selectCurrentElement(vm.getFileConfigs()[1])
        vm.playheadPosition.value = 3_000_000L
        vm.showLoading()
        vm.saveProject()

        // The newest draft is taken to be the last id in the draft list.
        val id = DraftJniHolder.jniWrapper.getDataForLazyColumnList().last()
        val card = JsonFactory.createJson().decodeFromString(DraftCardModel.serializer(), DraftJniHolder.jniWrapper.getMetaData(id))
        assertEquals("Trip", card.projectTitle)
        val saved = JsonFactory.createJson().decodeFromString(VisualConfigModel.serializer(), DraftJniHolder.jniWrapper.getConfig(id))
        assertEquals(3, saved.fileConfigModels.size)

        // Reopened from the draft list, as the draft card hands it to the editor.
        card.projectId = id
        // Reopening with the saved id must restore the saved clips in the same uuid order.
        val reopened = open(card)
        assertEquals(saved.fileConfigModels.map { it.uuid }, reopened.getFileConfigs().map { it.uuid })
        assertTrue(reopened.getFileConfigs()[2].fileSeekTime > 0)
    }
    @Test
    fun playPauseAndSeekThroughTheEngine() {
        val vm = newProject()
        val times = ArrayList<Long>()
        // Engine time ticks from TextFlows.textFlow are collected on the main dispatcher; the
        // collector is cancelled at the end so it does not outlive the test.
        val ticks = CoroutineScope(Dispatchers.Main).launch { TextFlows.textFlow.collect { times.add(it) } }
        vm.setControls() // the play/pause button
        assertTrue(vm.isPlayingState.value)
        // A tick above zero shows that playback actually advanced before pausing.
        TestVideos.idleUntil { times.any { it > 0L } }
        vm.setControls()
        assertFalse(vm.isPlayingState.value)

        vm.setPosition(1_500_000L)
        // The playhead updates synchronously, while the engine's matching tick arrives later on
        // the flow.
        assertEquals(1_500_000L, vm.playheadPosition.value)
        TestVideos.idleUntil { times.lastOrNull() == 1_500_000L }
        ticks.cancel()
    }

    @Test
    fun noiseReducerOpensTheAppWhenInstalledElseItsStorePage() {
        val app = shadowOf(activity.application)
        // With no launcher resolving for the package, the call opens the Play Store page, pinned
        // to the com.android.vending package.
        EditorViewModel.openNoiseReducerApp(activity)
        val store = app.nextStartedActivity
        assertEquals("https://play.google.com/store/apps/details?id=com.example.noise_reducer_v3", store.dataString)
        assertEquals("com.android.vending", store.`package`)

        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.noise_reducer_v3")
        // Registering a launcher activity for the package makes the next call start the app
        // instead of the store page.
        shadowOf(activity.packageManager).addResolveInfoForIntent(launcher, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.noise_reducer_v3"; name = "Main" }
        })
        EditorViewModel.openNoiseReducerApp(activity)
        assertEquals("com.example.noise_reducer_v3", app.nextStartedActivity.`package`)
    }
}
