/*
 * Builds a plain scrolling list of the user's TV sections in code, with no layout file: a heading,
 * then one focusable text row for each followed section that passes SectionChecks.isTvSection. The
 * list is read once in onCreate from the user's current sections, so sections followed later
 * appear only when the activity is created again. start launches it and passes the caller's
 * nav_from as an extra.
 */
package flipboard.tv

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.misc.SectionChecks
import flipboard.activities.FlipboardActivity
import flipboard.app.R
import flipboard.gui.section.MagazineSectionLinks
import flipboard.service.FlipboardManager

/** The TV sections the user follows; a tap opens the section. */
class FlipboardTvTocActivity : FlipboardActivity() {
    override val trackingName get() = "flipboard_tv_toc"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        list.addView(TextView(this).apply { setText(R.string.tv_following); textSize = 24f })
        FlipboardManager.instance.user.sections.filter { SectionChecks.isTvSection(it) }.forEach { section ->
            list.addView(TextView(this).apply {
                text = section.title
                textSize = 18f
                setPadding(0, 24, 0, 24)
                // Focusable so the rows can be reached and pressed with key navigation.
                isFocusable = true
                // The tap goes through the section's links and reports this screen's tracking
                // name.
                setOnClickListener { MagazineSectionLinks.fromSection(section).navigate(this@FlipboardTvTocActivity, trackingName) }
            })
        }
        setContentView(ScrollView(this).apply { addView(list) })
    }

    companion object {
        fun start(activity: FlipboardActivity, navFrom: String) {
            activity.startActivity(Intent(activity, FlipboardTvTocActivity::class.java).putExtra("nav_from", navFrom))
        }
    }
}
