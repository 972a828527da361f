/*
 * Stand-in device: a KH-series wristband. The band's protocol is not in the tree, so the stand-in
 * band SDK (com.jaltania.bluetooth.zhjbluetoothsdk) asks this object for what the band reports.
 * A run or a test creates a band with its own values and calls advertise(); nothing is canned.
 */
package com.veltefen.stub.device;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthHeartRate;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthHeartRateItem;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthSleepItem;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthSport;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthSportItem;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.LongSit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KhBand {

    private static final Map<String, KhBand> nearby = new ConcurrentHashMap<>();

    private final String mac;
    private final String name;
    private int power = -1;
    private HealthSport today;
    private HealthHeartRate heartRate = new HealthHeartRate(); // a band answers its current reading: 0s before it measures
    private boolean heartTestOn;
    private int heartTestInterval;
    private LongSit longSit = new LongSit(); // a band answers the reminder it holds: off, on no day, until one is set
    private long timeSetAt;
    private final List<HealthSportItem> sportItems = new ArrayList<>();
    private final List<HealthSleepItem> sleepItems = new ArrayList<>();
    private final List<HealthHeartRateItem> heartRateItems = new ArrayList<>();

    public KhBand(String mac, String name) {
        this.mac = mac;
        this.name = name;
        longSit.setWeeks(new boolean[7]);
    }

    /**
     * Bands in range, i.e. advertising.
     */
    public static Collection<KhBand> nearby() {
        return nearby.values();
    }

    public static KhBand find(String mac) {
        for (KhBand band : nearby.values()) {
            if (band.mac.equalsIgnoreCase(mac)) {
                return band;
            }
        }
        return null;
    }

    public void advertise() {
        nearby.put(mac, this);
    }

    public void stopAdvertising() {
        nearby.remove(mac);
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public HealthSport getToday() {
        return today;
    }

    public void setToday(HealthSport today) {
        this.today = today;
    }

    public HealthHeartRate getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(HealthHeartRate heartRate) {
        this.heartRate = heartRate;
    }

    public boolean isHeartTestOn() {
        return heartTestOn;
    }

    public int getHeartTestInterval() {
        return heartTestInterval;
    }

    public void setHeartTest(boolean on, int interval) {
        this.heartTestOn = on;
        this.heartTestInterval = interval;
    }

    public LongSit getLongSit() {
        return longSit;
    }

    public void setLongSit(LongSit longSit) {
        this.longSit = longSit;
    }

    public long getTimeSetAt() {
        return timeSetAt;
    }

    public void setTime(long millis) {
        this.timeSetAt = millis;
    }

    public void addSportItem(HealthSportItem item) {
        sportItems.add(item);
    }

    public void addSleepItem(HealthSleepItem item) {
        sleepItems.add(item);
    }

    public void addHeartRateItem(HealthHeartRateItem item) {
        heartRateItems.add(item);
    }

    public List<HealthSportItem> getSportItems(int year, int month, int day) {
        List<HealthSportItem> items = new ArrayList<>();
        for (HealthSportItem item : sportItems) {
            if (sameDay(item.getDate(), year, month, day)) {
                items.add(item);
            }
        }
        return items;
    }

    public List<HealthSleepItem> getSleepItems(int year, int month, int day) {
        List<HealthSleepItem> items = new ArrayList<>();
        for (HealthSleepItem item : sleepItems) {
            if (sameDay(item.getDate(), year, month, day)) {
                items.add(item);
            }
        }
        // the band reports a day's sleep in time order, whatever order it was given its items in
        items.sort(Comparator.comparingInt(item -> item.getHour() * 60 + item.getMinuter()));
        return items;
    }

    public List<HealthHeartRateItem> getHeartRateItems(int year, int month, int day) {
        List<HealthHeartRateItem> items = new ArrayList<>();
        for (HealthHeartRateItem item : heartRateItems) {
            if (sameDay(item.getDate(), year, month, day)) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * @param month 1-12
     */
    private static boolean sameDay(long millis, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) + 1 == month
                && calendar.get(Calendar.DAY_OF_MONTH) == day;
    }
}
