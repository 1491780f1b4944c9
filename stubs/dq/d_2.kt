package dq

import java.nio.charset.Charset

/** kotlin.text.Charsets under its minified name. */
object d_2 {
    @JvmField
    val b: Charset = Charsets.UTF_8
}
