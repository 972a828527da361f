/*
 * Stateless (View) -> Unit object that hands each view to InteractiveCardPreview.bindPhotoFake.
 */
package com.lib.im.interactivecard

import android.view.View

internal object BindPhotoFake : (View) -> Unit {
    override fun invoke(view: View) = InteractiveCardPreview.bindPhotoFake(view)
}
