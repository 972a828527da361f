// Stand-in for Huawei Health Kit (com.huawei.hms.hihealth): reading health data fails, as no Huawei Health
// service is available here.
package com.huawei.hms.hihealth;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.hihealth.data.DataType;
import com.huawei.hms.hihealth.data.SampleSet;

public class DataController {

    public Task<SampleSet> readTodaySummation(DataType dataType) {
        return Task.failed(new ApiException(HiHealthStatusCodes.HEALTH_SERVICE_UNAVAILABLE));
    }
}
