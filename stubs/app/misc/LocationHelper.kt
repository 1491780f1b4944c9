/*
 * updatesRequested tracks only the coarse-location grant, and only when a method runs.
 */
package app.misc

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Stand-in for the location provider: updates are only "on" while permitted; no location is ever read. */
object LocationHelper {
    var updatesRequested = false

    fun revokePermissionIfDenied(context: Context) {
        if (!hasPermission(context)) updatesRequested = false
    }

    fun requestLocationUpdates(context: Context) {
        updatesRequested = hasPermission(context)
    }

    fun stopLocationUpdates(context: Context) {
        updatesRequested = false
    }

    private fun hasPermission(context: Context) =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
}
