// Stand-in for TUIKit AtomicXCore (io.trtc.tuikit.atomicxcore.api.room): kind of room.
package io.trtc.tuikit.atomicxcore.api.room

enum class RoomType {
    STANDARD
}
