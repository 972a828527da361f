/*
 * Shows a three-step countdown splash: a background thread posts a tick to the handler once per
 * second, and each tick lowers cnt and replays a zoom-in animation on the number. When a tick
 * arrives with cnt already at 1, or the skip text is tapped, the activity finishes with result
 * code 2. onDestroy stops the thread and drops queued ticks so nothing touches the views
 * afterwards.
 */
package com.veltefen.xuser.mine.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;

public class WalkingLoadActivity extends FragmentActivity implements View.OnClickListener{
	
	private TextView timeText;
	private TextView jumpText;
	/**
	 * Remaining count; starting from 3, the first tick shows 2, the second shows 1 and the third
	 * finishes, so the screen closes about three seconds after creation.
	 */
	private int cnt = 3;
	private Thread runThread;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_walking_load);
		timeText=(TextView)findViewById(R.id.texttime);
		jumpText=(TextView)findViewById(R.id.textjump);
		jumpText.setOnClickListener(this);
		runThread  = new Thread(new MyThread());
		runThread.start();

		// The number shrinks from five times its size, straightens from -45 degrees and fades in,
		// all together over 500 ms; handleMessage replays the same set on each tick.
		ObjectAnimator animator = ObjectAnimator.ofFloat(timeText,"scaleX",5, 1f);
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(timeText,"scaleY",5, 1f);
		ObjectAnimator animator11 = ObjectAnimator.ofFloat(timeText,"rotation",-45f, 0);
		ObjectAnimator animator3 = ObjectAnimator.ofFloat(timeText,"alpha", 0.3f,0.5f,0.8f,1f);
		AnimatorSet set1 = new AnimatorSet();
		set1.play(animator2).with(animator).with(animator11).with(animator3);
		set1.setDuration(500);
		set1.start();
	}
	@Override 
    public void onResume() {  
        super.onResume();  
        //统计页面必须 
        UmengRegistry.analytics().onPageStart("WalkingLoadActivity");
    }  
    @Override 
    public void onPause() {  
       super.onPause();  
       //统计页面必须 
       UmengRegistry.analytics().onPageEnd("WalkingLoadActivity");
	} 
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		// Interrupting wakes the sleep with InterruptedException, which makes run return; removing
		// messages keeps already queued ticks from calling setText or finish after destroy.
		runThread.interrupt();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	public class MyThread implements Runnable{

		@Override
		public void run() {
			// Sends a countdown tick to the handler once per second
			while(true){
				try {
					Thread.sleep(1000);
					   Message msg =  new Message();
		                msg.what = 1;
		                handler.sendMessage(msg);
				} catch (InterruptedException e) {
					// Returning here is the only way the endless loop ends; any other exception is
					// swallowed and the loop keeps ticking.
					return;
				} catch (Exception e) {
				}
			}
		}
		
	}
	/**
	 * Built with the no-argument constructor, so it uses the looper of the thread constructing the
	 * activity, and handleMessage runs there rather than on runThread, which lets it touch the
	 * views.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				if(cnt>1){
				   cnt=cnt-1;
				   timeText.setText(""+cnt);
				   ObjectAnimator animator = ObjectAnimator.ofFloat(timeText,"scaleX",5, 1f);
				   ObjectAnimator animator2 = ObjectAnimator.ofFloat(timeText,"scaleY",5, 1f);
				   ObjectAnimator animator11 = ObjectAnimator.ofFloat(timeText,"rotation",-45f, 0);
				   ObjectAnimator animator3 = ObjectAnimator.ofFloat(timeText,"alpha", 0.3f,0.5f,0.8f,1f);
				   AnimatorSet set1 = new AnimatorSet();
				   set1.play(animator2).with(animator).with(animator11).with(animator3);
				   set1.setDuration(500);
				   set1.start();
				}else{
					Intent intent = new Intent();
					setResult(2, intent);
					finish();

				}
			}
			super.handleMessage(msg);
		}
		
	};
	@Override
	public void onClick(View view) {
		if(view==jumpText){
			Intent intent = new Intent();
					setResult(2, intent);
					finish();
		}
	}
}
