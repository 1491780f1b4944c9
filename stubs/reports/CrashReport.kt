package reports

/** Stand-in for the crash-reporting SDK's report of one crash. */
class CrashReport(val throwable: Throwable)
