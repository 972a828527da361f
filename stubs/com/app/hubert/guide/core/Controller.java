// Stand-in for NewbieGuide (com.app.hubert.guide.core): shows a labelled guide once. Each page dims the
// screen except around its highlighted views, shows its layout on top, and goes to the next page on a tap;
// the label is then recorded so the guide isn't shown again until resetLabel.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private final SharedPreferences prefs;
    private int current;
    private FrameLayout overlay;

    Controller(Builder builder) {
        this.builder = builder;
        this.prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void resetLabel(String label) {
        prefs.edit().remove(label).apply();
    }

    public void show() {
        if (builder.pages.isEmpty() || prefs.getBoolean(builder.label, false)) return;
        final ViewGroup content = builder.activity.findViewById(android.R.id.content);
        // Highlighted views are measured once laid out, so the page is shown after layout.
        content.post(() -> {
            if (builder.activity.isFinishing() || overlay != null) return;
            current = 0;
            showPage(content);
            prefs.edit().putBoolean(builder.label, true).apply();
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showPage(ViewGroup content) {
        if (overlay != null) content.removeView(overlay);
        if (current >= builder.pages.size()) {
            overlay = null;
            return;
        }
        GuidePage page = builder.pages.get(current);
        overlay = new GuideLayout(builder.activity, page, content);
        if (page.getLayoutRes() != 0) {
            LayoutInflater.from(builder.activity).inflate(page.getLayoutRes(), overlay, true);
        }
        overlay.setOnClickListener(v -> {
            current++;
            showPage(content);
        });
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Dims everything but the page's highlighted views. */
    private static final class GuideLayout extends FrameLayout {
        private final GuidePage page;
        private final ViewGroup content;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        GuideLayout(Activity activity, GuidePage page, ViewGroup content) {
            super(activity);
            this.page = page;
            this.content = content;
            paint.setColor(0xB3000000);
            setWillNotDraw(false);
            setClickable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            int[] origin = new int[2];
            int[] at = new int[2];
            content.getLocationInWindow(origin);
            for (View view : page.getHighLights()) {
                if (view == null || !view.isShown()) continue;
                view.getLocationInWindow(at);
                float left = at[0] - origin[0];
                float top = at[1] - origin[1];
                path.addRect(new RectF(left, top, left + view.getWidth(), top + view.getHeight()), Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }
    }
}
