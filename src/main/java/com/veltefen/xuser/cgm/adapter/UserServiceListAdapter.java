/*
 * Lists a user's service periods. Each row shows begin_day and end_day joined by a dash, plus a
 * status label chosen by serve_status. Status "0" and "1" show red text with no tap action. Status
 * "2" shows a green label that opens the entry's pdf_url with an ACTION_VIEW intent, or shows a
 * toast when the address is empty or no app can open it. For any other value the label's text and
 * colour are not set on that bind, though its click listener is still cleared.
 */
package com.veltefen.xuser.cgm.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.model.UserServiceListInfo;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.StringUtils;

import java.util.List;

public class UserServiceListAdapter extends RecyclerView.Adapter<UserServiceListAdapter.ViewHolder> {
    private Context mContext;
    private final List<UserServiceListInfo> mList;
    private ActionListener mActionListener;

    public UserServiceListAdapter( Context context, List<UserServiceListInfo> list ){
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        View view = LayoutInflater.from(mContext).inflate( R.layout.item_service_list, parent, false );
        ViewHolder holder = new ViewHolder( view );

        return holder;
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position ) {
        holder.itemView.setTag( position );

        UserServiceListInfo info = mList.get( position );

        holder.tv_time.setText( info.begin_day + "-" + info.end_day );
        String serve_status = info.serve_status;
        // The listener is cleared first so a recycled row that last showed status "2" does not
        // keep opening another entry's report.
        holder.tv_look.setOnClickListener( null );
        // Putting the literal first means a null serve_status matches no branch instead of
        // throwing.
        if( "0".equals(serve_status) ){
            holder.tv_look.setTextColor(Color.parseColor("#fffd4d43"));
            holder.tv_look.setText("未生成");
        }else if( "1".equals( serve_status ) ){
            holder.tv_look.setTextColor(Color.parseColor("#fffd4d43"));
            holder.tv_look.setText("进行中");
        }else if( "2".equals( serve_status ) ){
            holder.tv_look.setTextColor(Color.parseColor("#ff08c2a9"));
            holder.tv_look.setText("查看");

            holder.tv_look.setOnClickListener( view -> {
                // The entry is looked up again when the label is tapped, using the position from
                // bind; an empty pdf_url stops here with a toast, so no intent is sent with an
                // empty address.
                if( StringUtils.isEmpty( mList.get( position ).pdf_url ) ){
                    ToastUtils.show( mContext ,"报告还未生成，请稍后再试");
                    return;
                }

                Uri.parse(mList.get( position ).pdf_url);
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData( Uri.parse( mList.get( position ).pdf_url ) );
                // FLAG_ACTIVITY_NEW_TASK lets the intent start from mContext even when it is not
                // an Activity context.
                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                // startActivity throws ActivityNotFoundException when no installed app handles the
                // address; catching it turns that into a toast instead of a crash.
                try {
                    mContext.startActivity( intent );
                }catch( ActivityNotFoundException e ){
                    ToastUtils.show( mContext ,"没有可用的应用程序来查看PDF");
                }
            } );
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setActionListener( ActionListener actionListener ){
        mActionListener = actionListener;
    }

    /**
     * The two text views are found once per inflated row, and every later bind reuses them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_time;
        private final TextView tv_look;

        private TextView tv_bodyFatRate;

        private ImageView iv_check;
        public ViewHolder( View view ){
            super(view);

            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_look = (TextView) view.findViewById(R.id.tv_look);
        }
    }

    public interface ActionListener {
        void onEditChanged( boolean mEditable );
        void onCheckedItem( int position );

        void onCheckedAll( Drawable drawable );
    }
}
