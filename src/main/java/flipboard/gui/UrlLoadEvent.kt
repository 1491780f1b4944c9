package flipboard.gui

/** A link the reader was asked to open. */
data class UrlLoadEvent(val url: String)
