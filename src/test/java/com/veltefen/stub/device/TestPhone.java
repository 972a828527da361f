package com.veltefen.stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.common.core.CommonCoreBootstrap;
import com.common.core.session.AgreementReadyState;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.model.UserBase;
import com.veltefen.xuser.network.http.LoginHelper;
import com.veltefen.xuser.network.session.LoginOutcome;
import com.veltefen.xuser.network.transport.LoginTransport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Test only: the phone the device jobs run on — a user signed in on the server stand-in (token and id stored as
 * the login stores them), Bluetooth on with its permissions granted, the app's own services bound as Android binds
 * them, and waiting on the main looper.
 */
public final class TestPhone {

    private TestPhone() {
    }

    /** A user account on the server, logged in through the app's own login (as its login page does). */
    public static int signIn(String account) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // what the start does once the agreement is accepted (LogoAnimationActivity)
        CommonCoreBootstrap.INSTANCE.onAgreeClicked(app);
        waitUntil(AgreementReadyState::isDone);
        int userId = StubServer.createAccount(account, "pw", UserBase.ROLE_USER);
        LoginHelper.instance().beginManualLogin(account, "pw", "");
        LoginOutcome outcome = LoginTransport.login(account, "pw", null);
        LoginHelper.instance().completeManualLoginSuccess(outcome.getToken());
        return userId;
    }

    /** Bluetooth switched on, location and Bluetooth permissions granted. */
    public static void bluetoothOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Creates the service, and hands its binder to whoever binds it (as Android does). */
    public static <T extends Service> T bindable(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        T service = Robolectric.setupService(type);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type),
                service.onBind(new Intent(app, type)));
        return service;
    }

    /** Runs the main looper until the condition holds (background work may post to it), for up to 20 s; false on time-out. */
    public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            Thread.sleep(25);
        }
        return condition.getAsBoolean();
    }
}
