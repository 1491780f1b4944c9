/*
 * Builds the extra attachment for a crash report. It reads the version, system, display, crash and
 * user-id values from the shared FlipboardManager and joins them into one labelled text block. It
 * returns a single-element list holding that text as additional_info.txt and does not read the
 * passed crashReport.
 */
package app.misc

import attachments.ReportAttachment
import flipboard.service.FlipboardManager
import reporting.ReportProvider
import reports.CrashReport

class CrashReportProvider : ReportProvider() {
    override fun createAttachments(crashReport: CrashReport): Iterable<ReportAttachment> {
        val manager = FlipboardManager.instance

        // Attach the app version, system, display, crash and user info as a text file
        val appVersion = manager.buildInfo().versionName()
        val systemInfo = manager.systemInfo()
        val displayInfo = manager.displayInfo()
        val crashInfo = manager.crashInfo()
        val userInfo = manager.user.userId
        // Each value gets its own "label: value" line. Blank lines set off the crash and user
        // sections, and the text ends with no trailing newline.
        val reportContent = StringBuilder()
                .append("Additional Info: \n")
                .append("\n")
                .append("appVersion: ")
                .append(appVersion)
                .append("\n")
                .append("systemInfo: ")
                .append(systemInfo)
                .append("\n")
                .append("displayInfo: ")
                .append(displayInfo)
                .append("\n")
                .append("\n")
                .append("crashInfo: ")
                .append(crashInfo)
                .append("\n")
                .append("\n")
                .append("userInfo: ")
                .append(userInfo)
                .toString()

        return listOf(ReportAttachment.create(reportContent, "additional_info.txt"))
    }
}
