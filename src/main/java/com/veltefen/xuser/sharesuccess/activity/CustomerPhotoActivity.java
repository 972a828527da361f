/*
 * Shows a paged list of photo records for the user id passed in the "userid" intent extra, loaded
 * with GetCustomerPhotoTask. onCreate requests page 1, and each load-more gesture increments page
 * and requests the next one. update() appends the returned objects to photoAry, which the adapter
 * reads by position. Each row shows a date with a status label, up to four thumbnails and an
 * optional description. Tapping a thumbnail returns that image's string in the "result" extra with
 * RESULT_OK and finishes the activity. The activity observes HTTP tasks from onCreate until
 * onDestroy.
 */
package com.veltefen.xuser.sharesuccess.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetCustomerPhotoTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.daltenex.widgets.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerPhotoActivity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private XListView xListView;
    private CustomerPhotoAdapter adapter = new CustomerPhotoAdapter();
    /**
     * A new task object is created for each request, and only its page differs between requests.
     */
    private GetCustomerPhotoTask getCustomerPhotoTask;
    /**
     * Defaults to 0 when the intent carries no "userid" extra.
     */
    private int userid;
    /**
     * Holds the rows accumulated across all loaded pages. It is reset only when a page-1 request
     * succeeds.
     */
    private JSONArray photoAry = new JSONArray();
    /**
     * The page number is 1-based. It is raised before a load-more request and lowered again if
     * that request fails.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_customer_photo);
        xListView = (XListView) findViewById(R.id.xListView);
        xListView.setXListViewListener(this);
        xListView.setAdapter(adapter);
        // Pull-to-refresh is off and load-more starts on. After this point, only the empty-page
        // branch in update() changes the load-more setting.
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(true);
        xListView.setOnItemClickListener(this);

        userid = getIntent().getIntExtra("userid", 0);

        getCustomerPhotoTask = new GetCustomerPhotoTask(userid, 0);
        getCustomerPhotoTask.setPage(page);
        // The first page is requested at once, so rows appear without any user gesture.
        HttpTasks.send(this, getCustomerPhotoTask);

    }

    @Override
    public void update(final HttpTask task) {
        if (task instanceof GetCustomerPhotoTask) {
            // Load-more is stopped for both success and failure so the list footer leaves its
            // loading state either way.
            xListView.stopLoadMore();
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                JSONArray photos = ((GetCustomerPhotoTask) task).photoAry;
                // The clear happens only after a successful page-1 response, so a failed refresh
                // keeps the rows already shown.
                if (page == 1) {
                    photoAry = new JSONArray();
                }
                // An empty page turns load-more off. page keeps the number of that empty request.
                if (photos.length() == 0) {
                    xListView.setPullLoadEnable(false);
                } else {
                    // Objects are copied one at a time. An entry that is not a JSON object throws,
                    // is logged and skipped, and the remaining entries are still appended.
                    for (int i = 0; i < photos.length(); i++) {
                        try {
                            JSONObject object = photos.getJSONObject(i);
                            photoAry.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The adapter is refreshed on every successful response, including an empty page.
                adapter.notifyDataSetChanged();
            } else if (page > 1) {
                page--;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next successful response replace photoAry instead of appending
        // to it.
        page = 1;
        getCustomerPhotoTask = new GetCustomerPhotoTask(userid, 0);
        getCustomerPhotoTask.setPage(page);
        HttpTasks.send(this, getCustomerPhotoTask);
    }

    @Override
    public void onLoadMore() {
        // page is incremented before sending so that update() sees the number of the pending
        // request when deciding whether to reset or roll back.
        page++;
        getCustomerPhotoTask = new GetCustomerPhotoTask(userid, 0);
        getCustomerPhotoTask.setPage(page);
        HttpTasks.send(this, getCustomerPhotoTask);
    }

    private class CustomerPhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows photoAry directly, so notifyDataSetChanged after each append
            // is enough to show new rows.
            return photoAry.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // A view holder pattern is used here: views are looked up once per inflated row,
            // stored in the tag, and reused when the list recycles the row.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_history_photo, null);
                holder.date = (TextView) view.findViewById(R.id.date);
                holder.imgLayout = (LinearLayout) view.findViewById(R.id.imageLayout);
                holder.img1 = (ImageView) view.findViewById(R.id.img1);
                holder.img2 = (ImageView) view.findViewById(R.id.img2);
                holder.img3 = (ImageView) view.findViewById(R.id.img3);
                holder.img4 = (ImageView) view.findViewById(R.id.img4);
                holder.des = (TextView) view.findViewById(R.id.desc);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Any JSONException aborts the rest of the binding. For example, a record without
            // "photos" gets its date set but keeps the images and description left over from the
            // recycled row.
            try {
                JSONObject data = photoAry.getJSONObject(position);
                // The date line is "photo_day(label)", where getState maps the status number to a
                // label. For example, status 2 produces the day followed by "(干预中)".
                holder.date.setText(data.getString("photo_day") + "(" + getState(data.getInt("status")) + ")");

                // The array is final because each thumbnail click listener captures it to read its
                // image string later.
                final JSONArray imgAry = data.getJSONArray("photos");
                int imgCount = imgAry.length();
                // With no images the strip is hidden but keeps its space, since INVISIBLE rather
                // than GONE is used.
                if (imgCount == 0) {
                    holder.imgLayout.setVisibility(View.INVISIBLE);
                } else if (imgCount == 1) {
                    holder.imgLayout.setVisibility(View.VISIBLE);
                    holder.img1.setVisibility(View.VISIBLE);
                    ImageDisplay.display(holder.img1, imgAry.getString(0));
                    // The listener is set again on every bind, so on a recycled row it reads the
                    // current record's array. If reading the string fails, RESULT_OK is still
                    // returned, but the intent has no "result" extra.
                    holder.img1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            try {
                                intent.putExtra("result", imgAry.getString(0));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    });
                    holder.img2.setVisibility(View.INVISIBLE);
                    holder.img3.setVisibility(View.INVISIBLE);
                    holder.img4.setVisibility(View.INVISIBLE);
                } else if (imgCount == 2) {
                    holder.imgLayout.setVisibility(View.VISIBLE);
                    holder.img1.setVisibility(View.VISIBLE);
                    ImageDisplay.display(holder.img1, imgAry.getString(0));
                    holder.img1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            try {
                                intent.putExtra("result", imgAry.getString(0));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    });
                    holder.img2.setVisibility(View.VISIBLE);
                    ImageDisplay.display(holder.img2, imgAry.getString(1));
                    holder.img2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            try {
                                intent.putExtra("result", imgAry.getString(1));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    });
                    holder.img3.setVisibility(View.INVISIBLE);
                    holder.img4.setVisibility(View.INVISIBLE);
                } else if (imgCount == 3) {
                    holder.imgLayout.setVisibility(View.VISIBLE);
                    holder.img1.setVisibility(View.VISIBLE);
                    ImageDisplay.display(holder.img1, imgAry.getString(0));
                    holder.img1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            try {
                                intent.putExtra("result", imgAry.getString(0));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    });
                    holder.img2.setVisibility(View.VISIBLE);
                    ImageDisplay.display(holder.img2, imgAry.getString(1));
                    holder.img2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            try {
                                intent.putExtra("result", imgAry.getString(1));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    });
                    holder.img3.setVisibility(View.VISIBLE);
                    ImageDisplay.display(holder.img3, imgAry.getString(2));
                    holder.img3.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            try {
                                intent.putExtra("result", imgAry.getString(2));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    });
                    holder.img4.setVisibility(View.INVISIBLE);
                } else if (imgCount == 4) {
                    holder.imgLayout.setVisibility(View.VISIBLE);
                    holder.img1.setVisibility(View.VISIBLE);
                    ImageDisplay.display(holder.img1, imgAry.getString(0));
                    holder.img1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            try {
                                intent.putExtra("result", imgAry.getString(0));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    });
                    holder.img2.setVisibility(View.VISIBLE);
                    ImageDisplay.display(holder.img2, imgAry.getString(1));
                    holder.img2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            try {
                                intent.putExtra("result", imgAry.getString(1));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    });
                    holder.img3.setVisibility(View.VISIBLE);
                    ImageDisplay.display(holder.img3, imgAry.getString(2));
                    holder.img3.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            try {
                                intent.putExtra("result", imgAry.getString(2));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    });
                    holder.img4.setVisibility(View.VISIBLE);
                    ImageDisplay.display(holder.img4, imgAry.getString(3));
                    holder.img4.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            try {
                                intent.putExtra("result", imgAry.getString(3));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    });
                }

                // getString throws when "des" is absent, so a record without that key ends binding
                // through the catch. The visibility is then left as the recycled row had it.
                if (!TextUtils.isEmpty(data.getString("des"))) {
                    // recycled rows may have hidden the description
                    holder.des.setVisibility(View.VISIBLE);
                    holder.des.setText(data.getString("des"));
                } else {
                    // GONE removes the description's space, so rows without text are shorter.
                    holder.des.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }

    }

    /**
     * Caches the child views of one row so getView avoids repeated findViewById calls on reused
     * rows.
     */
    private class ViewHolder {
        TextView date;
        LinearLayout imgLayout;
        ImageView img1;
        ImageView img2;
        ImageView img3;
        ImageView img4;
        TextView des;
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops task results from reaching an activity that has been destroyed. It
        // is paired with the add in onCreate.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    /**
     * Maps status codes 1, 2 and 3 to their three stage labels, and any other value to the "未知"
     * label.
     */
    private String getState(int status) {
        switch (status) {
            case 1:
                return "干预前";
            case 2:
                return "干预中";
            case 3:
                return "干预后";
            default:
                return "未知";
        }
    }
}
