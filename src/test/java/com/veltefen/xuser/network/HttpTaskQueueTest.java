package com.veltefen.xuser.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.ChgPwdTask;
import com.veltefen.xuser.network.http.FeedBackTask;
import com.veltefen.xuser.network.http.GetTemplateCategoryTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.LoginTask;
import com.veltefen.xuser.network.http.UploadAvatarTask;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Tasks sent as the screens send them (HttpTasks.send -> HttpTaskQueue -> the task's transport -> NetClient) to the
 * server stand-in; the answer reaches the registered observers on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskQueueTest {

    private static final String ACCOUNT = "13900000871";

    private static final String PASSWORD = "pw123456";

    @BeforeClass
    public static void startServerWithAnAccount() {
        StubServer.start();
        StubServer.createAccount(ACCOUNT, PASSWORD, 1);
    }

    /** Logs in as the login screen does; the transport stores the token, account and password. */
    @Before
    public void logIn() {
        assertEquals(HttpTask.ResultCode.OK, send(new LoginTask(ACCOUNT, PASSWORD)).getResultCode());
    }

    @Test
    public void tasksReachTheirTransportsAndTheAnswerReachesTheObserver() {
        FeedBackTask feedback = send(new FeedBackTask(2, "图表打不开"));
        assertEquals(HttpTask.ResultCode.OK, feedback.getResultCode());
        assertTrue(StubServer.records("feedback").stream().anyMatch(f -> "图表打不开".equals(f.getString("content"))));

        StubServer.seed("temp_type", 0, new JSONObject().fluentPut("typeid", 4).fluentPut("name", "控糖"));
        GetTemplateCategoryTask categories = send(new GetTemplateCategoryTask());
        assertEquals(HttpTask.ResultCode.OK, categories.getResultCode());
        assertEquals("控糖", categories.categoryList.get(0).name);
    }

    /** The profile photo: UploadTransport posts the file to the task's own path and hands back its URL. */
    @Test
    public void anUploadIsKeptByTheServerAndItsUrlReturned() throws Exception {
        UploadAvatarTask upload = send(new UploadAvatarTask(new byte[]{1, 2, 3}));
        assertEquals(HttpTask.ResultCode.OK, upload.getResultCode());
        try (java.io.InputStream in = new java.net.URL(upload.url).openStream()) {
            assertEquals(3, in.readAllBytes().length);
        }
    }

    @Test
    public void withoutANetworkATaskFailsAtOnceAndIsNotSent() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        FeedBackTask offline = send(new FeedBackTask(2, "离线"));
        assertEquals(HttpTask.ResultCode.NO_NET, offline.getResultCode());
        assertTrue(StubServer.records("feedback").stream().noneMatch(f -> "离线".equals(f.getString("content"))));
    }

    @Test
    public void aRefusalReachesTheObserverWithTheServersMessage() {
        ChgPwdTask change = send(new ChgPwdTask("wrong", "pw654321", "pw654321"));
        assertEquals(HttpTask.ResultCode.ERROR, change.getResultCode());
        assertEquals("原密码错误", change.getErrorMsg());
        assertEquals(PASSWORD, PreferenceHelper.getString("password"));
    }

    @Test
    public void anExpiredTokenIsRenewedWithTheStoredPassword() {
        String before = PreferenceHelper.getString("com.veltefen.xuser.token");
        StubServer.expireTokens();
        FeedBackTask refused = send(new FeedBackTask(2, "过期"));
        assertEquals(HttpTask.ResultCode.ERROR, refused.getResultCode());
        assertEquals(1, refused.getCode());
        waitFor(() -> !before.equals(PreferenceHelper.getString("com.veltefen.xuser.token")));
        assertNotEquals("", PreferenceHelper.getString("com.veltefen.xuser.token"));
        assertEquals(HttpTask.ResultCode.OK, send(new FeedBackTask(2, "续上")).getResultCode());
    }

    /** Sends the task through the queue and waits (idling the main looper) until an observer hears of it. */
    public static <T extends HttpTask> T send(T task) {
        HttpTask[] heard = new HttpTask[1];
        HttpObserver observer = t -> {
            if (t == task) heard[0] = t;
        };
        HttpTaskObserver.add(observer);
        try {
            HttpTasks.send(null, task);
            waitFor(() -> heard[0] != null);
        } finally {
            HttpTaskObserver.remove(observer);
        }
        return task;
    }

    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
