// Stand-in for Huawei Health Kit (com.huawei.hms.hihealth.data): a named field of a data type.
package com.huawei.hms.hihealth.data;

public class Field {

    private final String name;

    public Field(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
