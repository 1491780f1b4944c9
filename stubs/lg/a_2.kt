package lg

import android.widget.TextView
import com.jakewharton.rxbinding4.widget.textChanges
import xl.l_2

/** RxBinding 4 RxTextView under its minified name. */
object a_2 {
    @JvmStatic
    fun b(view: TextView) = l_2(view.textChanges())
}
