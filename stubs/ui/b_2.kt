package ui

import android.content.Context

/**
 * Hilt-style entry point accessor under its minified name, without Hilt: the application itself
 * provides the entry point interface asked for.
 */
object b_2 {
    /**
     * Class.cast throws ClassCastException unless the application object itself implements
     * entryPoint, whereas Hilt's accessor casts the application's generated component instead.
     */
    @JvmStatic
    fun <T> a(context: Context, entryPoint: Class<T>): T = entryPoint.cast(context.applicationContext)
}
