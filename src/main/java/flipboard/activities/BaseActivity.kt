/*
 * Gives every screen a tracking name, which defaults to the class's simple name.
 */
package flipboard.activities

import androidx.appcompat.app.AppCompatActivity

/** Base of every screen: names the screen for usage tracking. */
abstract class BaseActivity : AppCompatActivity() {
    open fun screenName(): String = javaClass.simpleName
}
