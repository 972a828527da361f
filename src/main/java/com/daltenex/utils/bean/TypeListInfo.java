package com.daltenex.utils.bean;

/**
 * A type tab: its name and whether it is selected.
 */
public class TypeListInfo {
    public String name;
    private boolean checked;

    public TypeListInfo(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
