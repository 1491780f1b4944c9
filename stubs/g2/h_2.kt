package g2

/** Stand-in for the minified androidx.compose.ui.unit.Dp: compiled-form Dp values are raw Floats. */
object h_2 {
    @JvmStatic fun p(value: Float): Float = value
    @JvmStatic fun p(value: Int): Float = value.toFloat()
}
