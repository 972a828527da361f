package com.veltefen.xuser.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltenex.utils.DateUtils;
import com.veltefen.stub.device.TestPhone;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.equipment.activity.HeartRateActivity;
import com.veltefen.xuser.equipment.activity.SleepActivity;
import com.veltefen.xuser.equipment.activity.StepsActivity;
import com.veltefen.xuser.model.HeartBlood;
import com.veltefen.xuser.model.Sleep;
import com.veltefen.xuser.model.Steps;
import com.veltefen.xuser.network.http.UpdateHeartBloodTask;
import com.veltefen.xuser.network.http.UpdateSleepTask;
import com.veltefen.xuser.network.http.UpdateStepsExTask;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;

/**
 * A day the band page uploaded (steps, heart rate and blood pressure, sleep, with the page's own upload
 * tasks) is read back on the band's step, heart-rate and sleep history screens.
 */
@RunWith(RobolectricTestRunner.class)
public class BandHistoryTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void uploadedDayIsShownOnTheHistoryScreens() throws Exception {
        TestPhone.signIn("13700000706");
        Date day = DateUtils.parseDate("2026-12-10", "yyyy-MM-dd");
        Steps steps = new Steps();
        steps.setDate(day);
        steps.setSteps(8421);
        HttpTasks.send(null, new UpdateStepsExTask(steps));
        HeartBlood heart = new HeartBlood();
        heart.setDate(day);
        heart.setDetails(Arrays.asList(reading(day, 64, 118, 76), reading(day, 83, 126, 82)));
        HttpTasks.send(null, new UpdateHeartBloodTask(heart));
        Sleep sleep = new Sleep();
        sleep.setDate(day);
        sleep.setStartTime(DateUtils.parseDate("2026-12-09 23:10", "yyyy-MM-dd HH:mm"));
        sleep.setEndTime(DateUtils.parseDate("2026-12-10 06:45", "yyyy-MM-dd HH:mm"));
        sleep.setDuration(455);
        HttpTasks.send(null, new UpdateSleepTask(sleep));
        assertTrue(TestPhone.waitUntil(() -> !StubServer.records("band_sleep").isEmpty()));

        RecyclerView stepRows = list(Robolectric.buildActivity(StepsActivity.class).setup().get());
        assertEquals("8421", text(stepRows, R.id.steps));
        assertEquals("2026-12-10", text(stepRows, R.id.date));
        RecyclerView heartRows = list(Robolectric.buildActivity(HeartRateActivity.class).setup().get());
        assertEquals("64", text(heartRows, R.id.tv_min));
        assertEquals("83", text(heartRows, R.id.tv_max));
        assertEquals("73", text(heartRows, R.id.tv_avg));
        RecyclerView sleepRows = list(Robolectric.buildActivity(SleepActivity.class).setup().get());
        assertEquals("7小时35分", text(sleepRows, R.id.duration));
        assertEquals("2026-12-09 23:10 - 2026-12-10 06:45", text(sleepRows, R.id.time));
    }

    private static HeartBlood reading(Date day, int rate, int high, int low) {
        HeartBlood r = new HeartBlood();
        r.setDate(day);
        r.setRate(rate);
        r.setHigh(high);
        r.setLow(low);
        return r;
    }

    private static RecyclerView list(Activity screen) throws InterruptedException {
        RecyclerView rows = screen.findViewById(R.id.listview);
        assertTrue(TestPhone.waitUntil(() -> rows.getAdapter().getItemCount() == 1));
        laidOut(rows);
        return rows;
    }

    private static String text(RecyclerView rows, int id) {
        return ((TextView) rows.getChildAt(0).findViewById(id)).getText().toString();
    }

    private static void laidOut(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
    }
}
