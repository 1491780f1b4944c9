package app.flip.content

/**
 * Default content type: every item maps to null.
 */
private object NullInvokeLambda : Function1<Any?, Nothing?> {
    override operator fun invoke(item: Any?): Nothing? {
        // The argument is ignored, so null and duplicate items also give null.
        return null
    }
}
