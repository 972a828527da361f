package com.lib.net.net.formatter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * Indents JSON with fastjson, when that library is on the class path.
 */
class FastjsonFormatter extends JSONFormatter {

    static FastjsonFormatter buildIfSupported() {
        try {
            Class.forName("com.alibaba.fastjson.JSON");
            return new FastjsonFormatter();
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @Override
    String format(String json) {
        return JSON.toJSONString(JSON.parse(json), SerializerFeature.PrettyFormat);
    }
}
