package app.misc

import flipboard.service.Section

/** A board the user just made carries the "new" badge on its tile. */
fun hasTileBadge(section: Section) = section.isNewlyCreated()

/** The title of a private section, marked with a lock. */
fun String.withPrivateMarker() = "$this \uD83D\uDD12"
