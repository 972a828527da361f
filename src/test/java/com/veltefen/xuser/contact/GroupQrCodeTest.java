package com.veltefen.xuser.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.common.core.im.nav.ImTimRouter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lib.im.ImTestSupport;
import com.tencent.imsdk.v2.V2TIMManager;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.ScanResultActivity;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** A group's QR code, scanned, opens the join page of that group, from which the user applies. */
@RunWith(RobolectricTestRunner.class)
public class GroupQrCodeTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void theScannedGroupCodeLeadsToTheGroupsJoinPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImTestSupport.signInToChat("13900000151", UserBase.ROLE_USER);
        V2TIMManager owner = ImTestSupport.peer(app, StubServer.createAccount("13900000152", "pw", UserBase.ROLE_DIETICIAN));
        AtomicReference<String> groupId = new AtomicReference<>();
        owner.createGroup("Public", null, "减脂打卡群", new com.tencent.imsdk.v2.V2TIMValueCallback<String>() {
            @Override public void onSuccess(String id) { groupId.set(id); }
            @Override public void onError(int code, String desc) { }
        });

        assertTrue(ImTimRouter.openGroupQRCode(app, groupId.get(), "减脂打卡群", null));
        Activity code = ImTestSupport.start(shadowOf(app).getNextStartedActivity());
        Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();

        ImTestSupport.start(new Intent(app, ScanResultActivity.class).putExtra("result", scanned));
        ImTestSupport.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity join = ImTestSupport.start(shadowOf(app).getNextStartedActivity());
        ImTestSupport.click(join.getWindow().getDecorView(), "申请加入", false);
        ImTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已发送加群申请", ShadowToast.getTextOfLatestToast());
    }
}
