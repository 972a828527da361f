package com.talmeria.xlib.db

object Constants {
    /** Most records sent in one upload. */
    const val UPLOAD_LIMIT = 100
}
