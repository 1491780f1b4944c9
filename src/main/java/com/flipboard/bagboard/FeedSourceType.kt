package com.flipboard.bagboard

/**
 * Enumeration of potential feed source type.
 * See [parseSourceType] for details on mapping strings to enum values.
 */
enum class FeedSourceType {
    /**
     * Unknown is the fallback for null and for unrecognised strings.
     */
    Unknown, Topic, Magazine, Profile, Source;
    companion object {

        /**
         * Parses a string representation of a feed source type into a [FeedSourceType] enum.
         *
         * This function maps string identifiers to the corresponding enum values.
         * It is case-sensitive.
         *
         * @param sourceTypeString The string to parse, which can be null.
         * @return The corresponding [FeedSourceType] enum value.
         *  Returns [FeedSourceType.Unknown] if the input string is null or
         * does not match any known source type.
         */
        fun parseSourceType(sourceTypeString: String?): FeedSourceType {
            // Only exact lowercase strings match, so "Topic" or "TOPIC" gives Unknown.
            sourceTypeString?.let {
                return when (it) {
                    "topic" -> FeedSourceType.Topic
                    "magazine" -> FeedSourceType.Magazine
                    "profile" -> FeedSourceType.Profile
                    "source" -> FeedSourceType.Source
                    else -> FeedSourceType.Unknown
                }
            }
            // Reached only when sourceTypeString is null.
            return FeedSourceType.Unknown
        }
    }
}
