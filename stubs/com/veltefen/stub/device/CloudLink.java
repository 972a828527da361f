/*
 * Stand-in device part: the link over which a device that is online by itself (a Wi-Fi scale, a cellular
 * blood-pressure monitor) uploads what it measured, as JSON, to its cloud, which here is the stand-in server
 * (com.veltefen.stub.server.StubServer, its device routes). The device names itself in the fields it sends.
 */
package com.veltefen.stub.device;

import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.server.StubServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class CloudLink {

    private CloudLink() {
    }

    /** Posts the fields (name, value, name, value, ...) to the route; returns the server's answer. */
    public static JSONObject post(String route, Object... fields) {
        JSONObject body = new JSONObject(true);
        for (int i = 0; i + 1 < fields.length; i += 2) body.put(String.valueOf(fields[i]), fields[i + 1]);
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(StubServer.baseUrl() + route).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            return JSONObject.parseObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
