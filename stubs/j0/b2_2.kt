package j0

import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

/** Stand-in for the minified androidx.compose.runtime.SnapshotStateKt. */
object b2_2 {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun h(value: Any?, policy: SnapshotMutationPolicy<*>?, mask: Int, marker: Any?): w0_2<Any?> =
        w0_2(mutableStateOf(value, if (mask and 2 != 0 || policy == null) structuralEqualityPolicy() else policy as SnapshotMutationPolicy<Any?>))
}
