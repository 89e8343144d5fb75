/*
 * A sticker overlay on the editor timeline that holds its media paths, animation frame timestamps
 * and transform values, each value wrapped in a MutableState holder. Custom serializers write the
 * state-wrapped values, while the decoded bitmap map is transient and is not serialized. overlaps
 * compares two stickers field by field, getPts turns a timeline time into a frame timestamp, and
 * copy builds a new instance with fresh state holders.
 */
package adjustment

import app.serialization.BooleanSerializer
import app.serialization.FloatSerializer
import app.serialization.PairSerializer
import app.state.MutableState
import app.state.createState
import app.timeline.OverlayItem
import app.timeline.TimelineItem
import app.timeline.process.ScopeModel
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.OverlayType
import com.draranor.editor.data.enums.ScopeType
import state.ProjectId
import kotlin.math.max
import kotlin.math.min

/**
 * Because stickerBitmap is transient, a deserialized instance starts with an empty LinkedHashMap
 * there.
 */
@kotlinx.serialization.Serializable
data class StickerDraftModel(
    var stickerModel: ProjectId = ProjectId(0),
    var animatedPtsList: ArrayList<Long> = ArrayList(),
    var frameCount: Int = 1,
    var duration: Long = 1000000L,
    var fileURL: String = "",
    var filePath: String = "",
    var folderPath: String = "",
    override var type: OverlayType = OverlayType.STATIC_STICKER,
    @kotlinx.serialization.Transient
    var stickerBitmap: MutableMap<Long, Any?> = LinkedHashMap(),
    @kotlinx.serialization.Serializable(with = BooleanSerializer::class)
    var isSaved: MutableState<Boolean> = createState(false),
    @kotlinx.serialization.Serializable(with = FloatSerializer::class)
    var progress: MutableState<Float> = createState(0f),
    @kotlinx.serialization.Serializable(with = BooleanSerializer::class)
    var isFlipped: MutableState<Boolean> = createState(false),
    @kotlinx.serialization.Serializable(with = PairSerializer::class)
    override var size: MutableState<Pair<Int, Int>> = createState(Pair(1, 1)),
    @kotlinx.serialization.Serializable(with = PairSerializer::class)
    override var offset: MutableState<Pair<Int, Int>> = createState(Pair(0, 0)),
    @kotlinx.serialization.Serializable(with = FloatSerializer::class)
    override var rotation: MutableState<Float> = createState(0f),
    @kotlinx.serialization.Serializable(with = FloatSerializer::class)
    override var scale: MutableState<Float> = createState(1f),
    override var uuid: String = "-1",
    override var featureTimelineType: FeatureTimelineType = FeatureTimelineType.Sticker,
    override var startTime: Long = 0L,
    override var endTime: Long = 0L,
    override var rowIndex: Int = 0,
    override var data: String = "",
    override var scopeModel: ScopeModel  = ScopeModel(ScopeType.NONE)
) : TimelineItem(), OverlayItem {

    override val minScale: MutableState<Float> get() {
        return scale
    }

    override val maxScale: MutableState<Float> get() {
        return rotation
    }

    override val label: String get() {
        return uuid
    }

    // Returns the live holder rather than a snapshot, so a caller that writes to it changes this
    // sticker's size.
    fun getSizeState(): MutableState<Pair<Int, Int>> {
        return size
    }

    // Matching featureTimelineType is taken to mean the other item is a StickerDraftModel, and the
    // cast throws ClassCastException otherwise. Items match only if every listed field is equal,
    // with exact start and end times and uuid. Progress, type and frame data are not compared.
    override fun overlaps(item: TimelineItem): Boolean {
        return if (featureTimelineType == item.featureTimelineType) {
            val nextItem = item as StickerDraftModel
            (
                startTime == nextItem.startTime &&
                rowIndex == nextItem.rowIndex &&
                endTime == nextItem.endTime &&
                uuid == nextItem.uuid &&
                fileURL == nextItem.fileURL &&
                filePath == nextItem.filePath &&
                folderPath == nextItem.folderPath &&
                size.getValue() == nextItem.size.getValue() &&
                scale.getValue() == nextItem.scale.getValue() &&
                offset.getValue() == nextItem.offset.getValue() &&
                rotation.getValue() == nextItem.rotation.getValue() &&
                stickerModel.id == nextItem.stickerModel.id &&
                isFlipped.getValue() == nextItem.isFlipped.getValue()
            )
        } else {
            // An item of another feature type never counts as overlapping.
            false
        }
    }

    // The flag is ignored, and nothing checks that startTime is not after endTime.
    override fun setRange(startTime: Long, endTime: Long, flag: Boolean) {
        this.startTime = startTime
        this.endTime = endTime
    }

    // Maps a timeline time to the pts of the matching frame of an animated sticker.
    fun getPts(time: Long): Long {
        // The range is inclusive at both ends, and a time outside it returns 0, the same value a
        // static sticker gets.
        if (startTime > time || time > endTime) {
            // this time doesn't belong to the sticker
            return 0
        }
        return when (type) {
            OverlayType.ANIMATED_STICKER -> {
                //we will find this from all images

                val query = time - startTime
                // The animation loops every duration. For example, with duration 1,000,000,
                // frameCount 10 and query 2,350,000, the remainder is 350,000, times 10 gives
                // 3,500,000, and dividing by 1,000,000 gives frame 3. Multiplying before dividing
                // keeps the integer precision. A duration of 0 throws ArithmeticException.
                val index = (query % duration * frameCount / duration).toInt()
                // This clamps the index into the list. If the list is empty, the clamp yields 0
                // and the lookup throws IndexOutOfBoundsException.
                val safeIndex = max(0, min(index, animatedPtsList.size - 1))
                animatedPtsList[safeIndex]
            }
            else -> {0}
        }
    }

    // True while progress lies strictly between 0 and 1.
    fun isVFXGroup(): Boolean {
        // The local name shadows the property but holds the same holder, so both checks read its
        // current value.
        val progress = progress
        if (progress.getValue() == 0f)
            return false
        else if (progress.getValue() ==  1f)
            return false
        else
            return true
    }

    // Each transform value gets a new state holder and the pts list is copied, so edits to the
    // copy leave this sticker unchanged. The stickerBitmap map is passed by reference and is
    // shared between both instances, and uuid is kept as it is.
    override fun copy(): TimelineItem {
        return StickerDraftModel(
            stickerModel.duplicate(),
            ArrayList<Long>().apply { addAll(animatedPtsList) },
            frameCount,
            duration,
            fileURL,
            filePath,
            folderPath,
            type,
            stickerBitmap,
            createState(isSaved.getValue()),
            createState(progress.getValue()),
            createState(isFlipped.getValue()),
            createState(size.getValue()),
            createState(offset.getValue()),
            createState(rotation.getValue()),
            createState(scale.getValue()),
            uuid,
            featureTimelineType,
            startTime,
            endTime,
            rowIndex,
            data,
            scopeModel.copy()
        )
    }

}
