package com.base.lib

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/** Replaces the state with the one [reducer] derives from it, atomically. */
fun <T> MutableStateFlow<T>.setState(reducer: T.() -> T) {
    update { it.reducer() }
}
