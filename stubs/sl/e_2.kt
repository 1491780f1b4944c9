package sl

/** Stand-in for the deep-link SDK's LinkProperties: the control parameters a link carries. */
class e_2 {
    val controlParams = LinkedHashMap<String, String>()

    fun a(key: String, value: String?) = apply { if (value != null) controlParams[key] = value }
}
