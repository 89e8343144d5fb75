package app.bugreport

import com.draranor.editor.modules.analyticsModule.enums.FirebaseDBBugReportType
import com.draranor.editor.modules.analyticsModule.enums.FirebaseDBReportType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object BugReportHelper {
    /**
     * The database path a report of this type is written under, one folder a day:
     * production/bug_report/<type>/<dd-MMM-yyyy>.
     */
    fun buildReportFields(type: FirebaseDBBugReportType): String {
        val day = SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(Date())
        return "production/${FirebaseDBReportType.BUGREPORT.value}/${type.value}/$day"
    }
}
