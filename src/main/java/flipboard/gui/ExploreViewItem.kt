/*
 * Bundles a title and group id with its content drawer items.
 */
package flipboard.gui

import flipboard.model.ContentDrawerListItem

private data class ExploreViewItem(val title: String, val groupId: String, val itemList: List<ContentDrawerListItem>)
