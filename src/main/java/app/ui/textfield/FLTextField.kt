package app.ui.textfield

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable

import app.ui.R

import c0.y_2
import c0.z_2

import e0.l1_2
import e0.p0_2
import e0.u1_2
import e0.v0_2

import r1.c_2

import u0.h_2

import w.f0_2

@Composable
fun FLTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: h_2 = h_2.R0,
    label: String? = null,
    placeholder: String? = null,
    singleLine: Boolean = true,
    maxLines: Int = 1,
    isError: Boolean = false,
    supportingText: String? = null,
    enabled: Boolean = true,
    colors: l1_2 = FLTextFieldDefaults.getColorsTertiary(),
    keyboardOptions: z_2 = z_2.e.a(),
    keyboardActions: y_2 = y_2.g.a(),
) {
    // Column places the supporting text under the field; modifier applies to the whole group.
    Column(modifier = modifier) {
        v0_2.a(
            value = value,
            onValueChange = onValueChange,
            enabled = enabled,
            label = {
                label?.let {
                    // The slot lambda is always passed; with a null label it emits nothing.
                    u1_2.b(
                        text = it,
                        style = p0_2.a.c().d()
                    )
                }
            },
            placeholder = {
                placeholder?.let {
                    u1_2.b(
                        text = it,
                        style = p0_2.a.c().d()
                    )
                }
            },
            singleLine = singleLine,
            maxLines = maxLines,
            isError = isError,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            colors = colors,
        )
        // The supporting text is only shown below the field while it is in the error state
        if (isError && supportingText != null) {
            // Uses the label's style but is always tinted R.color.error, ignoring colors.
            u1_2.b(
                text = supportingText,
                modifier = f0_2.l(h_2.R0, g2.h_2.p(8f)),
                style = p0_2.a.c().d(),
                color = c_2.a(R.color.error)
            )
        }
    }
}
