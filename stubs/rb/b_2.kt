package rb

import android.content.Context
import android.content.DialogInterface
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * MaterialAlertDialogBuilder under its minified name. The readable setters the code chains on it
 * return this type, so the minified ones stay callable after them.
 */
class b_2(context: Context) : MaterialAlertDialogBuilder(context) {
    fun C(messageId: Int) = apply { setMessage(messageId) }
    fun Q(titleId: Int) = apply { setTitle(titleId) }
    fun g(message: CharSequence?) = apply { setMessage(message) }
    fun o(text: CharSequence?, listener: DialogInterface.OnClickListener?) = apply { setPositiveButton(text, listener) }
    fun t() = show()

    override fun setTitle(title: CharSequence?) = apply { super.setTitle(title) }
    override fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener?) = apply { super.setPositiveButton(textId, listener) }
    override fun setNegativeButton(textId: Int, listener: DialogInterface.OnClickListener?) = apply { super.setNegativeButton(textId, listener) }
}
