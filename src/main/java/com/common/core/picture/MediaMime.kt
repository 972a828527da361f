/*
 * Kinds of media a picker request may target.
 */
package com.common.core.picture

enum class MediaMime { IMAGE, VIDEO, IMAGE_VIDEO }
