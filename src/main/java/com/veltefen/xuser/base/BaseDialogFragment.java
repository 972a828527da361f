/*
 * Base dialog fragment that captures the host activity, records the screen size and applies the
 * shared dialog style before any view exists. It then builds its view from the subclass's binding
 * and calls initData and then setListener once that view is attached. Every show overload adds the
 * fragment to a transaction and commits it allowing state loss, unless the three-argument form is
 * called with false.
 */
package com.veltefen.xuser.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBinding;

import com.veltefen.xuser.R;

public abstract class BaseDialogFragment<VB extends ViewBinding> extends DialogFragment {

    protected Activity mContext;
    protected VB mBinding;
    protected int mScreenWidth;
    private int mScreenHeight;

    @Override
    public void onAttach(@NonNull Context context) {
        // The cast expects the host context to be an Activity; any other context throws
        // ClassCastException here.
        mContext = (Activity) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        // Screen size is read in onCreate, before onCreateView, so subclasses can size their
        // dialog from mScreenWidth once their view is built.
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        setStyle(STYLE_NORMAL, R.style.common_selected_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater argument is ignored, so getViewBinding must inflate and return its own
        // binding; that binding's root becomes the dialog content.
        mBinding = getViewBinding();
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        setListener();
    }

    protected abstract VB getViewBinding();
    protected abstract void initData();
    protected abstract void setListener();

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        // This overload builds its own transaction and discards the commit id.
        FragmentTransaction ft = manager.beginTransaction();
        show(ft, tag, true);
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, String tag) {
        return show(transaction, tag, true);
    }

    public int show(@NonNull FragmentTransaction transaction, String tag, boolean allowStateLoss){
        transaction.add(this, tag);
        // Both public overrides pass true, so a show after the host saved its state does not
        // throw, although the added fragment may be lost on restore.
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }
}
