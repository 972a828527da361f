/*
 * Base fragment that builds its view from a subclass-supplied view binding and registers itself as
 * an HTTP task observer for its lifetime. It turns the user-visible hint and the resume/pause
 * callbacks into three hooks: onLazyLoad runs once on first visibility, and onResumeVisible and
 * onPauseInVisible run as a pair. Creation runs onCreate, then onCreateView, then onViewCreated,
 * which reports the initial visibility before calling initData and setListener. The private flags
 * are shared by setUserVisibleHint, onResume, onPause and onVisibleChange, and isOnResumeVisible
 * keeps the two paired hooks alternating. Header, logo and progress-dialog helpers assume the
 * layout contains the matching ids.
 */
package com.veltefen.xuser.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.HttpTaskQueue;
import com.veltefen.xuser.retrofit.Request;
import com.veltefen.xuser.retrofit.RetrofitManager;
import com.daltenex.utils.imageloader.core.DisplayImageOptions;
import com.daltenex.utils.imageloader.core.ImageLoader;

public abstract class BaseVBFragment<VB extends ViewBinding> extends Fragment implements View.OnClickListener, HttpObserver {

    protected static DisplayImageOptions imgOpts = new DisplayImageOptions.Builder()
            .cacheOnDisc(true).cacheInMemory(true).build();
    protected static ImageLoader imgLoader = ImageLoader.getInstance();
    public Context mContext;
    public Request httpRequest = RetrofitManager.getRetrofitManager().getApiService();
    protected VB mBinding;
    protected View rootView;
    protected HttpTaskQueue taskQueue = HttpTaskQueue.getInstance();
    protected BaseVBFragment mFragment;
    /**
     * isFirstVisible stays true until the first onVisibleChange, so onLazyLoad runs only once per
     * creation.
     */
    private boolean isFirstVisible = true;
    private boolean isVisible = false;
    /**
     * isFirstOnResume stays true until the first onResume; while it is true, onVisibleChange and
     * onPause fire neither paired hook, which leaves the first onResumeVisible to onResume.
     */
    private boolean isFirstOnResume = true;
    /**
     * Records which paired hook fired last, so onResumeVisible and onPauseInVisible cannot fire
     * twice in a row.
     */
    private boolean isOnResumeVisible = false;
    private Dialog pd;

    @Override
    public void onAttach(@NonNull Context mcontext) {
        super.onAttach(mcontext);
        this.mContext = mcontext;
        mFragment = this;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing is reported before the view exists; onViewCreated checks the hint itself once
        // the view has been created.
        if (getView() == null) {
            return;
        }
        // The hint is compared with the last reported state, so repeated hints with the same value
        // do not run the hooks again.
        if (this.isVisible != isVisibleToUser) {
            onVisibleChange(isVisibleToUser, isFirstVisible);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstVisible = true;
        isVisible = false;
        isFirstOnResume = true;
        isOnResumeVisible = false;
        // Registered here and removed in onDestroy, so update receives task results for the whole
        // span between the two.
        HttpTaskObserver.add(this);
    }

    protected abstract VB getViewBinding();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The subclass must build its own binding here, because the inflater and container passed
        // to onCreateView are not handed to it; rootView is what findViewById searches later.
        mBinding = getViewBinding();
        rootView = mBinding.getRoot();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Example: a fragment that is visible from the start gets onVisibleChange(true, true)
        // here. That runs onLazyLoad but not onResumeVisible, because onResume has not run yet;
        // onResume then fires onResumeVisible.
        if (getUserVisibleHint()) {
            onVisibleChange(true, isFirstVisible);
        }
        // This runs after the visibility report, so on a fragment that is visible at creation
        // onLazyLoad runs before initData and setListener.
        initData();
        setListener();
    }

    @Override
    public void onClick(View v) {

    }

    protected abstract void initData();

    protected void onLazyLoad() {

    }

    protected abstract void setListener();

    /**
     * Searches rootView, so this method and the header helpers only work after onCreateView.
     */
    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    protected void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstOnResume) {
            isFirstOnResume = false;
        }
        // Fires only when the fragment is also user-visible and the pair is currently in its
        // paused state.
        if (getUserVisibleHint() && !isOnResumeVisible) {
            isOnResumeVisible = true;
            onResumeVisible();
        }
    }

    protected void onResumeVisible() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipped before any onResume, and when the pair already reports hidden.
        if (!isFirstOnResume && isOnResumeVisible) {
            isOnResumeVisible = false;
            onPauseInVisible();
        }
    }

    protected void onPauseInVisible() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBinding = null;
        // Dismisses any open progress dialog so it does not outlive the fragment.
        cancelPd();
        HttpTaskObserver.remove(this);
        isFirstVisible = true;
        isVisible = false;
        isFirstOnResume = true;
    }

    @Override
    public void update(HttpTask task) {

    }

    public void showPd(String msg) {
        // If a dialog is already held it is kept, so msg is ignored until cancelPd clears pd.
        if (pd == null) {
            pd = CommonUtils.createProgressDialog(getContext(), msg);
            pd.show();
        }
    }

    public void cancelPd() {
        if (pd != null && pd.isShowing()) {
            pd.cancel();
        }
        // Cleared even when the dialog was not showing, so the next showPd builds a new one.
        pd = null;
    }

    /**
     * The isFirstVisible parameter carries the field's value from the caller; clearing the field
     * after onLazyLoad stops the hook from running again.
     */
    protected void onVisibleChange(boolean isVisible, boolean isFirstVisible) {
        this.isVisible = isVisible;
        if (isFirstVisible) {
            onLazyLoad();
            this.isFirstVisible = false;
        }
        // Paired hooks fire here only after the first onResume; visibility changes before that are
        // left to onResume and onPause.
        if (isVisible && !isFirstOnResume && !isOnResumeVisible) {
            isOnResumeVisible = true;
            onResumeVisible();
        }
        if (!isVisible && !isFirstOnResume && isOnResumeVisible) {
            isOnResumeVisible = false;
            onPauseInVisible();
        }
    }

    public void sendHttpTask(HttpTask task) {
        taskQueue.addTask(task);
    }

    protected void setHeaderTitle(String title) {
        TextView headerTxt = (TextView) findViewById(R.id.headerTitle);
        headerTxt.setText(title);
    }

    protected void showCustomerLogo(String logoUrl, int leftMargin) {
        if (logoUrl != null && !logoUrl.isEmpty()) {
            ImageView iv = (ImageView) findViewById(R.id.customer_logo);
            // A margin of zero or less keeps the layout's existing left margin. A positive margin
            // needs the logo's parent to be a RelativeLayout for the cast.
            if (leftMargin > 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                params.leftMargin = leftMargin;
                iv.setLayoutParams(params);
            }
            iv.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(logoUrl).into(iv);
        }
    }

    protected void hideLeftBtn() {
        findViewById(R.id.leftBtn).setVisibility(View.GONE);
    }

    protected void showRightBtn() {
        findViewById(R.id.rightBtn).setVisibility(View.VISIBLE);
    }

    protected void setLeftBtnImg(int res) {
        ImageButton btn = (ImageButton) findViewById(R.id.leftBtn);
        btn.setImageResource(res);
    }

    public void rightBtnClick(View view) {
    }

    protected void setRightBtnTxt(String txt) {
        Button btn = (Button) findViewById(R.id.rightTxtBtn);
        btn.setVisibility(View.VISIBLE);
        btn.setText(txt);
    }

    protected void setRightBtnImg(int res) {
        ImageView btn = (ImageView) findViewById(R.id.rightBtn);
        btn.setVisibility(View.VISIBLE);
        btn.setImageResource(res);
    }

    public static void DisplayImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

}
