package com.daltenex.utils.bean;

/**
 * One choice of the server's question list ("question_feedback_enum"), with its selection state.
 */
public class ProblemListInfo {
    public String code;
    public String name;
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
