package com.lib.im.interactivecard

import android.view.View

/**
 * Stateless (View) -> Unit object that hands each view to
 * InteractiveCardPreview.bindQuestionnaireFake.
 */
internal object BindQuestionnaireFake : (View) -> Unit {
    override fun invoke(view: View) = InteractiveCardPreview.bindQuestionnaireFake(view)
}
