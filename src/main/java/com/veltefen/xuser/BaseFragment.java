/*
 * Abstract base fragment holding setup shared by subclasses. It registers with HttpTaskObserver
 * from onCreate until onDestroy, so the HttpObserver update callback can reach it. It keeps the
 * host context and BaseActivity from onAttach and caches the root view built by initViews across
 * view recreation. It also offers helpers for toasts, a lazily created progress dialog, queuing
 * HTTP tasks and a common header with title, logo and left/right buttons. Subclasses implement
 * initViews and must assign rootView there.
 */
package com.veltefen.xuser;

import android.app.Activity;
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

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.HttpTaskQueue;
import com.veltefen.xuser.retrofit.Request;
import com.veltefen.xuser.retrofit.RetrofitManager;
import com.daltenex.utils.imageloader.core.DisplayImageOptions;
import com.daltenex.utils.imageloader.core.ImageLoader;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, HttpObserver {
	/**
	 * Set only when the host is a BaseActivity; otherwise it stays null.
	 */
	protected BaseActivity activity;
	/**
	 * The last long toast, kept so toastL can cancel it before showing the next one.
	 */
	private Toast toast;
	/**
	 * Assigned by the subclass in initViews and reused by onCreateView and findViewById.
	 */
	protected View rootView;
	public Context context;
	/**
	 * Created on the first showPd call and reused afterwards.
	 */
	private Dialog pd;
	/**
	 * 使用ImageLoader,加入设置,显示图片的类
	 */
	protected static DisplayImageOptions imgOpts = new DisplayImageOptions.Builder().cacheOnDisc(true)
			.cacheInMemory(true).build();
	/**
	 * Static, so all fragments share one loader and one options object.
	 */
	protected static ImageLoader imgLoader = ImageLoader.getInstance();

	/**
	 * The API service is obtained once per fragment instance, at construction.
	 */
	public Request httpRequest = RetrofitManager.getRetrofitManager().getApiService();


	protected HttpTaskQueue taskQueue = HttpTaskQueue.getInstance();

	public BaseFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the remove call in onDestroy; without it the fragment would stay registered
		// after being destroyed.
		HttpTaskObserver.add(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Uses the Activity overload of onAttach, so context is available from attach onward.
		context = activity;
		if (activity instanceof BaseActivity) {
			this.activity = (BaseActivity) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On view recreation, the cached root is detached from its old parent first, because
		// adding a view that still has a parent throws IllegalStateException. If initViews leaves
		// rootView null, the fragment has no view.
		if (null != rootView) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (null != parent) {
				parent.removeView(rootView);
			}
		} else {
			initViews(inflater, container);
		}
		return rootView;
	}

	/**
	 * fragment中获取控件的方法.
	 */
	protected View findViewById(int id) {
		// Works only after rootView is assigned; before that this throws NullPointerException.
		return rootView.findViewById(id);
	}

	public void toast(String text) {
		// Unlike toastL, this does not cancel an earlier toast, so messages queue up.
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	public void toastL(String text) {
		if (toast != null)
			toast.cancel();
		toast = Toast.makeText(getActivity(), text, Toast.LENGTH_LONG);
		toast.show();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		HttpTaskObserver.remove(this);
		if (null != pd && pd.isShowing()) {
			pd.dismiss();
		}
	}

	public void showPd(String msg) {
		// msg is used only when the dialog is first created; later calls keep the first message.
		if (null == pd) {
			pd = CommonUtils.createProgressDialog(getContext(), msg);
		}
		if (!pd.isShowing()) {
			pd.show();
		}
	}

	public void cancelPd() {
		if (null != pd && pd.isShowing()) {
			pd.cancel();
		}
	}

	/**
	 * 加入任务队列
	 */
	protected void sendHttpTask(HttpTask task) {
		taskQueue.addTask(task);
	}

	protected void setHeaderTitle(String title) {
		// The header helpers assume the layout contains these ids with these view types; a missing
		// id gives NullPointerException and a wrong type gives ClassCastException.
		TextView mheaderTitle = (TextView) this.findViewById(R.id.headerTitle);
		mheaderTitle.setText(title);
	}

	protected void showCustomerLogo(String logoPath, int margin) {
		// A null or empty path leaves the logo unchanged. The margin is applied only when positive
		// and requires RelativeLayout parameters.
		if (null != logoPath && !logoPath.isEmpty()) {
			ImageView image = (ImageView) findViewById(R.id.customer_logo);
			if (margin > 0) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
				params.leftMargin = margin;
				image.setLayoutParams(params);
			}
			image.setVisibility(View.VISIBLE);
			Glide.with(context).load(logoPath).into(image);
		}
	}

	protected void hideLeftBtn() {
		View leftBtn = findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.GONE);
	}

	protected void showRightBtn() {
		View rightBtn = findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.VISIBLE);
	}

	protected void setLeftBtnImg(int imgId) {
		ImageButton leftBtn = (ImageButton) findViewById(R.id.leftBtn);
		leftBtn.setImageResource(imgId);
	}

	protected void setRightBtnTxt(String value) {
		Button rightTxtBtn = (Button) findViewById(R.id.rightTxtBtn);
		rightTxtBtn.setVisibility(View.VISIBLE);
		rightTxtBtn.setText(value);
	}

	protected void setRightBtnImg(int resId) {
		ImageView rightBtn = (ImageView) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setImageResource(resId);
	}

	protected abstract void initViews(LayoutInflater inflater, ViewGroup container);

	@Override
	public void onClick(View v) {
	}

	/**
	 * Empty hooks for subclasses to override.
	 */
	public void rightBtnClick(View v) {
	}

	/**
	 * Default HttpObserver callback that ignores finished tasks.
	 */
	@Override
	public void update(HttpTask task) {
	}

}
