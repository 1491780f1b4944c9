/*
 * A base screen that wraps whatever content is set in one lazily made BottomSheetLayout. It posts
 * resume and pause events to ActivityEvents, and keeps a map from request code to callback so
 * started activities can report back to a lambda. The callback is registered before the start, and
 * it is removed and run when onActivityResult delivers that code. Toaster and the small state
 * helpers read the activity's own window and lifecycle.
 */
package flipboard.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import com.flipboard.bottomsheet.BottomSheetLayout
import flipboard.util.FlipboardLog
import util.ActivityEvents

/**
 * Base of the app's screens: content sits in a [BottomSheetLayout], results of started activities
 * go to the callback given at start, and [toaster] shows short messages.
 */
abstract class FlipboardActivity : BaseActivity() {
    abstract val trackingName: String

    /**
     * It is created the first time it is used, which is normally the first setContentView.
     */
    val bottomSheetLayout: BottomSheetLayout by lazy { BottomSheetLayout(this) }
    var isSwipeNavigationEnabled = true
        private set
    /**
     * There is one entry per request code. Registering a code that is still pending overwrites the
     * earlier callback.
     */
    private val resultCallbacks = mutableMapOf<Int, ResultCallback>()

    fun interface ResultCallback {
        fun onResult(requestCode: Int, resultCode: Int, data: Intent?)
    }

    fun interface ActivityResultListener {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    }

    class Toaster(private val context: Context) {
        fun show(message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        fun showError(message: String) = Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    override fun screenName() = trackingName

    override fun setContentView(view: View?) {
        // Clearing first means a second setContentView swaps the content instead of stacking it
        // under the old view.
        bottomSheetLayout.removeAllViews()
        bottomSheetLayout.addView(view)
        super.setContentView(bottomSheetLayout)
    }

    override fun setContentView(layoutResID: Int) {
        // The layout is inflated against the sheet so its layout params resolve, but it is not
        // attached. The View overload then adds it.
        setContentView(layoutInflater.inflate(layoutResID, bottomSheetLayout, false))
    }

    override fun onResume() {
        super.onResume()
        ActivityEvents.post(ActivityEvents.Event.Resumed(this))
    }

    override fun onPause() {
        super.onPause()
        ActivityEvents.post(ActivityEvents.Event.Paused(this))
    }

    fun toaster() = Toaster(this)

    fun setWindowTranslucent(translucent: Boolean) {
        // A transparent background is set only when turning translucency on. Turning it off leaves
        // the background as it was.
        if (translucent) window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // setTranslucent is only called on API level 30 and above.
        if (Build.VERSION.SDK_INT >= 30) setTranslucent(translucent)
    }

    fun isAlive() = !isFinishing && !isDestroyed

    /**
     * This is true only between onResume and onPause.
     */
    fun isInForeground() = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    fun goBack() = onBackPressedDispatcher.onBackPressed()

    fun disableSwipeNavigation(animate: Boolean, permanent: Boolean) {
        isSwipeNavigationEnabled = false
    }

    fun enableSwipeNavigation() {
        isSwipeNavigationEnabled = true
    }

    /** Starts [intent]; its result goes to [callback] instead of [onActivityResult] overrides. */
    fun startActivityForResult(intent: Intent, requestCode: Int, callback: ResultCallback) {
        resultCallbacks[requestCode] = callback
        @Suppress("DEPRECATION")
        startActivityForResult(intent, requestCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        // Removing the callback makes it run at most once. Codes with no registered callback reach
        // only the super implementation.
        resultCallbacks.remove(requestCode)?.onResult(requestCode, resultCode, data)
    }

    companion object {
        @JvmField val log = FlipboardLog("flipboard", "activities")
    }
}
