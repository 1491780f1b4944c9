package flipboard.model

/** One count shown on a profile or magazine (articles, followers, ...): raw number and display text. */
data class Metric(
    val type: String = "",
    val raw: Int = 0,
    val value: String? = null,
    val displayName: String? = null,
)
