/*
 * Shows a bottom-anchored dialog with two navigation options, a health file and a health note,
 * plus a close button, and hands each option tap to a listener set by the host. The host calls
 * setOnItemListener, and when a listener is present an option tap runs the matching callback and
 * then dismisses the dialog. Without a listener the two options do nothing and the dialog stays
 * open. The dialog can't be cancelled by back press or outside tap, so it closes only through its
 * own buttons or a dismiss call from the host.
 */
package com.veltefen.xuser.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.veltefen.xuser.adapter.ItemProblemListAdapter;
import com.veltefen.xuser.base.BaseDialogFragment;
import com.veltefen.xuser.databinding.DialogPatientMoreBinding;
import com.daltenex.utils.bean.ProblemListInfo;

import java.util.List;

public class PatientDetailMoreDialog extends BaseDialogFragment<DialogPatientMoreBinding> {

    private Dialog mDialog;
    private List<ProblemListInfo> mList;
    private OnItemClickListener mListener;
    private ItemProblemListAdapter mAdapter;
    private int lastPosition = -1;
    private String scheduleId;
    private String schTime;
    private String scheduleTime;
    StringBuilder sb = new StringBuilder();

    public static PatientDetailMoreDialog newInstance() {
        Bundle bundle = new Bundle();
        PatientDetailMoreDialog dialogFragment = new PatientDetailMoreDialog();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void setListener() {

        // The listener is called before dismiss, so the host reacts while the fragment is still
        // attached; a null listener skips both calls.
        mBinding.stHealthFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onJumpFile();
                    dismiss();
                }
            }
        });

        mBinding.stHealthNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onJumpHealth();
                    dismiss();
                }
            }
        });

        mBinding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    @Override
    protected DialogPatientMoreBinding getViewBinding() {
        return DialogPatientMoreBinding.inflate(getLayoutInflater());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With cancelable set to false, back press and taps outside the window don't close the
        // dialog, leaving ivClose and the two options as the ways out.
        mDialog = super.onCreateDialog(savedInstanceState);
        mDialog.setCancelable(false);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        return mDialog;
    }

    public OnItemClickListener getOnItemListener() {
        return mListener;
    }

    public void setOnItemListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onJumpFile();

        void onJumpHealth();
    }

    /**
     * mDialog is assigned only in onCreateDialog, so this returns false both before the dialog is
     * first created and after it is hidden.
     */
    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

}
