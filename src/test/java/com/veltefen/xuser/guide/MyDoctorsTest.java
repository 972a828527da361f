package com.veltefen.xuser.guide;

import static com.veltefen.xuser.network.HttpTaskQueueTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ScreenTestSupport;
import com.veltefen.xuser.guide.activity.MyDoctorsActivity;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "My doctors": the doctor the server assigned to the patient, with the numbers of its customers. */
@RunWith(RobolectricTestRunner.class)
public class MyDoctorsTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void aPatientSeesTheDoctorAssignedToIt() throws Exception {
        int doctor = StubServer.createAccount("13900000811", "pw", UserBase.ROLE_DOCTOR);
        StubServer.account(doctor).put("realname", "李医生");
        int me = StubServer.createAccount("13900000812", "pw", UserBase.ROLE_USER);
        StubServer.account(me).put("doctor_userid", String.valueOf(doctor));
        ScreenTestSupport.logIn("13900000812", me, UserBase.ROLE_USER);

        MyDoctorsActivity screen = Robolectric.buildActivity(MyDoctorsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.doctorList);
        ListAdapter rows = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        waitFor(() -> rows.getCount() == 1);
        View row = rows.getView(0, null, list);
        assertEquals("李医生", ((TextView) row.findViewById(R.id.doctorName)).getText().toString());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.noDoctorHint).getVisibility());
    }
}
