package androidx.compose.ui.focus

/** Stand-in for the minified androidx.compose.ui.focus.FocusRequester. */
class m_2(val requester: FocusRequester = FocusRequester()) {
    fun e() = requester.requestFocus()
}
