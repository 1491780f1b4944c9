/*
 * The provider is found and built once, in install, through its no-argument constructor, before
 * the handler changes.
 */
package app.crash

import android.app.Application
import android.content.pm.PackageManager
import attachments.ReportAttachment
import reporting.ReportProvider
import reports.CrashReport

/**
 * Stand-in for the crash reporting SDK: uncaught exceptions are handed to the app's logger, then to
 * the previous handler. The report's attachments come from the provider the manifest names
 * (application meta-data "crash_report_provider") and are kept as the last report. Nothing is uploaded.
 */
object CrashReporting {
    var lastAttachments: List<ReportAttachment> = emptyList()

    fun install(application: Application, user: Any?, uploadEnabled: Boolean, logger: (Throwable, String) -> Unit) {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        val provider = application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("crash_report_provider")?.let { Class.forName(it).getDeclaredConstructor().newInstance() as ReportProvider }
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            logger(throwable, "uncaught")
            provider?.let { lastAttachments = it.createAttachments(CrashReport(throwable)).toList() }
            previous?.uncaughtException(thread, throwable)
        }
    }
}
