// Stand-in for the maker's bottom-bar library (not served by any registry): the bar that holds the
// items and follows a ViewPager, with only the members the app calls.
package com.yyhuu.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BottomBarLayout extends LinearLayout {
    public List<BottomBarItem> items = new ArrayList<>();
    public ViewPager viewPager;

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            items.add((BottomBarItem) getChildAt(i));
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
        }
        select(0);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public void select(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == position);
        }
    }

    public void setUnread(int position, int unreadNum) {
        TextView unread = items.get(position).unread;
        unread.setText(String.valueOf(unreadNum));
        unread.setVisibility(unreadNum > 0 ? VISIBLE : GONE);
    }
}
