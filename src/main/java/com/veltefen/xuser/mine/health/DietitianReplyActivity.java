/*
 * Shows a dietitian's reply, passed in through the launching Intent as text plus a JSON array of
 * up to three voice clips, and plays those clips through one shared MediaPlayer. onCreate builds
 * one row per clip with its stated length and a click handler that calls playVoice. playVoice
 * finds a cached file named from the URL or downloads it through FileResManager, then hands the
 * file to doWhenFileReady, which loads it asynchronously and swaps the row handlers for play/stop
 * toggles. onPrepared sets that row's real length and starts playback, while a per-row Runnable
 * refreshes the row every 100 ms. onCompletion returns the player and every row to idle; the
 * numPlay field tells these callbacks which row the player serves.
 */
package com.veltefen.xuser.mine.health;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.FileResManager;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.StringUtils;
import com.daltenex.utils.imageloader.cache.disc.naming.Md5FileNameGenerator;
import com.daltenex.utils.imageloader.utils.StorageUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 营养师回复的显示
 */
public class DietitianReplyActivity extends FragmentActivity implements OnClickListener,OnPreparedListener,OnCompletionListener{
	private TextView dietitianReplyNo,dietitianReply;
	private ImageView bgImg;
	private String reply = "";
	private ImageView hideImage;
	
	
	private LinearLayout voiceLayout;
	private String url1,url2,url3;
	private File file1,file2,file3;
	/**
	 * Set true in onPrepared for the row that finished loading; the toggle handlers and tick
	 * Runnables of a row do nothing until its flag is set.
	 */
	private boolean prepared1 = false;
	private boolean prepared2 = false;
	private boolean prepared3 = false;
	/**
	 * Created with the activity on the main thread, so the tick Runnables run on the UI thread;
	 * one Handler per row lets a row's ticks be cancelled without touching the others.
	 */
	private Handler handler1 = new Handler();
	private Handler handler2 = new Handler();
	private Handler handler3 = new Handler();
	/**
	 * Single player shared by all three rows; it is created in onCreate and released in onDestroy.
	 */
	private MediaPlayer player1;
	private LinearLayout layout1,layout2,layout3;
	private ImageView play1,play2,play3;
	private TextView time1,time2,time3;
	private ProgressBar progress1,progress2,progress3;
	/**
	 * Row number, 1 to 3, of the clip last requested through playVoice; read by the download
	 * callback and by onPrepared.
	 */
	private int numPlay;
	private String voiceReply = "";
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.activity_dietitian_reply, null);
		// Sizes the window from the stored width and height: 17/18 of the width and 24/27 of the
		// height, so 1080 by 1920 gives 1020 by 1706 after integer division.
		RelativeLayout.LayoutParams paramss = new RelativeLayout.LayoutParams(PreferenceHelper.getInt("com.veltefen.width") * 17 / 18, 
				PreferenceHelper.getInt("com.veltefen.height") * 24 / 27);
		paramss.addRule(RelativeLayout.ALIGN_BOTTOM, 0xffffffff);
		setContentView(view,paramss);
		dietitianReplyNo = (TextView)findViewById(R.id.dietitian_replay_no_text);
		dietitianReply = (TextView)findViewById(R.id.dietitian_replay_text);
		bgImg = (ImageView)findViewById(R.id.dietitian_replay_down_bg);
		hideImage = (ImageView)findViewById(R.id.dietitian_replay_down_arrow);
		hideImage.setOnClickListener(this);
		
		voiceLayout = (LinearLayout)findViewById(R.id.voiceLayout);
		layout1 = (LinearLayout)findViewById(R.id.linearLayout1);
		layout2 = (LinearLayout)findViewById(R.id.linearLayout2);
		layout3 = (LinearLayout)findViewById(R.id.linearLayout3);
		// Both listeners point at this activity, so clip end and load completion reach
		// onCompletion and onPrepared.
		player1 = new MediaPlayer();
		play1 = (ImageView)findViewById(R.id.fa_detail_ply1);
		time1 = (TextView)findViewById(R.id.fa_detail_time1);
		progress1 = (ProgressBar)findViewById(R.id.fa_detail_progress1);
		// A placeholder maximum; onPrepared replaces it with the clip duration in milliseconds so
		// progress can be set straight from the play position.
		progress1.setMax(1000);
		progress1.setProgress(0);
		player1.setOnCompletionListener(this);
		player1.setOnPreparedListener(this);
		
		play2 = (ImageView)findViewById(R.id.fa_detail_ply2);
		time2 = (TextView)findViewById(R.id.fa_detail_time2);
		progress2 = (ProgressBar)findViewById(R.id.fa_detail_progress2);
		progress2.setMax(1000);
		progress2.setProgress(0);
		

		play3 = (ImageView)findViewById(R.id.fa_detail_ply3);
		time3 = (TextView)findViewById(R.id.fa_detail_time3);
		progress3 = (ProgressBar)findViewById(R.id.fa_detail_progress3);
		progress3.setMax(1000);
		progress3.setProgress(0);
		
		
		
		Intent intent = getIntent();
		reply = intent.getStringExtra("DietitianReply");
		voiceReply = intent.getStringExtra("DiettitianVoiceReply");
		// The no-reply placeholder shows only when both extras are empty; text alone, voice alone
		// or both take the else branch.
		if((StringUtils.isEmpty(reply) && StringUtils.isEmpty(voiceReply))){
			dietitianReplyNo.setVisibility(View.VISIBLE);
			dietitianReply.setVisibility(View.INVISIBLE);
			voiceLayout.setVisibility(View.GONE);
			bgImg.setVisibility(View.VISIBLE);
		}else{
			dietitianReplyNo.setVisibility(View.INVISIBLE);
			bgImg.setVisibility(View.INVISIBLE);
			dietitianReply.setText(reply);
			dietitianReply.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(voiceReply)){
				try {
					// Each element must be an object with "url" and "du", where "du" is in seconds
					// as getTime reads it; one element with du 75 gives one row showing 01:15.
					JSONArray json = new JSONArray(voiceReply);
					if(json.length() > 0){
						voiceLayout.setVisibility(View.VISIBLE);
						// Only lengths 1 to 3 match a case; a longer array shows voiceLayout but
						// sets no row, so the rows keep their layout-file visibility and get no
						// handlers.
						switch(json.length()){
						case 1:
							url1 = json.getJSONObject(0).getString("url");
							// Unused rows get empty URLs and are hidden, so their buttons cannot
							// be reached.
							url2 = "";
							url3 = "";
							layout1.setVisibility(View.VISIBLE);
							layout2.setVisibility(View.GONE);
							layout3.setVisibility(View.GONE);
							time1.setText(getTime(json.getJSONObject(0).getInt("du")));
							play1.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									playVoice(url1,1);
								}
							});
							break;
						case 2:
							url1 = json.getJSONObject(0).getString("url");
							url2 = json.getJSONObject(1).getString("url");
							url3 = "";
							layout1.setVisibility(View.VISIBLE);
							layout2.setVisibility(View.VISIBLE);
							layout3.setVisibility(View.GONE);
							time1.setText(getTime(json.getJSONObject(0).getInt("du")));
							time2.setText(getTime(json.getJSONObject(1).getInt("du")));
							play1.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									playVoice(url1,1);
								}
							});
							play2.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									playVoice(url2,2);
								}
							});
							break;
						case 3:
							url1 = json.getJSONObject(0).getString("url");
							url2 = json.getJSONObject(1).getString("url");
							url3 = json.getJSONObject(2).getString("url");
							layout1.setVisibility(View.VISIBLE);
							layout2.setVisibility(View.VISIBLE);
							layout3.setVisibility(View.VISIBLE);
							time1.setText(getTime(json.getJSONObject(0).getInt("du")));
							time2.setText(getTime(json.getJSONObject(1).getInt("du")));
							time3.setText(getTime(json.getJSONObject(2).getInt("du")));
							play1.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									playVoice(url1,1);
								}
							});
							play2.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									playVoice(url2,2);
								}
							});
							play3.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									playVoice(url3,3);
								}
							});
							break;
						}
					}
				} catch (JSONException e) {
					// A malformed array or a missing key ends here; rows already filled before the
					// exception keep their state.
					e.printStackTrace();
				}
			}else{
				// A text-only reply hides the three rows.
				layout1.setVisibility(View.GONE);
				layout2.setVisibility(View.GONE);
				layout3.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Pairs with onPageEnd in onPause so analytics times each visit to this screen.
		UmengRegistry.analytics().onPageStart("DietitianReplyActivity");
	}
	
	@Override
	public void onPause(){
		super.onPause();
		UmengRegistry.analytics().onPageEnd("DietitianReplyActivity");
	}
	
	@Override
	protected void onDestroy() {
		// Pending ticks are removed before the player is released so no Runnable reads the
		// position of a released player.
		handler1.removeCallbacks(runable1);
		handler2.removeCallbacks(runable2);
		handler3.removeCallbacks(runable3);
		player1.release();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Routes back through finish so the exit animation below also applies.
			finish();
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0,R.anim.acitivity_down);
	}

	@Override
	public void onClick(View v) {
		if(v == hideImage){
			finish();
		}
	}

	
	/**
	 * Valid only while the player is idle, which onCompletion's reset ensures; prepareAsync
	 * returns at once and onPrepared follows later. All buttons stay disabled until onPrepared
	 * enables the loaded row. If opening fails, a toast is shown and the download-or-play handlers
	 * are left in place.
	 */
	private void doWhenFileReady(File file,int numPlay){
		try {
			player1.setDataSource(file.getPath());
			player1.prepareAsync();
			play1.setEnabled(false);
			play2.setEnabled(false);
			play3.setEnabled(false);
		} catch (Exception e) {
			ToastUtils.showLong(this,"音频文件打开失败");
			return;
		}
		
		// These toggles replace the download-or-play handlers until onCompletion puts those back.
		play1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!prepared1) {
					return;
				}
				if (player1.isPlaying()) {
					// A stop ends the clip as its completion does, so every row can be played
					// again.
					player1.pause();
					player1.seekTo(0);
					onCompletion(player1);
					progress1.setProgress(0);
					play1.setImageResource(R.drawable.ic_audio_canplay);
					try {
						handler1.removeCallbacks(runable1);
					} catch (Exception e) {
					}
					
				} else {
					// Any earlier tick is removed before a new one is posted so only one refresh
					// chain runs for the row.
					play1.setImageResource(R.drawable.ic_audio_canstop);
					player1.start();
					try {
						handler1.removeCallbacks(runable1);
					} catch (Exception e) {
					}
					handler1.postDelayed(runable1, 100);
				}
			}
		});
		
		play2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!prepared2) {
					return;
				}
				// player1 serves all rows, so this reports whatever clip is loaded, not only row
				// 2's.
				if (player1.isPlaying()) {
					player1.pause();
					player1.seekTo(0);
					onCompletion(player1);
					progress2.setProgress(0);
					play2.setImageResource(R.drawable.ic_audio_canplay);
					try {
						handler2.removeCallbacks(runable2);
					} catch (Exception e) {
					}
				} else {
					play2.setImageResource(R.drawable.ic_audio_canstop);
					player1.start();
					try {
						handler2.removeCallbacks(runable2);
					} catch (Exception e) {
					}
					handler2.postDelayed(runable2, 100);
				}
			}
		});
		
		play3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!prepared3) {
					return;
				}
				if (player1.isPlaying()) {
					player1.pause();
					player1.seekTo(0);
					onCompletion(player1);
					progress3.setProgress(0);
					play3.setImageResource(R.drawable.ic_audio_canplay);
					try {
						handler3.removeCallbacks(runable3);
					} catch (Exception e) {
					}
				} else {
					play3.setImageResource(R.drawable.ic_audio_canstop);
					player1.start();
					try {
						handler3.removeCallbacks(runable3);
					} catch (Exception e) {
					}
					handler3.postDelayed(runable3, 100);
				}
			}
		});
		
		
	}
	
	/**
	 * Reached when a clip ends and from the stop branch of each toggle. stop then reset returns
	 * the player to idle so the next setDataSource is accepted; every row's ticks, icon and bar
	 * are cleared and buttons re-enabled.
	 */
	@Override
	public void onCompletion(MediaPlayer arg0) {
		player1.stop();
		player1.reset();
		try {
			handler1.removeCallbacks(runable1);
		} catch (Exception e) {
		}
		play1.setImageResource(R.drawable.ic_audio_canplay);
		progress1.setProgress(0);
		try {
			handler2.removeCallbacks(runable2);
		} catch (Exception e) {
		}
		play2.setImageResource(R.drawable.ic_audio_canplay);
		progress2.setProgress(0);
		try {
			handler3.removeCallbacks(runable3);
		} catch (Exception e) {
		}
		play3.setImageResource(R.drawable.ic_audio_canplay);
		progress3.setProgress(0);
		
		play1.setEnabled(true);
		play2.setEnabled(true);
		play3.setEnabled(true);
		// Handlers go back to playVoice so the next tap loads its clip afresh.
		play1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				playVoice(url1,1);
			}
		});
		play2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				playVoice(url2,2);
			}
		});
		play3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				playVoice(url3,3);
			}
		});
	}
	
	@Override
	public void onPrepared(MediaPlayer arg0) {
		// Only the row in numPlay gets its real length; a duration of 83,500 ms gives 83 s, shown
		// as 01:23, with the bar maximum set to 83500.
		switch (numPlay) {
		case 1:
			prepared1 = true;
			int duration1 = player1.getDuration();
			int totalSec1 = duration1 / 1000;
			int min1 = totalSec1 / 60;
			int sec1 = totalSec1 % 60;
			progress1.setMax(duration1);
			play1.setEnabled(true);
			time1.setText(String.format("%02d:%02d", min1, sec1));
			break;
			
			
		case 2:
			prepared2 = true;
			int duration2 = player1.getDuration();
			int totalSec2 = duration2 / 1000;
			int min2 = totalSec2 / 60;
			int sec2 = totalSec2 % 60;
			progress2.setMax(duration2);
			play2.setEnabled(true);
			time2.setText(String.format("%02d:%02d", min2, sec2));
			
			break;
		case 3:
			prepared3 = true;
			int duration3 = player1.getDuration();
			int totalSec3 = duration3 / 1000;
			int min3 = totalSec3 / 60;
			int sec3 = totalSec3 % 60;
			progress3.setMax(duration3);
			play3.setEnabled(true);
			time3.setText(String.format("%02d:%02d", min3, sec3));
			break;
		}
		// Right after preparation the player is not yet playing, so the else branch runs and
		// playback starts without a second tap.
		if(numPlay == 1){
			if(player1.isPlaying()){
				player1.pause();
				player1.seekTo(0);
				progress1.setProgress(0);
				play1.setImageResource(R.drawable.ic_audio_canplay);
				try {
					handler1.removeCallbacks(runable1);
				} catch (Exception e) {
				}

			}else{
				play1.setImageResource(R.drawable.ic_audio_canstop);
				player1.start();
				try {
					handler1.removeCallbacks(runable1);
				} catch (Exception e) {
				}
				handler1.postDelayed(runable1, 100);
			}
		}else if(numPlay == 2){
			if(player1.isPlaying()){
				player1.pause();
				player1.seekTo(0);
				progress2.setProgress(0);
				play2.setImageResource(R.drawable.ic_audio_canplay);
				try {
					handler2.removeCallbacks(runable2);
				} catch (Exception e) {
				}

			}else{
				play2.setImageResource(R.drawable.ic_audio_canstop);
				player1.start();
				try {
					handler2.removeCallbacks(runable2);
				} catch (Exception e) {
				}
				handler2.postDelayed(runable2, 100);
			}
		}else if(numPlay == 3){
			if(player1.isPlaying()){
				player1.pause();
				player1.seekTo(0);
				progress3.setProgress(0);
				play3.setImageResource(R.drawable.ic_audio_canplay);
				try {
					handler3.removeCallbacks(runable3);
				} catch (Exception e) {
				}

			}else{
				play3.setImageResource(R.drawable.ic_audio_canstop);
				player1.start();
				try {
					handler3.removeCallbacks(runable3);
				} catch (Exception e) {
				}
				handler3.postDelayed(runable3, 100);
			}
		}
	}

	/**
	 * Reads the play position, moves the bar and clock, and posts itself again 100 ms later only
	 * while the player is playing, so the chain stops by itself when playback ends; 61,250 ms
	 * shows as 01:01.
	 */
	private Runnable runable1 = new Runnable() {
		@Override
		public void run() {
			if (!prepared1) {
				return;
			}
			int current1 = player1.getCurrentPosition();
			progress1.setProgress(current1);
			int totalSec1 = current1 / 1000;
			int min1 = totalSec1 / 60;
			int sec1 = totalSec1 % 60;
			time1.setText(String.format("%02d:%02d", min1, sec1));
			if (player1.isPlaying()) {
				handler1.postDelayed(this, 100);
			}

		}
	};
	
	/**
	 * Same refresh cycle as runable1, driving row 2's bar and clock.
	 */
	private Runnable runable2 = new Runnable() {
		@Override
		public void run() {
			if (!prepared2) {
				return;
			}
			int current2 = player1.getCurrentPosition();
			progress2.setProgress(current2);
			int totalSec2 = current2 / 1000;
			int min2 = totalSec2 / 60;
			int sec2 = totalSec2 % 60;
			time2.setText(String.format("%02d:%02d", min2, sec2));
			if (player1.isPlaying()) {
				handler2.postDelayed(this, 100);
			}

		}
	};
	
	/**
	 * Same refresh cycle as runable1, driving row 3's bar and clock.
	 */
	private Runnable runable3 = new Runnable() {
		@Override
		public void run() {
			if (!prepared3) {
				return;
			}
			int current3 = player1.getCurrentPosition();
			progress3.setProgress(current3);
			int totalSec3 = current3 / 1000;
			int min3 = totalSec3 / 60;
			int sec3 = totalSec3 % 60;
			time3.setText(String.format("%02d:%02d", min3, sec3));
			if (player1.isPlaying()) {
				handler3.postDelayed(this, 100);
			}

		}
	};
	
	
	/**
	 * Splits seconds into minutes and seconds: 125 gives 02:05; minutes above 99 print with more
	 * digits.
	 */
	private String getTime(int sec){
		return String.format("%02d:%02d", sec / 60, sec % 60);
	}
	
	/**
	 * numPlay is stored first because both the download callback and onPrepared read it later. The
	 * cache file lives in the StorageUtils cache directory under a name the generator derives from
	 * the URL; if it exists the download is skipped.
	 */
	private void playVoice(String url,int numPlay){
		this.numPlay = numPlay;
		file1 = new File(StorageUtils.getCacheDirectory(this, true), new Md5FileNameGenerator().generate(url));
		if (!file1.exists()) {
			FileResManager.getInstance().get(url,new FileResManager.DownloadListener() {
				@Override
				public void onDownloadEnd(int code, String filepath) {
					// Success needs code 0, a non-empty path and an existing file; any other
					// outcome shows the download-failed toast and leaves the row idle.
					if(code == 0 && filepath.length() != 0){
						final File file = new File(filepath);
						if (!file.exists()) {
							ToastUtils.showLong(DietitianReplyActivity.this,"音频文件下载失败");
						} else {
							// Uses the field rather than the parameter, so the row in numPlay when
							// the download ends is the one loaded.
							doWhenFileReady(file,DietitianReplyActivity.this.numPlay);
						}
					}else{
						ToastUtils.showLong(DietitianReplyActivity.this,"音频文件下载失败");
					}
				}
			});
		} else {
			doWhenFileReady(file1,numPlay);
		}
	}

	
}
