// Stand-in for Huawei Health Kit (com.huawei.hms.hihealth.data): a kind of health data and its fields.
package com.huawei.hms.hihealth.data;

import java.util.Arrays;
import java.util.List;

public class DataType {

    public static final DataType DT_CONTINUOUS_STEPS_DELTA =
            new DataType("com.huawei.continuous.steps.delta", new Field("steps_delta"));

    private final String name;
    private final List<Field> fields;

    public DataType(String name, Field... fields) {
        this.name = name;
        this.fields = Arrays.asList(fields);
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }
}
