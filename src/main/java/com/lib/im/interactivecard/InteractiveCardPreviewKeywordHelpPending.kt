/*
 * Maps a preview entry to its first keyword as display text.
 */
package com.lib.im.interactivecard

internal object InteractiveCardPreviewKeywordHelpPending : (InteractiveCardPreview.Entry) -> CharSequence {
    /**
     * Kotlin's first() throws NoSuchElementException when the entry has no keywords.
     */
    override fun invoke(it: InteractiveCardPreview.Entry): CharSequence = it.keywords.first()
}
