/*
 * Reports a request's outcome: result text on success, or a code and message on failure.
 */
package com.talmeria.xlib.net.http

interface RequestCallback {
    fun onSuccess(result: String?)
    fun onFailure(code: Int, msg: String?)
}
