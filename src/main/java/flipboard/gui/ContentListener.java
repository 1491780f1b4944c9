/*
 * A page that a host screen shows exposes its root view and gets optional enter, exit, reload and
 * ready callbacks, all of which do nothing by default.
 */
package flipboard.gui;

import android.view.View;

/** A page of content shown by a host screen, told when it is entered, left or reloaded. */
public interface ContentListener {
    View getView();

    default void onPageEnter(String service, String sectionId) {}

    default void onPageExit() {}

    default void reload(String value, String reason) {}

    default void onReady() {}
}
