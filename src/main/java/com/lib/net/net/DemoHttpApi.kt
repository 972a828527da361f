/*
 * Holds demo base URLs and relative paths, which are meant to be resolved against BASE_URL or
 * HTTPBIN_BASE.
 */
package com.lib.net.net

/** 演示用地址（jsonplaceholder、httpbin） */
object DemoHttpApi {

    const val BASE_URL = "https://jsonplaceholder.typicode.com/"


    const val PATH_POSTS = "posts"
    const val PATH_POST_DETAIL = "posts/7"
    /**
     * The query string is part of the path constant, so no separate parameter map is needed.
     */
    const val PATH_COMMENTS = "comments?postId=1"

    const val PATH_DEFAULT = PATH_POSTS



    const val PATH_GET = "posts"
    const val PATH_USER = "users/3"

    const val HTTPBIN_BASE = "https://httpbin.org/"
    const val HTTPBIN_PATH_GET = "get"
}
