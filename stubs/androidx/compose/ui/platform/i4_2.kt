package androidx.compose.ui.platform

/** Stand-in for the minified androidx.compose.ui.platform.ViewConfiguration. */
class i4_2(val configuration: ViewConfiguration)
