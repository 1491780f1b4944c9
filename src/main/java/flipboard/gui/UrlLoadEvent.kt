package flipboard.gui

/** A link the reader page tried to open. */
class UrlLoadEvent(val url: String)
