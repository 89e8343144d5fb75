/*
 * Checks the editor's draft models. Several cases are covered: a JSON round trip of a whole
 * `VisualConfigModel` with its clips, overlays and filters, and change detection between a config
 * and its copy. Other cases check that copies share no state objects, that the audio trim stops at
 * the start of the file, and how API values map to enums and colours. The last test stores sound
 * favourites under a temporary folder. Every JSON case encodes and decodes with the one `json`
 * instance, so the subtype discriminator written is the one read back.
 */
package app.timeline

import adjustment.AdjustmentDraftModel
import adjustment.AudioFileDraftModel
import adjustment.FilterDraftModel
import adjustment.StickerDraftModel
import adjustment.TextDraftModel
import app.editor.model.ColorModel
import app.editor.model.DraftCardModel
import app.editor.model.VisualConfigModel
import app.editor.model.FileConfigModel
import app.editor.model.SoundAudioDraftModel
import app.editor.model.toggleSoundFavourite
import app.storage.FileManager
import kotlinx.coroutines.runBlocking
import app.serialization.JsonFactory
import app.timeline.process.RotateProcessModel
import app.timeline.process.ScopeModel
import app.timeline.process.TransitionProcessModel
import app.timeline.process.VolumeProcessModel
import com.draranor.editor.data.enums.BlendModes
import com.draranor.editor.data.enums.ConfigOperations
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.OverlayType
import com.draranor.editor.data.enums.ScopeType
import com.draranor.editor.data.enums.transition.TransitionType
import file.models.AudioFileModel
import file.models.VideoFileModel
import file.models.VideoMetaData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class DraftModelsTest {
    /**
     * Configured by `JsonFactory`, which also sets the `serialKey` discriminator checked below.
     */
    private val json = JsonFactory.createJson()

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards. Only the favourite test
     * points `FileManager` at it.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun draftItemsSurviveJsonRoundTrip() {
        // Rotation, size, transition and scope are all set, so the whole-object equality check
        // after decoding covers the nested models too.
        val clip = FileConfigModel(
            fileUri = "content://clip/1", duration = 5000L, rotation = 90f, fileWidth = 1080,
            fileHeight = 1920, uuid = "clip-1", startTime = 0L, endTime = 5000L,
            transitionProcessModel = TransitionProcessModel(transitionType = TransitionType.CIRCLE_OPEN_TRANSITION),
            scopeModel = ScopeModel(ScopeType.LOCAL_SINGULAR, "clip-1")
        )
        val text = TextDraftModel(uuid = "text-1", startTime = 500L, endTime = 2500L, rowIndex = 1)
        text.textUIModel.text.value = "Hello"
        text.offset.value = 40 to 60
        val sticker = StickerDraftModel(frameCount = 2, duration = 1000L, fileURL = "star.webp", type = OverlayType.ANIMATED_STICKER,
            uuid = "sticker-1", endTime = 4000L)
        sticker.animatedPtsList.addAll(listOf(0L, 40L))
        sticker.scale.value = 1.5f
        val filter = FilterDraftModel(categoryName = "warm", uuid = "f1")
        filter.isSaved.value = true
        filter.progress.value = 0.5f
        val draft = VisualConfigModel(fileConfigModels = arrayListOf(clip), overlayModels = arrayListOf(text, sticker),
            filterAdjustList = arrayListOf(filter))
        // Encodes a clip and three items in two polymorphic lists: a text and a sticker as
        // overlays, and a filter in the adjust list.
        val encoded = json.encodeToString(VisualConfigModel.serializer(), draft)
        // Each item carries its subtype under the discriminator the configurator sets.
        assertTrue(encoded.contains("\"serialKey\":\"FilterDraftModel\""))
        val draftBack = json.decodeFromString(VisualConfigModel.serializer(), encoded)

        val clipBack = draftBack.fileConfigModels.single()
        // Compares the whole clip, so every field set above must survive the trip.
        assertEquals(clip, clipBack)
        assertEquals("clip-1", clipBack.scopeModel.fileId)
        val textBack = draftBack.overlayModels[0] as TextDraftModel
        assertEquals("Hello", textBack.textUIModel.text.value)
        assertEquals(40 to 60, textBack.offset.value)
        assertEquals(Triple(500L, 2500L, 1), Triple(textBack.startTime, textBack.endTime, textBack.rowIndex))
        // The decoded text still sits at the same time and place as the original. The copy test
        // below shows that moving the offset breaks `overlaps`.
        assertTrue(textBack.overlaps(text))
        val stickerBack = draftBack.overlayModels[1] as StickerDraftModel
        assertTrue(stickerBack.overlaps(sticker))
        assertEquals(OverlayType.ANIMATED_STICKER, stickerBack.type)
        assertEquals(1.5f, stickerBack.scale.value)
        // At 3500 ms the second of the two stored pts, 40, is expected, so the restored list keeps
        // its order.
        assertEquals(40L, stickerBack.getPts(3500L))
        val filterBack = draftBack.filterAdjustList.single() as FilterDraftModel
        assertEquals(true, filterBack.isSaved.value)
        assertEquals(0.5f, filterBack.progress.value)
        assertEquals("warm", filterBack.categoryName)

        val volume = VolumeProcessModel(volume = 40f, uuid = "v1", startTime = 100L, endTime = 900L)
        volume.previousVolume.setValue(70f)
        // A process model is round-tripped on its own serializer, checking `previousVolume`, the
        // type and the range.
        val volumeBack = json.decodeFromString(VolumeProcessModel.serializer(), json.encodeToString(VolumeProcessModel.serializer(), volume))
        assertEquals(70f, volumeBack.previousVolume.getValue())
        assertEquals(FeatureTimelineType.Volume, volumeBack.getType2())
        assertEquals(100L to 900L, volumeBack.startTime to volumeBack.endTime)

        val card = DraftCardModel(projectId = "p1", videoFileModelList = arrayListOf(
            VideoFileModel(uuid = "clip-1", fileUri = "content://clip/1", metaData = VideoMetaData(30f, 5000L, 90, 1920 to 1080))))
        // The card holds video metadata with a size pair, and it must decode equal to the
        // original.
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
        // An unedited copy reports no operations.
        assertEquals(emptyList<ConfigOperations>(), edited.getChangedOperations(config))
        (edited.volumeList[0] as VolumeProcessModel).volume = 20f
        edited.fileConfigModels[0].endTime = 4000L
        // The volume was edited before the end time, yet `FileModelUpdated` comes first. The list
        // order follows a fixed order, not the order of the edits.
        assertEquals(listOf(ConfigOperations.FileModelUpdated, ConfigOperations.Volume), edited.getChangedOperations(config))
        // The original's volume stays at 100, so editing the copy's volume item does not reach
        // into `config`.
        assertEquals(100f, (config.volumeList[0] as VolumeProcessModel).volume)
    }

    @Test
    fun anAdjustmentIsChangedOnlyWhenItsValuesAre() {
        val config = VisualConfigModel(filterAdjustList = arrayListOf(AdjustmentDraftModel(uuid = "a1", endTime = 5000L)))
        val edited = config.copy()
        assertEquals(emptyList<ConfigOperations>(), edited.getChangedOperations(config))
        (edited.filterAdjustList[0] as AdjustmentDraftModel).tmp.value = 10f
        // Changing only `tmp` on the copied adjustment yields exactly one `FilterAdjust`.
        assertEquals(listOf(ConfigOperations.FilterAdjust), edited.getChangedOperations(config))
    }

    @Test
    fun copiesShareNoScopeOrState() {
        val filter = FilterDraftModel(uuid = "f1", scopeModel = ScopeModel(ScopeType.LOCAL_SINGULAR, "clip-1"))
        val copy = filter.copy() as FilterDraftModel
        assertNotSame(filter.isSaved, copy.isSaved)
        assertNotSame(filter.scopeModel, copy.scopeModel)
        // The scope is a separate object that is equal to the original in value.
        assertEquals(filter.scopeModel, copy.scopeModel)
        // A duplicated overlay matches its source until one of the two is moved.
        for (overlay in listOf<TimelineItem>(TextDraftModel(uuid = "t1"), StickerDraftModel(uuid = "s1"))) {
            val twin = overlay.copy()
            assertTrue(twin.overlaps(overlay))
            (twin as OverlayItem).offset.value = 5 to 5
            // Moving the twin leaves the source at (0, 0), so the two items do not share one
            // offset state.
            assertEquals(0 to 0, (overlay as OverlayItem).offset.value)
            assertFalse(twin.overlaps(overlay))
        }
    }

    @Test
    fun audioTrimStopsAtTheFileStart() {
        val audio = AudioFileDraftModel(AudioFileModel(duration = 10000L), seekTime = 300L, startTime = 1000L, endTime = 3000L)
        // Moving the start 500 back would need audio before the file's beginning: it stops at seek 0.
        audio.setRange(500L, 3000L, false)
        // The start is asked to move back 500, from 1000 to 500, which needs a seek of 300 − 500 =
        // −200. The seek stops at 0, so the start moves back only 300, to 700.
        assertEquals(700L, audio.startTime)
        assertEquals(0L, audio.seekTime)
        // Moving the start forward shifts the seek with it.
        audio.setRange(900L, 3000L, false)
        // The start moves forward 200, from 700 to 900, and the seek moves with it from 0 to 200.
        // The trim range is then seek 200 to 200 + (3000 − 900) = 2300.
        assertEquals(200L, audio.seekTime)
        assertEquals(200L to 2300L, audio.getTrimRange())
    }

    @Test
    fun apiValuesMapToColoursAndBlendModes() {
        assertEquals(BlendModes.SCREEN, BlendModes.fromValue(BlendModes.SCREEN.value))
        // An unknown value, 99, falls back to NORMAL.
        assertEquals(BlendModes.NORMAL, BlendModes.fromValue(99))
        // A six-digit hex gets a full alpha byte, so "#336699" becomes 0xFF336699.
        assertEquals(0xFF336699L, ColorModel("#336699").colorCode)
        // The arguments are id 140 and alpha 128, with the colour from the hex, whose red byte is
        // 0x33.
        val faded = ColorModel(140, 128, "#336699")
        assertEquals(128, faded.alpha)
        assertEquals(0x33, faded.red)
        assertEquals(140, faded.id)
    }

    @Test
    fun soundFavouriteIsKeptPerSound() = runBlocking {
        // Points storage at the temporary folder, so favourites start empty and do not leak into
        // other runs.
        FileManager.baseDirectory = folder.root.absolutePath
        // `save()` returns the stored favourite flag, which is false here, and
        // `toggleSoundFavourite` returns the new flag.
        assertFalse(SoundAudioDraftModel(categoryId = 3, soundAudioId = 17).save())
        assertTrue(SoundAudioDraftModel(categoryId = 3, soundAudioId = 17).toggleSoundFavourite())
        // A model built later for the same sound reads the stored flag; another sound does not share it.
        val again = SoundAudioDraftModel(categoryId = 3, soundAudioId = 17)
        assertTrue(again.save())
        assertFalse(SoundAudioDraftModel(categoryId = 3, soundAudioId = 18).save())
        // Toggling again clears the flag, and a later `save()` reads false.
        assertFalse(again.toggleSoundFavourite())
        assertFalse(again.save())
    }
}
