/*
 * Shows a navigation page whose sections (interaction, health news, patients, assistant and
 * experts) are found by id in one layout. onCreate wires the fixed click handlers, caches the
 * health-news flipper and sends a GetMyNavigationTask. When it succeeds, update fills the expert,
 * assistant, patient and health-news sections from the reply. The role preference sets the
 * interaction title and whether the template button is shown.
 */
package com.veltefen.xuser.discovery.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.message.activity.ChatActivity;
import com.veltefen.xuser.message.activity.DocLibActivity;
import com.veltefen.xuser.mine.activity.CalTemplateCategoryListActivity;
import com.veltefen.xuser.mine.activity.RemindActivity;
import com.veltefen.xuser.mine.activity.SelectDateActivity;
import com.veltefen.xuser.mine.customer.CustomerManageActivity;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetMyNavigationTask;
import com.veltefen.xuser.network.http.HttpTask;

import java.util.ArrayList;

public class DiscoveryGuideActivity extends BaseActivity {
	/**
	 * Cached by the no-argument updateHealthInfos and filled by the list overload, so onCreate
	 * must run the first before any reply arrives.
	 */
	private ViewFlipper healthInfosFlipper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discovery_guide);
		
		setHeaderTitle("我的导航页");
		initInteractionItem();
		updateHealthInfos();
		
		// The request is sent only after the section views are wired, so update finds
		// healthInfosFlipper already set.
		sendHttpTask(new GetMyNavigationTask());
		
		View itemPatient = findViewById(R.id.patient_mgr);
		final DiscoveryGuideActivity activity = this;
		itemPatient.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(activity, CustomerManageActivity.class));
			}
		});
	}
	
	/**
	 * Wires the reminder buttons: view opens RemindActivity and create goes through
	 * SelectDateActivity. The template button is kept only for role 4.
	 */
	private void initInteractionItem() {
		View item = findViewById(R.id.interaction);
		ImageButton btnView = (ImageButton) item.findViewById(R.id.btnView);
		ImageButton btnCreate = (ImageButton) item.findViewById(R.id.btnCreate);
		ImageButton btnTpl = (ImageButton) item.findViewById(R.id.btnTpl);
		
		TextView itemTitle = (TextView) item.findViewById(R.id.item_title);
		int role = PreferenceHelper.getInt("com.veltefen.xuser.role");
		// Roles other than 4 and 5 keep the title from the layout.
		switch (role) {
			case 4:
				itemTitle.setText("日程提醒");
				break;
			case 5:
				itemTitle.setText("互动教育");
				break;
		}
		
		btnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DiscoveryGuideActivity.this, RemindActivity.class));
			}
		});
		
		btnCreate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DiscoveryGuideActivity.this, SelectDateActivity.class);
				// SelectDateActivity receives RemindActivity's class name as the page it was
				// opened from.
				intent.putExtra("com.nu.extra.from.page", RemindActivity.class.getName());
				startActivity(intent);
			}
		});
		
		int role2 = PreferenceHelper.getInt("com.veltefen.xuser.role");
		if (4 != role2) {
			// Any role other than 4 hides the template button, and no listener is set for it.
			btnTpl.setVisibility(View.GONE);
		} else {
			btnTpl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DiscoveryGuideActivity.this, CalTemplateCategoryListActivity.class);
					startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * Only wires "more" and caches the flipper; the news pages are added later by the list
	 * overload.
	 */
	private void updateHealthInfos() {
		View item = findViewById(R.id.health_info);
		TextView more = (TextView) item.findViewById(R.id.more);
		healthInfosFlipper = (ViewFlipper) item.findViewById(R.id.viewFlipper);
		
		more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DiscoveryGuideActivity.this, DocLibActivity.class);
				// The fixed tag id 60 and label are passed with the same extras the discovery tag
				// rows use.
				int root_tagid = 60;
				String name = "健康资讯";
				intent.putExtra("com.nu.extra.root_tagid",  root_tagid);
				intent.putExtra("com.nu.extra.root_tagname",  name);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Adds one flipper page per news item and stores each page's URL as a view tag, so a click
	 * opens the page that is showing.
	 */
	private void updateHealthInfos(ArrayList<GetMyNavigationTask.HealthNews> news) {
		int n = 0;
		for (GetMyNavigationTask.HealthNews ns : news) {
			View flp = LayoutInflater.from(this).inflate(R.layout.item_guide_healthinfo_flipper, null);
			ImageView img = (ImageView) flp.findViewById(R.id.image);
			TextView txt = (TextView) flp.findViewById(R.id.text);
			if (!TextUtils.isEmpty(ns.bthumb)) {
				DisplayImage(img, ns.bthumb);
			}
			
			txt.setText(ns.desc);
			flp.setTag(R.id.view_tag_url, ns.url);
			healthInfosFlipper.addView(flp);
			++n;
		}
		
		// Slide animations and a 3000 ms interval are set only when there are two or more pages;
		// with three items, each stays for 3 s.
		if (n > 1) {
			healthInfosFlipper.setInAnimation(this, R.anim.in_slide_right);
			healthInfosFlipper.setOutAnimation(this, R.anim.out_slide_left);
			healthInfosFlipper.setFlipInterval(3 * 1000);
		}
		
		healthInfosFlipper.startFlipping();
		healthInfosFlipper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View currentView = healthInfosFlipper.getCurrentView();
				if (currentView != null) {
					// The URL is read from the current child's tag, and a page with an empty URL
					// does nothing when clicked.
					String url = (String) currentView.getTag(R.id.view_tag_url);
					if (!TextUtils.isEmpty(url)) {
						Intent intent = new Intent(DiscoveryGuideActivity.this, WebViewActivity.class);
						intent.putExtra("com.nu.extra.url", url);
						startActivity(intent);
					}
				}
			}
		});
	}
	
	/**
	 * Fills the patient section with the monthly count, the title and a list of names.
	 */
	private void updatePatients(final GetMyNavigationTask task) {
		View item = findViewById(R.id.patient_mgr);
		TextView patientList = (TextView) item.findViewById(R.id.patientList);
		TextView monthTotal = (TextView) item.findViewById(R.id.monthTotal);
		TextView patientTotal = (TextView) item.findViewById(R.id.patientTotal);
		TextView title = (TextView) item.findViewById(R.id.item_title);
		
		monthTotal.setText("" + task.patients_month);
		title.setText(task.patients_title);
		
		// Highlight the count that follows the three-character prefix
		SpannableStringBuilder multiWord = new SpannableStringBuilder();
		multiWord.append("已干预");
		String num = task.patients_month + "";
		multiWord.append(num);
		ForegroundColorSpan color = new ForegroundColorSpan(0xfffdbd5c);
		// The span starts at 3, the length of the prefix, and covers just the number; for 12 it
		// colours characters 3 to 5 (end exclusive), and the suffix appended afterwards stays
		// uncoloured.
		multiWord.setSpan(color, 3, 3 + num.length(), 0);
		multiWord.append("人");
		patientTotal.setText(multiWord);
		
		String patients = "";
		// Every name is followed by a newline, including the last.
		for (GetMyNavigationTask.PatientInfo info : task.patients) {
			patients += info.name;
			patients += "\n";
		}
		patientList.setText(patients);
	}
	
	private void updateAssistant(final GetMyNavigationTask task) {
		View item = findViewById(R.id.assistant);
		// An assistUserId of 0 hides the whole assistant section.
		if (task.assistUserId == 0) {
			item.setVisibility(View.GONE);
		} else {
		
			TextView name = (TextView) item.findViewById(R.id.name);
			ImageView photo = (ImageView) item.findViewById(R.id.avatar);
			ImageView chat = (ImageView) item.findViewById(R.id.chat);
			ImageView call = (ImageView) item.findViewById(R.id.call);
			TextView title = (TextView) item.findViewById(R.id.item_title);
			
			name.setText(task.assistName);
			title.setText(task.assistTitle);
			if (!TextUtils.isEmpty(task.assistPhoto)) {
				DisplayImage(photo, task.assistPhoto);
			}
			
			if (task.assistUserId == 0) {
				chat.setEnabled(false);
			} else {
				chat.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(DiscoveryGuideActivity.this, ChatActivity.class);
						// The stored user is attached only if the local database has it; the
						// session id is always the assistant's user id, with category 1.
						User user = DAOFactory.getInstance().getUserDAO().getUser(task.assistUserId);
						if (user != null)
							intent.putExtra("com.nu.extra.user", user);
						
						intent.putExtra("com.nu.extra.msgcategory", 1);
						intent.putExtra("com.nu.extra.sessionid", task.assistUserId);
						startActivity(intent);
					}
				});
			}
			
			if (TextUtils.isEmpty(task.assistPhone)) {
				call.setEnabled(false);
			} else {
				call.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_DIAL opens the dialer with the number filled in; it does not
						// place the call.
						startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + task.assistPhone)));
					}
				});
			}
		}
	}
	
	/**
	 * The "more" link opens a fixed expert list page in WebViewActivity. Each expert row is
	 * appended to expertList and opens that expert's URL.
	 */
	private void updateExpertNews(ArrayList<GetMyNavigationTask.ExpertInfo> experts) {
		View item = findViewById(R.id.expert_news);
		LinearLayout ll = (LinearLayout) item.findViewById(R.id.expertList);
		TextView more = (TextView) item.findViewById(R.id.more);
		
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DiscoveryGuideActivity.this, WebViewActivity.class);
				String url = "http://api.health-app.example/experts/experts_list";
				intent.putExtra("com.nu.extra.url", url);
				startActivity(intent);
			}
		});
		
		for (int i = 0; i < experts.size(); ++i) {
			// ei is final so that each row's click listener keeps its own expert.
			final GetMyNavigationTask.ExpertInfo ei = experts.get(i);
			View ex = LayoutInflater.from(this).inflate(R.layout.item_guide_expert_item, null);
			TextView name = (TextView) ex.findViewById(R.id.name);
			ImageView photo = (ImageView) ex.findViewById(R.id.avatar);
			
			name.setText(ei.realname);
			if (!TextUtils.isEmpty(ei.photo)) {
				DisplayImage(photo, ei.photo);
			}
			
			ex.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DiscoveryGuideActivity.this, WebViewActivity.class);
					intent.putExtra("com.nu.extra.url", ei.url);
					startActivity(intent);
				}
			});
			
			ll.addView(ex);
		}
	}
	
	@Override
	public void update(HttpTask task) {
		// Only OK results are applied; on failure the sections keep their layout defaults.
		if (task.getResultCode() == HttpTask.ResultCode.OK) {
			if (task instanceof GetMyNavigationTask) {
				GetMyNavigationTask gmnt = (GetMyNavigationTask) task;
				updateExpertNews(gmnt.experts);
				updateAssistant(gmnt);
				updatePatients(gmnt);
				updateHealthInfos(gmnt.healthNews);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_discovery_guide, menu);
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is reported as handled without any other action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
