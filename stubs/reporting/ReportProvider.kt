package reporting

import attachments.ReportAttachment
import reports.CrashReport

/** Stand-in for the crash-reporting SDK's provider of the files attached to a crash report. */
abstract class ReportProvider {
    abstract fun createAttachments(crashReport: CrashReport): Iterable<ReportAttachment>
}
