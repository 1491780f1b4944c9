package app.events

/** Posted on the edition event bus when the user picks another content edition. */
class EditionChangedEvent
