/*
 * Function object usable as a (View) -> Unit; it binds any view through
 * InteractiveCardPreview.bindDietFake with the SIMPLE seed.
 */
package com.lib.im.interactivecard

import android.view.View

internal object BindSimpleDietFake : (View) -> Unit {
    override fun invoke(view: View) {
        InteractiveCardPreview.bindDietFake(view, InteractiveCardDietBinder.PreviewSeed.SIMPLE)
    }
}
