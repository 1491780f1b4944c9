/*
 * Routes taps either to an ACTION_VIEW intent or to section navigation tagged with navFrom.
 */
package app.misc

import android.content.Context
import android.content.Intent
import android.net.Uri
import flipboard.gui.section.MagazineSectionLinks
import flipboard.service.FlipboardManager
import flipboard.service.Section

/** Opens what a tapped row links to: a web address in the browser, anything else as a section. */
open class ActionHandler(private val context: Context, private val navFrom: String) {
    open fun open(target: String, from: Section) {
        // The prefix test covers both http and https; any other string is taken as a section id.
        if (target.startsWith("http")) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)))
        } else {
            MagazineSectionLinks.fromSection(FlipboardManager.instance.user.findOrCreateSection(target, null, null, null, null, false)).navigate(context, navFrom)
        }
    }
}
