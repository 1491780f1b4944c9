package com.flipboard.data.models

/** A magazine one can flip into; author and target are what a flip into it sends. */
data class Magazine(
    val id: String = "",
    val remoteId: String = "",
    val sectionId: String = "",
    val title: String = "",
    val imageUrl: String? = null,
    val isPrivate: Boolean = false,
    val followerCount: Int = 0,
    val itemCount: Int = 0,
    val author: String? = null,
    val target: String? = null,
)
