/*
 * Enumerates four screen states; ordinal follows declaration order, Landing first.
 */
package com.flipboard.bagboard

enum class BagScreen { Landing, ReviewSources, AddSources, Filter }
