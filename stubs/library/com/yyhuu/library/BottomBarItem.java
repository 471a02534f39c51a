// Stand-in for the maker's bottom-bar library (not served by any registry): one item of the bar,
// with only the members the app calls.
package com.yyhuu.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBarItem extends LinearLayout {
    public TextView title;
    public TextView unread;
    public View notifyDot;
    public TextView message;

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        title = new TextView(context);
        title.setText(a.getText(0));
        a.recycle();
        title.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{0xFFFF4081, Color.DKGRAY}));
        addView(title);
        unread = label(context);
        notifyDot = new View(context);
        notifyDot.setBackgroundColor(Color.RED);
        notifyDot.setVisibility(GONE);
        addView(notifyDot, new LayoutParams(16, 16));
        message = label(context);
    }

    public TextView label(Context context) {
        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.RED);
        label.setVisibility(GONE);
        addView(label);
        return label;
    }

    public void showNotify() {
        notifyDot.setVisibility(VISIBLE);
    }

    public void setMsg(String msg) {
        message.setText(msg);
        message.setVisibility(VISIBLE);
    }
}
