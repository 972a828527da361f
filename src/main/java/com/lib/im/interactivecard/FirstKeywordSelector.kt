/*
 * Maps a preview entry to its first keyword.
 */
package com.lib.im.interactivecard

internal object FirstKeywordSelector : (InteractiveCardPreview.Entry) -> CharSequence {
    override fun invoke(entry: InteractiveCardPreview.Entry): CharSequence {
        // Throws NoSuchElementException when keywords is empty.
        return entry.keywords.first()
    }
}
