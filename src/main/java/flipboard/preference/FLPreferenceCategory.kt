package flipboard.preference

import android.content.Context
import androidx.preference.PreferenceCategory

/** The app's preference category. */
class FLPreferenceCategory(context: Context) : PreferenceCategory(context)
