package com.veltefen.xuser.utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type that GlideRequests keeps as its defaults (the part of Glide's generated API that
 * GlideRequests uses).
 */
public final class GlideOptions extends RequestOptions {
}
