package com.zenlator.cgat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Glucose analytics over a day-by-slot table of readings in mmol/L (one row a calendar day, one
 * column a time slot of the day; 0 or NaN is a slot without a reading). The period results have
 * one entry a day and a last entry for the whole period.
 */
public class CGA {

    private final double[][] data;
    /** How the slots are spaced: true for 5-minute slots, false for 1-minute slots. */
    private final boolean fiveMinuteSlots;

    public CGA(double[][] data, boolean fiveMinuteSlots) {
        this.data = data;
        this.fiveMinuteSlots = fiveMinuteSlots;
    }

    private static boolean valid(double v) {
        return v > 0 && !Double.isNaN(v);
    }

    /** The readings of each day, then all of them. */
    private List<double[]> periods() {
        List<double[]> periods = new ArrayList<>();
        List<Double> all = new ArrayList<>();
        for (double[] day : data) {
            List<Double> values = new ArrayList<>();
            for (double v : day) {
                if (valid(v)) {
                    values.add(v);
                    all.add(v);
                }
            }
            periods.add(toArray(values));
        }
        periods.add(toArray(all));
        return periods;
    }

    private static double[] toArray(List<Double> values) {
        double[] a = new double[values.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = values.get(i);
        }
        return a;
    }

    private static double mean(double[] values) {
        if (values.length == 0) {
            return Double.NaN;
        }
        double sum = 0;
        for (double v : values) {
            sum += v;
        }
        return sum / values.length;
    }

    private static double sd(double[] values) {
        if (values.length < 2) {
            return Double.NaN;
        }
        double m = mean(values);
        double sum = 0;
        for (double v : values) {
            sum += (v - m) * (v - m);
        }
        return Math.sqrt(sum / (values.length - 1));
    }

    /** Readings in each period. */
    public double[] getPeriodNUM() {
        List<double[]> periods = periods();
        double[] r = new double[periods.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = periods.get(i).length;
        }
        return r;
    }

    /** Mean glucose of each period. */
    public double[] getPeriodMBG() {
        List<double[]> periods = periods();
        double[] r = new double[periods.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = mean(periods.get(i));
        }
        return r;
    }

    /** Standard deviation of each period. */
    public double[] getPeriodSDBG() {
        List<double[]> periods = periods();
        double[] r = new double[periods.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = sd(periods.get(i));
        }
        return r;
    }

    /** Coefficient of variation (SD / mean, in %) of each period. */
    public double[] getPeriodCV() {
        double[] mbg = getPeriodMBG();
        double[] sd = getPeriodSDBG();
        double[] r = new double[mbg.length];
        for (int i = 0; i < r.length; i++) {
            r[i] = sd[i] / mbg[i] * 100.0;
        }
        return r;
    }

    /**
     * Percent of time in each band [edges[k], edges[k+1]) of each period; the last band includes
     * its upper edge.
     */
    public double[][] getPeriodPT(double[] edges) {
        List<double[]> periods = periods();
        double[][] r = new double[periods.size()][edges.length - 1];
        for (int i = 0; i < r.length; i++) {
            double[] values = periods.get(i);
            for (double v : values) {
                for (int k = 0; k < edges.length - 1; k++) {
                    boolean last = k == edges.length - 2;
                    if (v >= edges[k] && (v < edges[k + 1] || last && v <= edges[k + 1])) {
                        r[i][k] += 100.0 / values.length;
                        break;
                    }
                }
            }
        }
        return r;
    }

    /** Estimated HbA1c (%) from the mean glucose of the whole period: (mg/dL + 46.7) / 28.7. */
    public double getHBA1C() {
        double[] mbg = getPeriodMBG();
        return (mbg[mbg.length - 1] * 18.0 + 46.7) / 28.7;
    }

    /**
     * Low blood glucose index of the whole period (Kovatchev): the mean of 10 f(BG)^2 over the
     * readings where f(BG) = 1.509 ((ln BG[mg/dL])^1.084 - 5.381) is below zero.
     */
    public double getLBGI() {
        double[] values = periods().get(data.length);
        if (values.length == 0) {
            return Double.NaN;
        }
        double sum = 0;
        for (double v : values) {
            double f = 1.509 * (Math.pow(Math.log(v * 18.0), 1.084) - 5.381);
            if (f < 0) {
                sum += 10 * f * f;
            }
        }
        return sum / values.length;
    }

    /** Mean of each slot over the days that have a reading in it (NaN where none has). */
    public double[] getDailyTrendMean() {
        double[] r = new double[slots()];
        for (int s = 0; s < r.length; s++) {
            r[s] = mean(column(s));
        }
        return r;
    }

    /**
     * The p-th percentile (0..100, linear between the closest ranks) of each slot over the days
     * that have a reading in it (NaN where none has).
     */
    public double[] getDailyTrendPrctile(double p) {
        double[] r = new double[slots()];
        for (int s = 0; s < r.length; s++) {
            double[] values = column(s);
            if (values.length == 0) {
                r[s] = Double.NaN;
                continue;
            }
            Arrays.sort(values);
            double rank = p / 100.0 * (values.length - 1);
            int lo = (int) Math.floor(rank);
            int hi = (int) Math.ceil(rank);
            r[s] = values[lo] + (values[hi] - values[lo]) * (rank - lo);
        }
        return r;
    }

    private int slots() {
        return data.length == 0 ? 0 : data[0].length;
    }

    private double[] column(int slot) {
        List<Double> values = new ArrayList<>();
        for (double[] day : data) {
            if (slot < day.length && valid(day[slot])) {
                values.add(day[slot]);
            }
        }
        return toArray(values);
    }
}
