package com.veltefen.xuser.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.mine.customer.CustomerManageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MN-46: a dietitian's customer list comes from the server. */
@RunWith(RobolectricTestRunner.class)
public class StaffTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void dietitianSeesCustomers() throws Exception {
        int me = MineTestSupport.signIn("dietitian@test", 4);
        int customer = StubServer.createAccount("customer@test", "pw", 3);
        StubServer.account(customer).put("dietitian_userid", me);
        StubServer.account(customer).put("realname", "Li Na");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerManageActivity.class)
                .putExtra("ID", String.valueOf(me));
        CustomerManageActivity screen = Robolectric.buildActivity(CustomerManageActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.listview);

        MineTestSupport.waitUntil(() -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Li Na", ((TextView) row.findViewById(R.id.fa_item_userName)).getText().toString());
    }
}
