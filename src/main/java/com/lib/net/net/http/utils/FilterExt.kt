package com.lib.net.net.http.utils

import com.common.core.L

/**
 * 过滤 url 中的 host/建站命名空间部分   使用 /{*} 
 */
fun filterUrlV1(url: String, key: String, value: String): String {

    var filterKey = key
    var haveXing = false
    // A trailing /{*} keeps the url from the matched part on; e.g. key "api/{*}", url "h/api/x"
    // gives value + "/api/x".
    if (key.contains("/{*}")){
        filterKey = key.replace("/{*}","")
        haveXing = true
    }

    var filterUrl = url
    // A url without the key is returned unchanged.
    if (url.contains(filterKey)){
        L.d("Interceptor --- key   " + key)
        L.d("Interceptor --  tmp   " + filterKey)

        if (haveXing){
            val urlTail = url.substring(url.indexOf(filterKey), url.length)
            filterUrl = value + "/" + urlTail
        }else {
            filterUrl = value
        }
    }

    L.d("Interceptor   filter   " + filterUrl)
    return filterUrl
}

/**
 * 与 filterUrlV1 相同，但 key 的匹配部分 filterKey 与是否保留后缀 haveXing 由调用方给出
 */
fun filterUrlV2(url: String, key: String, value: String,filterKey: String,haveXing: Boolean): String {

    var filterUrl = value
    L.d("Interceptor --- key   " + key)
    L.d("Interceptor --  tmp   " + filterKey)

    // filterKey must occur in url, or indexOf gives -1 and substring throws.
    if (haveXing){
        val urlTail = url.substring(url.indexOf(filterKey), url.length)
        filterUrl = value + "/" + urlTail
    }

    L.d("Interceptor   filter   " + filterUrl)
    return filterUrl
}
