/*
 * Content is kept in memory.
 */
package attachments

/** Stand-in for the crash-reporting SDK's file attached to a report. */
class ReportAttachment private constructor(val content: String, val fileName: String) {
    companion object {
        fun create(content: String, fileName: String) = ReportAttachment(content, fileName)
    }
}
