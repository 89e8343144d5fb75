/*
 * Keeps an editable VisualConfigModel for a media timeline and changes it in place. It adds,
 * copies and removes per-file transform and volume features, lays files end to end, caps
 * transition lengths, and fits media and the canvas into the player view. The ConfigListener set
 * up in init hands out a copy of the state through current(), and through apply() it swaps the
 * state and resizes the canvas. A per-file feature is tied to its file because the feature's scope
 * fileId equals the file's getLabel2(), and the update methods find their feature that way before
 * writing the list back into state. setFiles runs clampTransitionDurations before arrangeFiles.
 */
package app.editor.controller

import com.draranor.editor.data.enums.ConfigOperations
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.FlipTypes
import com.draranor.editor.data.enums.ScopeType
import com.draranor.editor.data.enums.transition.TransitionType
import app.editor.model.FileConfigModel
import app.editor.model.RatioIconModel
import app.editor.model.VisualConfigModel
import app.premium.PremiumActivityBridge
import app.timeline.TimelineItem
import app.timeline.process.CropProcessModel
import app.timeline.process.DragProcessModel
import app.timeline.process.FlipProcessModel
import app.timeline.process.RotateProcessModel
import app.timeline.process.ScaleProcessModel
import app.timeline.process.VolumeProcessModel
import app.timeline.process.ScopeModel
import app.timeline.process.TransitionProcessModel
import app.state.StateUtils
import app.storage.MediaUtils
import app.AppSettings
import com.draranor.editor.data.enums.LoadingState
import kotlinx.coroutines.coroutineScope
import java.util.ArrayList
import java.util.UUID
import kotlin.Pair

class TimelineEditor(val editorInterface : PremiumActivityBridge) : ConfigHistory() {
    /**
     * Working config that the methods here read and edit in place; apply() replaces the whole
     * object while holding SyncLocks.syncLock.
     */
    var state = VisualConfigModel()
    /**
     * findFeature returns this when no singular feature matches.
     */
    val emptyFeature = AppSettings.emptyState

    init {
        // Installs the ConfigListener; applyConfig takes the config it pushes from this listener's
        // current().
        listener = object : ConfigListener {
            override fun current(): VisualConfigModel {
                // Returns state.copy() rather than the live state object.
                return state.copy()
            }

            override fun apply(value: VisualConfigModel) {
                synchronized (SyncLocks.syncLock) {
                    // Only the reference swap is done under the lock; the canvas resize below runs
                    // outside it.
                    state = value
                }
                // After the swap the canvas is rebuilt from the incoming canvasRatioModel, which
                // through resizeCanvas also rescales every Drag feature's position to the new
                // canvas size.
                val ratio = value.canvasRatioModel
                resizeCanvas(ratio.ratioW.toInt(),ratio.ratioH.toInt())
            }
        }
    }

    // Pushes the current config to the engine through applyConfigCoroutine; onApplied runs once
    // the config to apply has been taken.
    suspend fun applyConfig(
        onStateChanged: (LoadingState) -> Unit,
        onFinished: () -> Unit,
        onApplied: () -> Unit
    ) = coroutineScope {
        // coroutineScope keeps applyConfig suspended until the work started in this scope has
        // completed.
        applyConfigCoroutine(this@TimelineEditor, onStateChanged, onFinished) {
            listener.current().also { onApplied() }
        }
    }

    /**
     * Nothing checks for features the file already has, so a second call for the same file appends
     * a second set, and lookups then take the first match.
     */
    fun addDefaultFeatures(file: FileConfigModel){
        listOf(
            FeatureTimelineType.Crop,
            FeatureTimelineType.Scale,
            FeatureTimelineType.Flip,
            FeatureTimelineType.Rotate,
            FeatureTimelineType.Drag
        ).run {
            // One transform feature of each kind is appended to the transform list, and one
            // volume feature to the volume list, all LOCAL_SINGULAR and bound to this file.
            val features = state.transformModels
            forEach {
                features += createFeature(it,ScopeType.LOCAL_SINGULAR,file)
            }
            // The list was changed in place and is then written back through the state property.
            state.transformModels = features
        }

        listOf(
            FeatureTimelineType.Volume
        ).run {
            val features = state.volumeList
            forEach {
                features += createFeature(it,ScopeType.LOCAL_SINGULAR,file)
            }
            state.volumeList = features
        }

        listOf(
            FeatureTimelineType.Speed
        ).run {

        }
    }

    /**
     * Deletes, from each of the five feature lists, every feature whose scope fileId equals
     * fileUUID; the file's own entry in fileConfigModels is not touched.
     */
    fun removeFileFeatures(fileUUID: String) {
        state.backgroundModels.also { list ->
            list.removeAll(list.filter {
                // removeAll with the filtered items drops every match, duplicates included.
                it.getStyle().fileId == fileUUID
            })
            state.backgroundModels = list
        }

        state.filterAdjustList.also { list ->
            list.removeAll(list.filter {
                it.getStyle().fileId == fileUUID
            })
            state.filterAdjustList = list
        }

        state.effectsModelsList.also { list ->
            list.removeAll(list.filter {
                it.getStyle().fileId == fileUUID
            })
            state.effectsModelsList = list
        }

        state.volumeList.also { list ->
            list.removeAll(list.filter {
                it.getStyle().fileId == fileUUID
            })
            state.volumeList = list
        }

        state.transformModels.also { list ->
            list.removeAll(list.filter {
                it.getStyle().fileId == fileUUID
            })
            state.transformModels = list
        }

    }

    /**
     * Gives newId the per-file features of sourceId: in each list, features already bound to newId
     * are dropped and copies of sourceId's features with new uuids are appended. sourceId keeps
     * its own features.
     */
    fun replaceFileId(sourceId: String, newId: String) {
        state.backgroundModels.also { list ->
            val copies = copyFeaturesForFile(sourceId, newId,list)
            // With no copies the list is not written back, although copyFeaturesForFile has
            // already removed newId's old features from it in place.
            if(copies.isNotEmpty()){
                list += copies
                state.backgroundModels = list
            }
        }

        state.filterAdjustList.also { list ->
            val copies = copyFeaturesForFile(sourceId, newId,list)
            if(copies.isNotEmpty()){
                list += copies
                state.filterAdjustList = list
            }
        }

        state.effectsModelsList.also { list ->
            val copies = copyFeaturesForFile(sourceId, newId,list)
            if(copies.isNotEmpty()){
                list += copies
                state.effectsModelsList = list
            }
        }

        state.volumeList.also { list ->
            val copies = copyFeaturesForFile(sourceId, newId,list)
            if(copies.isNotEmpty()){
                list += copies
                state.volumeList = list
            }
        }

        state.transformModels.also { list ->
            val copies = copyFeaturesForFile(sourceId, newId,list)
            if(copies.isNotEmpty()){
                list += copies
                state.transformModels = list
            }
        }
    }


    // verilen id değerine sahip dosyayı alır
    fun findFile(fileUUID: String):FileConfigModel?{
        // Returns the first file whose getLabel2() equals the id, or null; createFeature stores
        // that same value as a local feature's fileId.
        return state.fileConfigModels.find { it.getLabel2() == fileUUID }
    }

    // fit sized width-height
    fun getFittedSize(fileUUID: String):Pair<Int,Int>{

        // An unknown id gives 1x1 instead of null.
        val file = findFile(fileUUID) ?: return Pair(1,1)

        val config = state

        val containerWidth = config.playerViewWidth
        val containerHeight = config.playerViewHeight

        val mediaWidthOriginal = file.fileWidth
        val mediaHeightOriginal = file.fileHeight

        var width: Int
        var height: Int

        // Landscape or square media first takes the full container width and portrait media the
        // full height, using integer division. Example: container 1080x1920 and media 1920x1080
        // give 1080 by 1080*1080/1920 = 607, which already fits.
        if(mediaWidthOriginal >= mediaHeightOriginal){
            width = containerWidth
            height = containerWidth * (mediaHeightOriginal) / ( mediaWidthOriginal )
        }else{
            height = containerHeight
            width = mediaWidthOriginal * containerHeight / mediaHeightOriginal
        }

        // Portrait media in a wide container overflows here. Example: container 500x1000 and media
        // 1080x1920 first give 562x1000, so width becomes 500 and height 500*1920/1080 = 888.
        if (containerWidth < width) {
            width = containerWidth
            height = containerWidth * (mediaHeightOriginal) / ( mediaWidthOriginal )
        }
        // Example: container 1000x500 and media 1920x1080 first give 1000x562, so height becomes
        // 500 and width 1920*500/1080 = 888.
        if (containerHeight < height) {
            height = containerHeight
            width = mediaWidthOriginal * containerHeight / mediaHeightOriginal
        }

        return Pair(width,height)
    }


    // finds the singular feature of the given type and scope, or the empty feature
    fun findFeature(type: FeatureTimelineType, scopeType: ScopeType, fileId: String):TimelineItem{

        // Only singular scopes and NONE are searched; GLOBAL_MULTIPLE and LOCAL_MULTIPLE return
        // emptyFeature straight away. Transform features are checked before volume features, and
        // the first match wins.
        if (scopeType != ScopeType.GLOBAL_MULTIPLE && scopeType != ScopeType.LOCAL_MULTIPLE) {
            state.transformModels.forEach { feature ->
                if (feature.getType2() == type && feature.getStyle().scopeType == scopeType) {
                    // A GLOBAL_SINGULAR feature matches whatever fileId is passed; any other scope
                    // also needs the feature's fileId to equal it.
                    if (scopeType == ScopeType.GLOBAL_SINGULAR || feature.getStyle().fileId == fileId) {
                        return feature
                    }
                }
            }
            state.volumeList.forEach { feature ->
                if (feature.getType2() == type && feature.getStyle().scopeType == scopeType ) {
                    if (scopeType == ScopeType.GLOBAL_SINGULAR || feature.getStyle().fileId == fileId) {
                        return feature
                    }
                }
            }
        }
        return emptyFeature
    }

    /**
     * Caps every transition at half the length of the file it belongs to and half the length of
     * the next file.
     */
    fun clampTransitionDurations() {
        val files = state.fileConfigModels
        // The file list must not be empty, because last() throws on an empty list. The last
        // file's transition is always reset to a new LayoutSpec: it has no next file.
        val firstFile = files.last()
        val transitionModel = TransitionProcessModel()

        // The loop below stops before the last index, so this fresh model stays as it is.
        firstFile.transitionProcessModel = transitionModel

        files.forEachIndexed { i, fileConfig ->
            if (i + 1 < files.size) {
                // Example: durations 4000 and 6000 ms and a stored 5000 ms transition of a type
                // other than NONE give min(3000, 5000, 2000) = 2000. A NONE type gives 0.
                val maxAllowed = (files[i + 1].durationMs() / 2).coerceAtMost(
                    fileConfig.transitionProcessModel.takeIf { it.transitionType != TransitionType.NONE }?.transitionDuration
                        ?: 0L
                ).coerceAtMost(files[i + 0].durationMs() / 2)
                // The file's existing model is changed in place, and the new value is never above
                // the stored one.
                fileConfig.transitionProcessModel.transitionDuration = maxAllowed
            }
        }
        state.fileConfigModels = files
    }



    /**
     * Places files one after another in list order with 1 ms between them, so start times depend
     * only on order and durations. Example: durations 1000 and 2000 ms give ranges 0..1000 and
     * 1001..3001.
     */
    fun arrangeFiles() {
        val files = state.fileConfigModels
        var cursorMs = 0L
        val spacingMs = 1L
        files.forEach { fileConfig ->
            val durationMs = fileConfig.durationMs()
            fileConfig.setRange(
                cursorMs,
                (cursorMs + durationMs),
                trim = false
            )
            cursorMs += durationMs + spacingMs
        }
        state.fileConfigModels = files
    }

    /**
     * Takes a crop rectangle measured in the fitted size from getFittedSize and stores it in
     * source-pixel units on the file's Crop feature. Example: a 1920x1080 file fitted to 1080x607
     * gives scaleX 1.778 and scaleY 1.779, so left 100 becomes about 178.
     */
    fun updateCrop(fileId: String,left:Float,top:Float, width: Float, height: Float, skewAngle: Float, skewScale: Float, selectedRatioIconModel: RatioIconModel) {
        // An id equal to the empty state's scope fileId is treated as no file and ignored.
        if(fileId == AppSettings.emptyState.scopeModel.fileId) return
        // Throws if no file has this id.
        val file = findFile(fileId)!!
        val fit = getFittedSize(file.getLabel2())

        val scaleX = file.fileWidth.toFloat() / fit.first
        val scaleY = file.fileHeight.toFloat() / fit.second

        val scaledWidth = width * scaleX
        val scaledHeight = height * scaleY
        val scaledLeft = left * scaleX
        val scaledTop = top * scaleY

        state.transformModels.also {
            val feature = it.find { it.getType2() == FeatureTimelineType.Crop && it.getStyle().fileId == findFile(fileId)?.getLabel2() }
            // If the file has no Crop feature, the call ends with nothing changed.
            val model = feature as? CropProcessModel ?: return
            model.cropFrameCoordinateLeft.value = scaledLeft
            model.cropFrameCoordinateTop.value = scaledTop
            model.cropFrameWidth.value = scaledWidth
            model.cropFrameHeight.value = scaledHeight
            // The skew values and the ratio icon are stored as given, without scaling.
            model.skewAngle = skewAngle
            model.skewScale = skewScale
            model.selectedCropIconModel = selectedRatioIconModel
            state.transformModels = it
        }
    }

    /**
     * Both steps edit this same list in place, and an empty list makes clampTransitionDurations
     * throw before arrangeFiles runs.
     */
    fun setFiles(list:ArrayList<FileConfigModel>){
        state.fileConfigModels = list
        clampTransitionDurations()
        arrangeFiles()
    }


    /**
     * With isChange, x and y are added to the current position; otherwise they replace it.
     */
    fun updateDrag(fileId: String, x: Float, y: Float, isChange: Boolean = false) {
        if(fileId == AppSettings.emptyState.scopeModel.fileId) return
        state.transformModels.also {
            val feature = it.find { it.getType2() == FeatureTimelineType.Drag && it.getStyle().fileId == findFile(fileId)?.getLabel2() }
            val model = feature as? DragProcessModel ?: return
            if(isChange){
                model.frameCoordinateX += x
                model.frameCoordinateY += y
            }else{
                model.frameCoordinateX = x
                model.frameCoordinateY = y
            }

            state.transformModels = it
        }
    }

    /**
     * The flip type replaces the stored one, with no combining of flips.
     */
    fun updateFlip(fileId: String, flipType: FlipTypes) {
        if(fileId == AppSettings.emptyState.scopeModel.fileId) return
        state.transformModels.also {
            val feature = it.find { it.getType2() == FeatureTimelineType.Flip && it.getStyle().fileId == findFile(fileId)?.getLabel2() }
            val model = feature as? FlipProcessModel ?: return
            model.frameFlip = flipType

            state.transformModels = it
        }
    }

    /**
     * With isChange, r is added to the current rotation; otherwise it replaces it.
     */
    fun updateRotate(fileId: String, r: Float, isChange: Boolean = false) {
        if(fileId == AppSettings.emptyState.scopeModel.fileId) return
        state.transformModels.also {
            val feature = it.find { it.getType2() == FeatureTimelineType.Rotate && it.getStyle().fileId == findFile(fileId)?.getLabel2() }
            val model = feature as? RotateProcessModel ?: return
            if(isChange){
                model.rotate += r
            }else{
                model.rotate = r
            }

            state.transformModels = it
        }
    }

    /**
     * With isChange, r multiplies the scale, and a product above 16 is dropped rather than
     * clamped, so scale 10 times 2 stays 10. Without isChange, r is stored unchecked.
     */
    fun updateScale(fileId: String, r: Float, isChange: Boolean = false) {
        if(fileId == AppSettings.emptyState.scopeModel.fileId) return
        state.transformModels.also {
            val feature = it.find { it.getType2() == FeatureTimelineType.Scale && it.getStyle().fileId == findFile(fileId)?.getLabel2() }
            val model = feature as? ScaleProcessModel ?: return
            if(isChange){
                val newScale = model.scale * r
                if(newScale <= 16f) {
                    model.scale = newScale
                }
            }else{
                model.scale = r
            }

            state.transformModels = it
        }
    }


    /**
     * Sets the canvas size inside the player view for aspectW:aspectH, then scales each Drag
     * feature's position by the ratio of the new canvas width and height to the old ones.
     */
    fun resizeCanvas(aspectW : Int, aspectH: Int) {
        val state1 = state
        val cw = state1.canvasWidth
        val ch = state1.canvasHeight
        val r = state1.originalRatioIconModel
        val containerWidth = state1.playerViewWidth
        val containerHeight = state1.playerViewHeight

        val ratioWidth = r.ratioW.toInt()
        val ratioHeight = r.ratioH.toInt()

        var width: Int
        var height: Int

        // This size from originalRatioIconModel is kept only when aspectW and aspectH are both 0.
        if (ratioWidth >= ratioHeight) {

            width = containerWidth
            height = containerWidth * (ratioHeight) / ( ratioWidth )
        } else {
            height = containerHeight
            width = ratioWidth * containerHeight / ratioHeight
        }

        if (containerWidth < width) {
            width = containerWidth
            height = containerWidth * (ratioHeight) / ( ratioWidth )
        }
        if (containerHeight < height) {
            height = containerHeight
            width = ratioWidth * containerHeight / ratioHeight
        }

        var w = width
        var h = height
        // Example in a 1080x1920 view: 16:9 gives 1080 by 607, lowered to 606 so it is even. 1:2
        // gives height 2160, which is too tall, so the result is 1920 high and 960 wide.
        if (aspectW != 0 || aspectH != 0 ) {
            w = containerWidth
            h = containerWidth * aspectH / aspectW

            if (h <= containerHeight) {
                if(h % 2 == 1) h--

            } else {
                h = containerHeight
                w = aspectW * containerHeight / aspectH
                if(w % 2 == 1) w--
            }
        }
        state.canvasWidth = w
        state.canvasHeight = h
        // Tags the config with ConfigOperations.ScreenDimensions after the new size is set.
        state.addOperation(ConfigOperations.ScreenDimensions)

        val newCw = state.canvasWidth
        val newCh = state.canvasHeight

        state.transformModels.also {
            // A zero old width or height skips that axis and leaves those coordinates as they
            // were. Example: a width change from 1080 to 960 moves x 100 to about 88.9.
            if(cw != 0) {
                it.forEach { feature ->
                    if (feature.getType2() == FeatureTimelineType.Drag) {
                        // The cast expects every Drag-type feature to be a DragProcessModel and
                        // throws ClassCastException otherwise.
                        val drag = feature as DragProcessModel
                        drag.frameCoordinateX = newCw.toFloat() / cw * drag.frameCoordinateX
                    }
                }
            }

            if(ch != 0) {
                it.forEach { feature ->
                    if (feature.getType2() == FeatureTimelineType.Drag) {
                        val drag = feature as DragProcessModel
                        drag.frameCoordinateY = newCh.toFloat() / ch * drag.frameCoordinateY
                    }
                }
            }

            state.transformModels = it
        }
    }

    companion object{
        /**
         * Builds one feature of the given type spanning fm.duration, with a new random uuid; any
         * type without a branch gets AppSettings.emptyState.
         */
        fun createFeature(type: FeatureTimelineType, scope: ScopeType, fm: FileConfigModel): TimelineItem{
            val feature = when(type){
                FeatureTimelineType.Crop->{
                    // The crop frame starts as the whole file, from 0,0 to the file's width and
                    // height.
                    CropProcessModel(
                        cropFrameCoordinateLeft = StateUtils.createState(0f),
                        cropFrameCoordinateTop = StateUtils.createState(0f),
                        cropFrameWidth = StateUtils.createState(fm.fileWidth.toFloat()),
                        cropFrameHeight = StateUtils.createState(fm.fileHeight.toFloat()),
                        selectedCropIconModel = MediaUtils.primarySlider.copy(),
                        uuid = UUID.randomUUID().toString(),
                        endTime = fm.duration
                    )
                }
                FeatureTimelineType.Scale->{
                    // The ScopeType.NONE given to the constructor is replaced by setStyle below.
                    ScaleProcessModel(
                        scale = 1f,
                        uuid = UUID.randomUUID().toString(),
                        endTime = fm.duration,
                        featureTimelineType = FeatureTimelineType.Scale,
                        scopeModel = ScopeModel(ScopeType.NONE),
                        data = "",
                        startTime = 0L
                    )
                }
                FeatureTimelineType.Drag->{
                    DragProcessModel(
                        uuid = UUID.randomUUID().toString(),
                        endTime = fm.duration
                    )
                }
                FeatureTimelineType.Rotate->{
                    RotateProcessModel(
                        rotate = 0f,
                        uuid = UUID.randomUUID().toString(),
                        endTime = fm.duration,
                        featureTimelineType = FeatureTimelineType.Rotate,
                        scopeModel = ScopeModel(ScopeType.NONE),
                        data = "",
                        startTime = 0L
                    )
                }
                FeatureTimelineType.Flip->{
                    FlipProcessModel(
                        frameFlip = FlipTypes.NONE,
                        uuid = UUID.randomUUID().toString(),
                        endTime = fm.duration,
                        featureTimelineType = FeatureTimelineType.Flip,
                        scopeModel = ScopeModel(ScopeType.NONE),
                        data = "",
                        startTime = 0L
                    )
                }
                FeatureTimelineType.Volume->{
                    VolumeProcessModel(
                        uuid = UUID.randomUUID().toString(),
                        endTime = fm.duration
                    )
                }
                else -> AppSettings.emptyState
            }

            // Local scopes carry fm.getLabel2() as their fileId, which is how findFeature and the
            // update methods find a file's features.
            if(scope == ScopeType.LOCAL_MULTIPLE ||
                scope == ScopeType.LOCAL_SINGULAR){
                feature.setStyle(ScopeModel(scope, fm.getLabel2()))
            }else{
                feature.setStyle(ScopeModel(scope))
            }

            return feature
        }

        // drops the features already bound to newId and returns copies of the sourceId features bound to newId
        fun copyFeaturesForFile(sourceId: String, newId: String, list: ArrayList<TimelineItem>): ArrayList<TimelineItem> {
            // removeIf changes the caller's list in place before copying, so when sourceId equals
            // newId the matching features are removed and nothing is returned.
            list.removeIf { it.getStyle().fileId == newId }
            val copied = list.filter { it.getStyle().fileId == sourceId }
                .mapTo(ArrayList<TimelineItem>()) { feature ->
                    feature.copy().apply {
                        // Each copy gets a fresh uuid and keeps its scope type; only the fileId
                        // changes to newId.
                        uuid = UUID.randomUUID().toString()
                        setStyle(ScopeModel(getStyle().scopeType, newId))
                    }
                }
            return copied
        }
    }
}
