/*
 * Names the two report kinds with their string values.
 */
package com.draranor.editor.modules.analyticsModule.enums

enum class FirebaseDBReportType(val value: String) {
    BUGREPORT("bug_report"),
    FEEDBACK("feedback")
}
