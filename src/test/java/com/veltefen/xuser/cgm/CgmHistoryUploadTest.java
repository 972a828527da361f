package com.veltefen.xuser.cgm;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talmeria.xlib.entity.CGMHistoryEntity;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.common.PreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The CGM history catch-up's upload: the readings go to the server in chunks of 10, then the end time is kept. */
@RunWith(RobolectricTestRunner.class)
public class CgmHistoryUploadTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void uploadsInChunksOfTenThenKeepsTheEnd() throws Exception {
        int me = CgmTestSupport.signIn("13800000206");
        List<CGMHistoryEntity> history = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            CGMHistoryEntity reading = new CGMHistoryEntity();
            reading.setTimeOffset(i);
            reading.setGlucose(100 + i);
            history.add(reading);
        }
        DongTaiClass.getInstance().funUpdateCGMHistory(history, "2026-03-03 10:00");
        CgmTestSupport.waitUntil(() -> !PreferenceHelper.getString("EndTimeAPI").isEmpty());

        List<List<Object>> chunks = StubServer.records("cgms_data").stream().filter(r -> r.getIntValue("userid") == me)
                .map(r -> JSON.parseArray(r.getString("cgms_data"))).collect(Collectors.toList());
        assertEquals(List.of(10, 10, 5), chunks.stream().map(List::size).collect(Collectors.toList()));
        assertEquals(124, ((JSONObject) chunks.get(2).get(4)).getIntValue("glucose"));
        assertEquals("2026-03-03 10:00", PreferenceHelper.getString("EndTimeAPI"));
    }
}
