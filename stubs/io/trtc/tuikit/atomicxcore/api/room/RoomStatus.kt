// Stand-in for TUIKit AtomicXCore (io.trtc.tuikit.atomicxcore.api.room): state of a room.
package io.trtc.tuikit.atomicxcore.api.room

enum class RoomStatus {
    SCHEDULED
}
