/*
 * Holds a content link's icon, title, subtitle and URL.
 */
package com.lib.im.interactivecard

data class InteractiveCardContentLink(
    val icon: String,
    val title: String,
    val subTitle: String,
    val url: String,
)
