/*
 * AdjustEvent carries only a token here.
 */
package com.adjust.sdk

/** Stand-in for the Adjust attribution SDK: events are kept in memory, nothing is sent. */
object Adjust {
    val trackedEvents = mutableListOf<AdjustEvent>()

    @JvmStatic
    fun trackEvent(event: AdjustEvent) {
        trackedEvents.add(event)
    }
}

class AdjustEvent(val eventToken: String)
