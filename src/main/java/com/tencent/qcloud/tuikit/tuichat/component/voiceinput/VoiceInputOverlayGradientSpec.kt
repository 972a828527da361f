/*
 * Holds the colors, stop positions and direction of an overlay gradient as a value whose equality
 * and hash follow the arrays' contents, so equal specs compare and hash alike.
 */
package com.tencent.qcloud.tuikit.tuichat.component.voiceinput

data class VoiceInputOverlayGradientSpec(
    val colors: IntArray,
    val positions: FloatArray,
    val direction: VoiceInputGradientDirection
) {
    // Arrays are compared by content rather than by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is VoiceInputOverlayGradientSpec) {
            return false
        }
        return colors.contentEquals(other.colors) &&
            positions.contentEquals(other.positions) &&
            direction == other.direction
    }

    override fun hashCode(): Int {
        // Mixes the three hashes with multiplier 31, keeping hashCode consistent with the
        // content-based equals.
        return (colors.contentHashCode() * 31 + positions.contentHashCode()) * 31 + direction.hashCode()
    }
}
