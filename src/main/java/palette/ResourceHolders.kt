/*
 * Being const, these color ids are inlined wherever they are used.
 */
package palette

import flipboard.app.R

// Resource ids the code reads by name, each pointing at the app's R entry.
object Colors {
    const val listBackground = R.color.listBackground
    const val textColor = R.color.textColor
}
