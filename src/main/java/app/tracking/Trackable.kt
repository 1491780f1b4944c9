package app.tracking

/** A feed view whose showing on screen is recorded (it reports through SectionViewUsageTracker). */
interface Trackable
