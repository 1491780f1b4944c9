/*
 * Base row type; each subclass fixes the ViewType it renders with.
 */
package flipboard.tv

internal sealed class ContentRow(val viewType: ContentAdapter.Companion.ViewType)
