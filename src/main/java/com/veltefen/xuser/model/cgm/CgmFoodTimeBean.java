package com.veltefen.xuser.model.cgm;

/**
 * A meal-time chip of the CGM home (breakfast, lunch, ...); checked marks the chosen one.
 */
public class CgmFoodTimeBean {
    public String title;
    public String eatingType;
    private boolean checked;

    public CgmFoodTimeBean(String title, String eatingType, boolean checked) {
        this.title = title;
        this.eatingType = eatingType;
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
