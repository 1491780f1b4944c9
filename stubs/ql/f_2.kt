package ql

/** Stand-in for the deep-link SDK's BranchError. */
class f_2(private val message: String) {
    fun a() = message
}
