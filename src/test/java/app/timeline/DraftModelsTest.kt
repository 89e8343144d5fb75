package app.timeline

import adjustment.AudioFileDraftModel
import adjustment.FilterDraftModel
import app.editor.model.ColorModel
import app.editor.model.DraftCardModel
import app.editor.model.VisualConfigModel
import app.editor.model.FileConfigModel
import app.timeline.process.RotateProcessModel
import app.timeline.process.ScopeModel
import app.timeline.process.TransitionProcessModel
import app.timeline.process.VolumeProcessModel
import com.draranor.editor.data.enums.BlendModes
import com.draranor.editor.data.enums.ConfigOperations
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.ScopeType
import com.draranor.editor.data.enums.transition.TransitionType
import file.models.AudioFileModel
import file.models.VideoFileModel
import file.models.VideoMetaData
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test

class DraftModelsTest {
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun draftItemsSurviveJsonRoundTrip() {
        val clip = FileConfigModel(
            fileUri = "content://clip/1", duration = 5000L, rotation = 90f, fileWidth = 1080,
            fileHeight = 1920, uuid = "clip-1", startTime = 0L, endTime = 5000L,
            transitionProcessModel = TransitionProcessModel(transitionType = TransitionType.CIRCLE_OPEN_TRANSITION),
            scopeModel = ScopeModel(ScopeType.LOCAL_SINGULAR, "clip-1")
        )
        val clipBack = json.decodeFromString(FileConfigModel.serializer(), json.encodeToString(FileConfigModel.serializer(), clip))
        assertEquals(clip, clipBack)
        assertEquals("clip-1", clipBack.scopeModel.fileId)

        val volume = VolumeProcessModel(volume = 40f, uuid = "v1", startTime = 100L, endTime = 900L)
        volume.previousVolume.setValue(70f)
        val volumeBack = json.decodeFromString(VolumeProcessModel.serializer(), json.encodeToString(VolumeProcessModel.serializer(), volume))
        assertEquals(70f, volumeBack.previousVolume.getValue())
        assertEquals(FeatureTimelineType.Volume, volumeBack.getType2())
        assertEquals(100L to 900L, volumeBack.startTime to volumeBack.endTime)

        val filter = FilterDraftModel(categoryName = "warm", uuid = "f1")
        filter.isSaved.value = true
        filter.progress.value = 0.5f
        val filterBack = json.decodeFromString(FilterDraftModel.serializer(), json.encodeToString(FilterDraftModel.serializer(), filter))
        assertEquals(true, filterBack.isSaved.value)
        assertEquals(0.5f, filterBack.progress.value)
        assertEquals("warm", filterBack.categoryName)

        val card = DraftCardModel(projectId = "p1", videoFileModelList = arrayListOf(
            VideoFileModel(uuid = "clip-1", fileUri = "content://clip/1", metaData = VideoMetaData(30f, 5000L, 90, 1920 to 1080))))
        assertEquals(card, json.decodeFromString(DraftCardModel.serializer(), json.encodeToString(DraftCardModel.serializer(), card)))
    }

    @Test
    fun changedOperationsFollowTheEditedLists() {
        val config = VisualConfigModel(
            fileConfigModels = arrayListOf(FileConfigModel(uuid = "c1", endTime = 5000L)),
            volumeList = arrayListOf(VolumeProcessModel(uuid = "v1", endTime = 5000L)),
            transformModels = arrayListOf(RotateProcessModel(uuid = "r1"))
        )
        val edited = config.copy()
        assertEquals(emptyList<ConfigOperations>(), edited.getChangedOperations(config))
        (edited.volumeList[0] as VolumeProcessModel).volume = 20f
        edited.fileConfigModels[0].endTime = 4000L
        assertEquals(listOf(ConfigOperations.FileModelUpdated, ConfigOperations.Volume), edited.getChangedOperations(config))
        assertEquals(100f, (config.volumeList[0] as VolumeProcessModel).volume)
    }

    @Test
    fun copiesShareNoScopeOrState() {
        val filter = FilterDraftModel(uuid = "f1", scopeModel = ScopeModel(ScopeType.LOCAL_SINGULAR, "clip-1"))
        val copy = filter.copy() as FilterDraftModel
        assertNotSame(filter.isSaved, copy.isSaved)
        assertNotSame(filter.scopeModel, copy.scopeModel)
        assertEquals(filter.scopeModel, copy.scopeModel)
    }

    @Test
    fun audioTrimStopsAtTheFileStart() {
        val audio = AudioFileDraftModel(AudioFileModel(duration = 10000L), seekTime = 300L, startTime = 1000L, endTime = 3000L)
        // Moving the start 500 back would need audio before the file's beginning: it stops at seek 0.
        audio.setRange(500L, 3000L, false)
        assertEquals(700L, audio.startTime)
        assertEquals(0L, audio.seekTime)
        // Moving the start forward shifts the seek with it.
        audio.setRange(900L, 3000L, false)
        assertEquals(200L, audio.seekTime)
        assertEquals(200L to 2300L, audio.getTrimRange())
    }

    @Test
    fun apiValuesMapToColoursAndBlendModes() {
        assertEquals(BlendModes.SCREEN, BlendModes.fromValue(BlendModes.SCREEN.value))
        assertEquals(BlendModes.NORMAL, BlendModes.fromValue(99))
        assertEquals(0xFF336699L, ColorModel("#336699").colorCode)
        val faded = ColorModel(140, 128, "#336699")
        assertEquals(128, faded.alpha)
        assertEquals(0x33, faded.red)
        assertEquals(140, faded.id)
    }
}
