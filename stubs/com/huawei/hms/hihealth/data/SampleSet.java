// Stand-in for Huawei Health Kit (com.huawei.hms.hihealth.data): the samples that a read returns.
package com.huawei.hms.hihealth.data;

import java.util.ArrayList;
import java.util.List;

public class SampleSet {

    private final List<SamplePoint> samplePoints = new ArrayList<>();

    public List<SamplePoint> getSamplePoints() {
        return samplePoints;
    }
}
