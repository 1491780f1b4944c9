package flipboard.gui.actionbar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar

class FLToolbar(context: Context, attrs: AttributeSet? = null) : Toolbar(context, attrs)
