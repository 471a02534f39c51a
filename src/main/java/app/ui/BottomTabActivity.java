/*
 * Builds a swipeable tab screen in which a subclass supplies the layout and an array of strings.
 * onCreate turns each string into a TextFragment that holds it under the "content" argument.
 * setupTabs hands those fragments to the ViewPager through TabPagerAdapter, links the
 * BottomBarLayout to the pager and seeds demo badges that the options menu can clear. findViews
 * must run before setupTabs, which uses both views, and the fragments list must be filled before
 * the adapter is set so its count is right.
 */
package app.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yyhuu.library.BottomBarLayout;
import com.yyhuu.yhoiptv.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BottomTabActivity extends AppCompatActivity {
    public ViewPager viewPager;
    public BottomBarLayout bottomBar;
    /**
     * Filled once in onCreate with one fragment per getContents entry, in order; the adapter reads
     * it by position, so tab i shows string i.
     */
    public List<TextFragment> fragments = new ArrayList<>();


    public abstract String[] getContents();

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        findViews();

        for (String content : getContents()) {
            TextFragment fragment = new TextFragment();
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            fragment.setArguments(bundle);
            fragments.add(fragment);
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
        // Each case undoes one badge that setupTabs set: the message on item 3, the dot on item 2,
        // and the unread counts on items 0 and 1, which are reset to 0.
        switch (item.getItemId()) {
            case R.id.action_clear_msg:
                bottomBar.items.get(3).message.setVisibility(View.GONE);
                break;
            case R.id.action_clear_notify:
                bottomBar.items.get(2).notifyDot.setVisibility(View.GONE);
                break;
            case R.id.action_clear_unread:
                bottomBar.setUnread(0, 0);
                bottomBar.setUnread(1, 0);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setupTabs() {

        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        bottomBar.setViewPager(viewPager);

        // Items 0 to 3 are used here and in the menu handler, so the layout's bar needs at least
        // four items or items.get throws IndexOutOfBoundsException.
        bottomBar.setUnread(0, 20);
        bottomBar.setUnread(1, 1001);
        bottomBar.items.get(2).showNotify();
        bottomBar.items.get(3).setMsg("NEW");
    }

    public void findViews() {
        viewPager = findViewById(R.id.vp_content);
        bottomBar = findViewById(R.id.bbl);
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows the fragments list, so there is exactly one page per
            // getContents entry.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }
}
