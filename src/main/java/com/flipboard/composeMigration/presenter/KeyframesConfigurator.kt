package com.flipboard.composeMigration.presenter

import s.o0_2

object KeyframesConfigurator : (o0_2.b_2<Float>) -> Unit {
    override fun invoke(config: o0_2.b_2<Float>) {
        // Every invocation passes the same fixed value 120 to config.e and sets nothing else.
        config.e(120)
    }
}
