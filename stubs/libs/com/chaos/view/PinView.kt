// Stand-in for PinView (com.chaos.view), which no registry here serves: an EditText for the 4-character
// admin pin; callers read text, set text and watch changes through the EditText members.
package com.chaos.view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class PinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    init {
        // One character per pin box; the pin is checked once it is 4 long.
        filters = filters + InputFilter.LengthFilter(PIN_LENGTH)
    }

    private companion object {
        const val PIN_LENGTH = 4
    }
}
