package j0

/** Stand-in for the minified androidx.compose.runtime.ComposablesKt. */
object i_2 {
    @JvmStatic fun c(): Unit = error("Invalid applier")
}
