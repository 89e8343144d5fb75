/*
 * Holds one editor project's visual state: canvas and player sizes, duration, ratio styles, and
 * separate lists of file, picture-in-picture and timeline items per feature, plus a list of
 * pending ConfigOperations. Each update method swaps in a whole list and records its operation
 * once through addOperation, which guards the check-then-add with SyncLocks.stateLock. copy()
 * builds a snapshot under SyncLocks.syncLock, with new lists holding copy() of every item.
 * getChangedOperations compares an earlier snapshot with this model and returns the operations
 * whose data changed, using addIfListsDiffer and each item's overlaps method for the per-index
 * checks.
 */
package app.editor.model

import app.editor.controller.SyncLocks
import app.editor.toolmenu.DefaultStyles
import app.timeline.TimelineItem
import com.draranor.editor.data.enums.ConfigOperations
import kotlinx.serialization.Serializable

/**
 * Marked for kotlinx serialization, and every constructor parameter is a property with a default;
 * equals, hashCode and toString are written by hand over the same full field set.
 */
@Serializable
class VisualConfigModel(
    var playerViewWidth: Int = 0,
    var playerViewHeight: Int = 0,
    var canvasWidth: Int = 0,
    var canvasHeight: Int = 0,
    var projectDuration: Long = 0L,
    var canvasRatioModel: RatioIconModel = DefaultStyles.defaultStyle,
    var originalRatioIconModel: RatioIconModel = DefaultStyles.fallbackStyle.copy(),
    var versionName: String = "-1",
    var fileConfigModels: ArrayList<FileConfigModel> = arrayListOf(),
    var pipConfigModels: ArrayList<FileConfigModel> = arrayListOf(),
    var filterAdjustList: ArrayList<TimelineItem> = arrayListOf(),
    var overlayModels: ArrayList<TimelineItem> = arrayListOf(),
    var effectsModelsList: ArrayList<TimelineItem> = arrayListOf(),
    var transformModels: ArrayList<TimelineItem> = arrayListOf(),
    var backgroundModels: ArrayList<TimelineItem> = arrayListOf(),
    var audioModelList: ArrayList<TimelineItem> = arrayListOf(),
    var volumeList: ArrayList<TimelineItem> = arrayListOf(),
    var configOperationList: ArrayList<ConfigOperations> = arrayListOf(),
) {
    /**
     * Stores the given list reference as it is, so later changes the caller makes to that list
     * show up here; the same holds for the other update methods below.
     */
    fun updateFileConfigModels(list: ArrayList<FileConfigModel>) {
        fileConfigModels = list
        // Recording is idempotent: two calls in a row leave FileModelUpdated in
        // configOperationList only once.
        addOperation(ConfigOperations.FileModelUpdated)
    }

    fun updateFilterAdjustList(list: ArrayList<TimelineItem>) {
        filterAdjustList = list
        addOperation(ConfigOperations.FilterAdjust)
    }

    fun updateOverlayModels(list: ArrayList<TimelineItem>) {
        overlayModels = list
        addOperation(ConfigOperations.Overlay)
    }


    fun updateEffectsModelsList(list: ArrayList<TimelineItem>) {
        effectsModelsList = list
        addOperation(ConfigOperations.Effects)
    }

    fun updateTransformModels(list: ArrayList<TimelineItem>) {
        transformModels = list
        addOperation(ConfigOperations.Transform)
    }

    fun updateBackgroundModels(list: ArrayList<TimelineItem>) {
        backgroundModels = list
        addOperation(ConfigOperations.Background)
    }

    /**
     * This method and the other update methods differ only in which list they replace and which
     * operation they record.
     */
    fun updateVolumeList(list: ArrayList<TimelineItem>) {
        volumeList = list
        addOperation(ConfigOperations.Volume)
    }

    // Stores a copy of the given list
    fun updateConfigOperationList(list: ArrayList<ConfigOperations>) {
        // Unlike addOperation, this takes no lock and keeps duplicates, so a list [Volume, Volume]
        // is stored with both entries.
        val listCopy = ArrayList<ConfigOperations>().apply {
            for (item in list) {
                add(item)
            }
        }
        configOperationList = listCopy
    }

    /**
     * Holds SyncLocks.stateLock so two threads cannot both pass the contains check and add the
     * same operation twice; the list keeps insertion order, for example Overlay then Effects.
     */
    fun addOperation(operations: ConfigOperations) {
        synchronized(SyncLocks.stateLock) {
            if (!configOperationList.contains(operations)) {
                configOperationList.add(operations)
            }
        }
    }

    /**
     * Returns a new list presized to the source and holding copy() of each file model in the same
     * order, so the returned list itself can be changed without touching fileConfigModels; an
     * empty source gives an empty list. The copy helpers below follow the same pattern for their
     * own lists.
     */
    fun copyFileModels(): ArrayList<FileConfigModel> {
        return ArrayList<FileConfigModel>(fileConfigModels.size)
            .apply {
                for (fileModel in fileConfigModels) {
                    add(fileModel.copy())
                }
            }
    }

    fun copyAudioModels(): ArrayList<TimelineItem> {
        return ArrayList<TimelineItem>(audioModelList.size)
            .apply {
                for (audioModel in audioModelList) {
                    add(audioModel.copy())
                }
            }
    }

    fun copyVolumeModels(): ArrayList<TimelineItem> {
        return ArrayList<TimelineItem>(volumeList.size)
            .apply {
                volumeList.forEach {
                    add(it.copy())
                }
            }
    }

    fun copyBackgroundModels(): ArrayList<TimelineItem> {
        return ArrayList<TimelineItem>(backgroundModels.size)
            .apply {
                backgroundModels.forEach {
                    add(it.copy())
                }
            }
    }

    fun copyFilterAdjustModels(): ArrayList<TimelineItem> {
        return ArrayList<TimelineItem>(filterAdjustList.size)
            .apply {
                filterAdjustList.forEach {
                    add(it.copy())
                }
            }
    }

    fun copyTransformModels(): ArrayList<TimelineItem> {
        return ArrayList<TimelineItem>(transformModels.size)
            .apply {
                transformModels.forEach {
                    add(it.copy())
                }
            }
    }

    /**
     * Adds the same entries rather than copies, so only the list is new.
     */
    fun copyConfigOperations(): ArrayList<ConfigOperations> {
        return ArrayList<ConfigOperations>(configOperationList.size).apply {
            configOperationList.forEach {
                add(it)
            }
        }
    }

    fun copyEffectsModels():ArrayList<TimelineItem>{
        return ArrayList<TimelineItem>(effectsModelsList.size).apply {
            effectsModelsList.forEach{
                add(it.copy())
            }
        }
    }

    /**
     * Runs under SyncLocks.syncLock so all lists are read within one critical section; the overlay
     * and picture-in-picture lists have no helper and are copied inline the same way. Width,
     * height, duration and versionName are passed as values and both ratio models through their
     * own copy().
     */
    fun copy(): VisualConfigModel = synchronized(SyncLocks.syncLock) {
        val fileModels = this.copyFileModels()
        val filterAdjustModels = this.copyFilterAdjustModels()
        val overlayModels = ArrayList<TimelineItem>(this.overlayModels.size).apply {
            this@VisualConfigModel.overlayModels.forEach { add(it.copy()) }
        }

        val effectsModelList = this.copyEffectsModels()
        val transformModels = this.copyTransformModels()
        val backgroundModels = this.copyBackgroundModels()
        val audioModels = this.copyAudioModels()
        val volumeModels = this.copyVolumeModels()
        val configOperations = this.copyConfigOperations()

        // Arguments are passed by name, so reordering the constructor parameters does not shift
        // values between fields.
        VisualConfigModel(
            playerViewWidth = playerViewWidth,
            playerViewHeight = playerViewHeight,
            canvasWidth = canvasWidth,
            canvasHeight = canvasHeight,
            projectDuration = projectDuration,
            canvasRatioModel = canvasRatioModel.copy(),
            originalRatioIconModel = originalRatioIconModel.copy(),
            versionName = versionName,
            fileConfigModels = fileModels,
            pipConfigModels = ArrayList<FileConfigModel>(pipConfigModels.size).apply { this@VisualConfigModel.pipConfigModels.forEach { add(it.copy()) } },
            filterAdjustList = filterAdjustModels,
            overlayModels = overlayModels,
            effectsModelsList = effectsModelList,
            transformModels = transformModels,
            backgroundModels = backgroundModels,
            audioModelList = audioModels,
            volumeList = volumeModels,
            configOperationList = configOperations
        )
    }

    /**
     * Returns the operations whose data differs between previousConfig and this model, in a fixed
     * order: ScreenDimensions, FileModelUpdated, Volume, FilterAdjust, Transform, Background,
     * Audio, Effects, each at most once. Only the fields checked below are compared; overlays,
     * picture-in-picture files, canvasRatioModel, player size and duration are not.
     */
    fun getChangedOperations(previousConfig: VisualConfigModel): ArrayList<ConfigOperations> {
        val operationsList = ArrayList<ConfigOperations>()
        // A width going from 1080 to 720 with the same height adds ScreenDimensions, as does a
        // changed originalRatioIconModel with unchanged sizes.
        if (previousConfig.canvasWidth != canvasWidth ||
            previousConfig.canvasHeight != canvasHeight ||
            previousConfig.originalRatioIconModel != originalRatioIconModel
        ) {
            operationsList.add(ConfigOperations.ScreenDimensions)
        }

        // Both names point at the live lists; nothing is copied here.
        val previousFileList = previousConfig.fileConfigModels
        val currentFileList = fileConfigModels

        // With equal sizes, the first index whose items do not overlap adds FileModelUpdated and
        // stops the loop; a size change such as 3 files to 4 adds it without calling overlaps.
        if (previousFileList.size == currentFileList.size) {
            for (i in previousFileList.indices) {
                val previousItem = previousFileList[i]
                val currentItem = currentFileList[i]

                if (!previousItem.overlaps(currentItem)) {
                    operationsList.add(ConfigOperations.FileModelUpdated)
                    break
                }
            }
        } else {
            operationsList.add(ConfigOperations.FileModelUpdated)
        }

        // Inside apply, unqualified list names resolve to previousConfig, so the current lists
        // need the this@VisualConfigModel label; addIfListsDiffer is also called on previousConfig
        // here, which has no effect on the result because it reads only its arguments.
        previousConfig.apply {
            addIfListsDiffer(
                previousList = volumeList,
                currentList = this@VisualConfigModel.volumeList,
                operationsList = operationsList,
                operation = ConfigOperations.Volume
            )
            addIfListsDiffer(
                previousList = filterAdjustList,
                currentList = this@VisualConfigModel.filterAdjustList,
                operationsList = operationsList,
                operation = ConfigOperations.FilterAdjust
            )
            addIfListsDiffer(
                previousList = transformModels,
                currentList = this@VisualConfigModel.transformModels,
                operationsList = operationsList,
                operation = ConfigOperations.Transform
            )
            addIfListsDiffer(
                previousList = backgroundModels,
                currentList = this@VisualConfigModel.backgroundModels,
                operationsList = operationsList,
                operation = ConfigOperations.Background
            )
            addIfListsDiffer(
                previousList = audioModelList,
                currentList = this@VisualConfigModel.audioModelList,
                operationsList = operationsList,
                operation = ConfigOperations.Audio
            )
            addIfListsDiffer(
                previousList = effectsModelsList,
                currentList = this@VisualConfigModel.effectsModelsList,
                operationsList = operationsList,
                operation = ConfigOperations.Effects
            )
        }
        return operationsList
    }


    // Adds the operation when the lists differ in size or in any item
    fun addIfListsDiffer(
        previousList: ArrayList<TimelineItem>,
        currentList: ArrayList<TimelineItem>,
        operationsList: ArrayList<ConfigOperations>,
        operation: ConfigOperations
    ) {
        // Different sizes decide the result at once, for example 2 items against 3.
        if (previousList.size != currentList.size) {
            operationsList.add(operation)
            return
        }

        val size = previousList.size

        // Compares by index, so the same items in a new order count as changed unless overlaps
        // holds for each pair; two empty lists add nothing.
        for (i in 0 until size) {
            if (!previousList[i].overlaps(currentList[i])) {
                operationsList.add(operation)
                return
            }
        }
    }

    /**
     * Mixes every field with the multiplier 31 in declaration order, letting Int overflow wrap,
     * and uses exactly the fields that equals compares, so equal models give equal hashes.
     */
    override fun hashCode(): Int {
        var result = playerViewWidth
        result = 31 * result + playerViewHeight
        result = 31 * result + canvasWidth
        result = 31 * result + canvasHeight
        result = 31 * result + projectDuration.hashCode()
        result = 31 * result + canvasRatioModel.hashCode()
        result = 31 * result + originalRatioIconModel.hashCode()
        result = 31 * result + versionName.hashCode()
        result = 31 * result + fileConfigModels.hashCode()
        result = 31 * result + pipConfigModels.hashCode()
        result = 31 * result + filterAdjustList.hashCode()
        result = 31 * result + overlayModels.hashCode()
        result = 31 * result + effectsModelsList.hashCode()
        result = 31 * result + transformModels.hashCode()
        result = 31 * result + backgroundModels.hashCode()
        result = 31 * result + audioModelList.hashCode()
        result = 31 * result + volumeList.hashCode()
        result = 31 * result + configOperationList.hashCode()
        return result
    }

    /**
     * Lists are compared with ArrayList equality, element by element and in order; because
     * configOperationList is included, two models with identical content but different pending
     * operations are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VisualConfigModel) return false

        if (playerViewWidth != other.playerViewWidth) return false
        if (playerViewHeight != other.playerViewHeight) return false
        if (canvasWidth != other.canvasWidth) return false
        if (canvasHeight != other.canvasHeight) return false
        if (projectDuration != other.projectDuration) return false
        if (canvasRatioModel != other.canvasRatioModel) return false
        if (originalRatioIconModel != other.originalRatioIconModel) return false
        if (versionName != other.versionName) return false
        if (fileConfigModels != other.fileConfigModels) return false
        if (pipConfigModels != other.pipConfigModels) return false
        if (filterAdjustList != other.filterAdjustList) return false
        if (overlayModels != other.overlayModels) return false
        if (effectsModelsList != other.effectsModelsList) return false

        if (transformModels != other.transformModels) return false
        if (backgroundModels != other.backgroundModels) return false
        if (audioModelList != other.audioModelList) return false
        if (volumeList != other.volumeList) return false

        return configOperationList == other.configOperationList
    }


    /**
     * Prints every field, including whole lists through their own toString, so the output grows
     * with the number of timeline items.
     */
    override fun toString(): String {
        return "VisualConfigModel(" +
                "playerViewWidth=$playerViewWidth, " +
                "playerViewHeight=$playerViewHeight, " +
                "canvasWidth=$canvasWidth, " +
                "canvasHeight=$canvasHeight, " +
                "projectDuration=$projectDuration, " +
                "canvasRatioModel=$canvasRatioModel, " +
                "originalRatioIconModel=$originalRatioIconModel, " +
                "versionName=$versionName, " +
                "fileConfigModels=$fileConfigModels, " +
                "pipConfigModels=$pipConfigModels, " +
                "filterAdjustList=$filterAdjustList, " +
                "overlayModels=$overlayModels, " +
                "effectsModelsList=$effectsModelsList, " +
                "transformModels=$transformModels, " +
                "backgroundModels=$backgroundModels, " +
                "audioModelList=$audioModelList, " +
                "volumeList=$volumeList, " +
                "configOperationList=$configOperationList" +
                ")"
    }

}
