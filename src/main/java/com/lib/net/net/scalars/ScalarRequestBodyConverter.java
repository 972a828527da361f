/*
 * Sends any request value as a JSON-typed OkHttp body whose text is String.valueOf(value), logging
 * the value's class first.
 */
package com.lib.net.net.scalars;

import com.common.core.L;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

final class ScalarRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * One stateless instance is shared for every value type.
     */
    static final ScalarRequestBodyConverter<Object> INSTANCE = new ScalarRequestBodyConverter<>();
    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");

    private ScalarRequestBodyConverter() {
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        L.i("====ScalarRequestBodyConverter  "+value.getClass().getName()+"  "+MEDIA_TYPE.type());
        // The body carries the value's string form unchanged, so JSON output depends on what that
        // string already holds.
        return RequestBody.create(MEDIA_TYPE, String.valueOf(value));
    }
}
