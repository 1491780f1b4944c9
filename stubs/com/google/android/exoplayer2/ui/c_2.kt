package com.google.android.exoplayer2.ui

import android.content.Context
import android.util.AttributeSet

/** ExoPlayer's PlayerControlView under its minified name: A() is hide(), J() is show(). */
open class c_2(context: Context, attrs: AttributeSet?) : PlayerControlView(context, attrs) {
    override fun hide() = A()
    override fun show() = J()

    open fun A() = super.hide()
    open fun J() = super.show()
}
