/*
 * Supplies the toolbar height in pixels, read from resources on each call.
 */
package flipboard.gui.actionbar

import app.resources.ResourceDimens

private class ToolbarDimensionProvider(private val toolbar: FLToolbar) : () -> Int {
    override fun invoke(): Int {
        return toolbar.resources.getDimensionPixelSize(ResourceDimens.toolbarHeight)
    }
}
