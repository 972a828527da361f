// Stand-in for TUIKit AtomicXCore (io.trtc.tuikit.atomicxcore.api.room): a user of a room.
package io.trtc.tuikit.atomicxcore.api.room

data class RoomUser(val userID: String = "", val userName: String = "")
