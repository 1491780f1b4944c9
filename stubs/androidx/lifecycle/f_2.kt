package androidx.lifecycle

/** DefaultLifecycleObserver under its minified name. */
typealias f_2 = DefaultLifecycleObserver
