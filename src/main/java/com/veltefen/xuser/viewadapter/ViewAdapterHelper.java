/*
 * Static helpers that fill an ImageView with a user's avatar. Each runs a UserAdapter for the id
 * and passes the avatar URL to ImageDisplay, using a fixed default image when the user has no
 * avatar. Nothing is shown when no User is found.
 */
package com.veltefen.xuser.viewadapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.model.User;
import com.veltefen.xuser.utils.ImageDisplay;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ViewAdapterHelper {
    public static void DisplayAvatar(FragmentActivity activity, ImageView imageView, int userid) {
        if (activity == null) {
            return;
        }

        if (imageView == null) {
            return;
        }

        // Only 0 is rejected here; a negative id still reaches UserAdapter, which returns no data,
        // so the callback exits on null.
        if (userid == 0) {
            return;
        }

        UserAdapter adapter = new UserAdapter(activity, imageView, userid, (a, v, data) -> {
            if (data == null) {
                return;
            }

            User user = (User) data;

            // An empty or null avatar falls back to the default head image.
            if (TextUtils.isEmpty(user.avatar)) {
                ImageDisplay.display((ImageView) v,
                        "http://www.app-host.example/statics/img/head.png");
            } else {
                ImageDisplay.display((ImageView) v, user.avatar);
            }
        });
        adapter.commit();
    }

    public static void DisplayRoundedAvatar(FragmentActivity activity, ImageView imageView, int userid,
                                            int radius) {
        if (activity == null) {
            return;
        }

        if (imageView == null) {
            return;
        }

        if (userid == 0) {
            return;
        }

        UserAdapter adapter = new UserAdapter(activity, imageView, userid, (a, v, data) -> {
            if (data == null) {
                return;
            }

            User user = (User) data;

            // The rounded image is set 50 ms later. The timer is subscribed on the io scheduler
            // and its tick is delivered on the main thread, where ImageDisplay touches the view;
            // radius is passed through unchanged.
            Observable.timer(50, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe(aLong -> {
                if (TextUtils.isEmpty(user.avatar)) {
                    ImageDisplay.displayRound((ImageView) v,
                            "http://www.app-host.example/statics/img/head_women.png", radius);
                } else {
                    ImageDisplay.displayRound((ImageView) v, user.avatar, radius);
                }
            });
        });
        adapter.commit();
    }
}
