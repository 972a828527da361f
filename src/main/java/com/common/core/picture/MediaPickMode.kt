/*
 * Source a pick comes from: the gallery or the camera.
 */
package com.common.core.picture

enum class MediaPickMode { GALLERY, CAMERA }
