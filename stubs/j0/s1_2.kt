package j0

/** Stand-in for the minified androidx.compose.runtime.SkippableUpdater. */
class s1_2<T>(val composer: l_2) {
    companion object {
        @JvmStatic fun b(composer: l_2): l_2 = composer
        @JvmStatic fun <T> a(composer: l_2): s1_2<T> = s1_2(composer)
    }
}
