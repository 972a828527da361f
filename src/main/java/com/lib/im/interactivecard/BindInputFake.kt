/*
 * Stateless (View) -> Unit object that hands each view to InteractiveCardPreview.bindInputFake.
 */
package com.lib.im.interactivecard

import android.view.View

internal object BindInputFake : (View) -> Unit {
    override fun invoke(view: View) {
        InteractiveCardPreview.bindInputFake(view)
    }
}
