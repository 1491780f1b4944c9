package io.branch.referral.util

/** Stand-in for the deep-link SDK's LinkProperties: the control parameters a link carries. */
class LinkProperties {
    val controlParams = LinkedHashMap<String, String>()

    fun addControlParameter(key: String, value: String?) = apply { if (value != null) controlParams[key] = value }
}
