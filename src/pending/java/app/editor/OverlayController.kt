package app.editor

import android.app.Activity
import android.graphics.Typeface
import adjustment.TextDraftModel
import app.bugreport.BugReportHelper
import app.device.AnalyticsLogger
import app.device.DeviceInfo
import app.editor.text.FontModel
import app.storage.FileManager
import app.storage.ScreenUtils
import app.timeline.OverlayItem
import adjustment.StickerDraftModel
import com.draranor.editor.modules.analyticsModule.enums.FirebaseDBBugReportType
import java.text.SimpleDateFormat
import java.util.Date

class OverlayController(
    context: Activity,
) {
    /**
     * The view gets its own new lists, separate from this controller's overlays and fontTypefaces
     * lists.
     */
    val overlayView: OverlayView = OverlayView(context).apply {
        this.overlays = ArrayList<OverlayItem>()
        this.typefaces = ArrayList<Pair<String, Typeface>>()
        ScreenUtils.screenSize
        ScreenUtils.screenSize
        // Drawing starts unscaled
        setDimensionFactor(1f)
    }
    val overlays = ArrayList<OverlayItem>()
    val fontTypefaces = ArrayList<Pair<String, Typeface>>().apply {
        // The "-1" entry holds Typeface.DEFAULT; OverlayView matches typefaces to overlays by
        // label.
        this.add(Pair("-1", Typeface.DEFAULT))
    }
    var selectedSticker: StickerDraftModel? = null

    fun setDimensionFactor(value: Float) {
        overlayView.setDimensionFactor(value)
    }

    companion object {
        fun loadTypeface(
            textDraft: TextDraftModel
        ): Typeface {
            val textUIModel = textDraft.textUIModel
            val textAdjustmentModel = textUIModel.textAdjustmentModel
            // Both !! casts throw if no FontModel is set on the text.
            val fontModel = (textUIModel.textFontModel.value as FontModel?)!!.fontModel
            val fontFolderPath = (textUIModel.textFontModel.value as FontModel?)!!.folderPath
            // Bold and italic picks boldItalicFile; if the needed style file is null, regularFile
            // is used below.
            val requiredFontFileName = if (textAdjustmentModel.isBold.value
                && textAdjustmentModel.isItalic.value
            ) {
                fontModel.boldItalicFile
            } else if (textAdjustmentModel.isBold.value) {
                fontModel.boldFile
            } else if (textAdjustmentModel.isItalic.value) {
                fontModel.italicFile
            } else {
                null
            } ?: ""
            var file = if (requiredFontFileName.isEmpty()) fontModel.regularFile ?: "" else requiredFontFileName
            // With no folder or no file name the path is cleared, which selects Typeface.DEFAULT.
            if(fontFolderPath != "" && file != "") {
                file = FileManager.joinPath(FileManager.getOrCreateFolder(fontFolderPath), file)
            }
            else {
                file = ""
            }
            // A font file that fails to load is reported with its path, and DEFAULT is returned
            // instead of throwing.
            return try {
                if (file.isNotEmpty()) Typeface.createFromFile(file)
                else Typeface.DEFAULT
            } catch (e: Exception) {
                val errorMessage = e.message.orEmpty()
                val reportFields = BugReportHelper.buildReportFields(FirebaseDBBugReportType.TYPEFACE_CRASH)
                val deviceModel = DeviceInfo.deviceDescription
                // Time of day only, with no date, e.g. "14:05:09".
                val timeStamp = SimpleDateFormat("HH:mm:ss").format(Date(System.currentTimeMillis()))
                val report = mutableMapOf(
                    "deviceModel" to deviceModel,
                    "errorMessage" to errorMessage,
                    "fontFamily" to file,
                    "timeStamp" to timeStamp
                )
                // No report is sent while firebaseService is null.
                AnalyticsLogger.databaseLogger?.writeReport(reportFields, report)
                Typeface.DEFAULT
            }
        }
    }
}
