/*
 * Keeps one shared default page template; defaultTemplate returns that same instance on every
 * call.
 */
package flipboard.gui.section

import flipboard.model.SectionPageTemplate

/** The page templates a section's items are laid out with. */
object SectionPageTemplates {
    private val default = SectionPageTemplate("default")

    fun defaultTemplate() = default
}
