/*
 * Launches the app as the manifest's launcher entry would, or from an intent built from system
 * properties, then follows each activity the started one starts in turn. After the screens settle,
 * it prints every visible text of every window. It then draws the last window that has a size to a
 * PNG and prints the server's request log. The base URL preference is written before the first
 * activity is built.
 */
package start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import flipboard.server.FlapServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * README's start command (not a test): runs the program as Android would, from the manifest's
 * Application, against the server replacement, then prints the texts on screen and writes
 * target/start.png. Properties: start.action, start.data, start.component, start.extras (k=v,k=v).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val server = FlapServer.start()
        app.getSharedPreferences("flipboard_settings", 0).edit().putString("pref_key_flap_base_url_override", server.baseUrl).commit()
        // Picks the intent: an explicit class from start.component, else an intent limited to the
        // app's package when start.action is set, else the launcher intent; the action, data and
        // extras below apply to whichever was chosen.
        var intent = System.getProperty("start.component")?.let { Intent().setClassName(app, it) }
            ?: System.getProperty("start.action")?.let { Intent().setPackage(app.packageName) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        System.getProperty("start.action")?.let { intent.action = it }
        System.getProperty("start.data")?.let { intent.data = Uri.parse(it) }
        // Extras are split on commas, and each entry at its first '=': "a=1,b=x=y" gives a="1" and
        // b="x=y". An entry without '=' is dropped, and every value is a String.
        System.getProperty("start.extras")?.split(',')?.filter { '=' in it }?.forEach { intent.putExtra(it.substringBefore('='), it.substringAfter('=')) }
        var activity: Activity? = null
        while (true) {
            // An explicit component wins; otherwise the intent is resolved through the package
            // manager, and if neither names an activity the loop ends.
            val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name ?: break
            println("start: launching $name")
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
            settle()
            // Follows the chain: when an activity starts another during setup, that one is built
            // next, and the loop stops when none was started.
            intent = shadowOf(activity).nextStartedActivity ?: break
        }
        settle()
        // Collects every window root, dialogs included, so texts shown outside the activity's own
        // window are printed too.
        val roots = WindowManagerGlobal.getInstance().viewRootNames.map { WindowManagerGlobal.getInstance().getRootView(it) }
        roots.forEach { root -> texts(root).forEach { println("text: $it") } }
        // Only the last root with a width is drawn; native graphics mode makes the bitmap hold
        // real pixels.
        roots.lastOrNull { it.width > 0 }?.let { root ->
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("start: screen written to target/start.png (${activity?.javaClass?.name})")
        }
        server.requests.forEach { println("server: $it") }
    }

    /**
     * Idles the main looper 30 times with 100 ms pauses, about three seconds, so background work
     * can post its results.
     */
    private fun settle() = repeat(30) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
    }

    /**
     * Hidden views and blank texts are skipped; Compose roots are read through their unmerged
     * semantics tree, since their text is not held in TextViews.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewRootForTest -> nodeTexts(view.semanticsOwner.unmergedRootSemanticsNode)
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A node's own text entries come before its children's, depth first.
     */
    private fun nodeTexts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { nodeTexts(it) }
}
