package app.ui;

import a.b.k.k;
import a.l.d.c0;
import a.l.d.j0;
import a.l.d.m;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.yyhuu.library.BottomBarLayout;
import com.yyhuu.yhoiptv.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BottomTabActivity extends k {
    public ViewPager viewPager;
    public BottomBarLayout bottomBar;
    public List<TextFragment> fragments = new ArrayList<>();


    public abstract String[] getContents();

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        findViews();

        for (String content : getContents()) {
            m fragment = new TextFragment();
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            fragment.s0(bundle);
            fragments.add((TextFragment) fragment);
        }

        setupTabs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        getMenuInflater().inflate(R.menu.menu_demo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_clear_msg:
                bottomBar.c.get(3).D.setVisibility(View.GONE);
                break;
            case R.id.action_clear_notify:
                bottomBar.c.get(2).C.setVisibility(View.GONE);
                break;
            case R.id.action_clear_unread:
                bottomBar.i(0, 0);
                bottomBar.i(1, 0);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setupTabs() {

        viewPager.setAdapter(new TabPagerAdapter(p()));
        bottomBar.setViewPager(viewPager);

        bottomBar.i(0, 20);
        bottomBar.i(1, 1001);
        bottomBar.c.get(2).d();
        bottomBar.c.get(3).setMsg("NEW");
    }

    public void findViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        bottomBar = (BottomBarLayout) findViewById(R.id.bbl);
    }

    public class TabPagerAdapter extends j0 {

        public TabPagerAdapter(c0 fm) {
            super(fm);
        }

        @Override
        public int c() {
            return fragments.size();
        }

    }
}
