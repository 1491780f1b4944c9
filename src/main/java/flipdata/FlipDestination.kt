package flipdata

/** Where a flip goes: the app's own magazines; any other name is an outside service. */
enum class FlipDestination { flipboard }
