/*
 * Robolectric tests that build TextTabActivity through setup and check that its bottom bar matches
 * the pager and the options menu. The first test checks the titles, the marks shown at start and
 * the selection, then moves the selection by clicking an item and by changing the pager page. The
 * second test checks that each of the three menu actions hides one kind of mark.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.yyhuu.library.BottomBarItem;
import com.yyhuu.yhoiptv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class TextTabActivityTest {
    /**
     * JUnit makes a new test instance per method, so each test gets a freshly built activity.
     */
    TextTabActivity activity = Robolectric.buildActivity(TextTabActivity.class).setup().get();

    BottomBarItem item(int position) {
        // BottomBarLayout fills items in child order, so a position here is also the pager page
        // index.
        return activity.bottomBar.items.get(position);
    }

    @Test
    public void tabsShowPagesAndMarks() {
        assertEquals("首页", activity.fragments.get(0).textView.getText().toString());
        assertEquals("首页", item(0).title.getText().toString());
        assertTrue(item(0).isSelected());
        assertEquals("20", item(0).unread.getText().toString());
        // The count is expected in full as 1001, with no shortening.
        assertEquals("1001", item(1).unread.getText().toString());
        assertEquals(View.VISIBLE, item(1).unread.getVisibility());
        assertEquals(View.VISIBLE, item(2).notifyDot.getVisibility());
        assertEquals("NEW", item(3).message.getText().toString());
        assertEquals(View.VISIBLE, item(3).message.getVisibility());

        // The click runs the item's listener, which sets the pager page; the pager's page listener
        // then moves the selection.
        item(2).performClick();
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertTrue(item(2).isSelected());
        assertEquals(false, item(0).isSelected());

        // Tests the other direction: a page change made directly on the pager must also move the
        // selection.
        activity.viewPager.setCurrentItem(1);
        assertTrue(item(1).isSelected());
        assertEquals("直播", activity.fragments.get(1).textView.getText().toString());
    }

    @Test
    public void menuClearsMarks() {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals(3, menu.size());

        activity.onOptionsItemSelected(menu.findItem(R.id.action_clear_msg));
        assertEquals(View.GONE, item(3).message.getVisibility());
        activity.onOptionsItemSelected(menu.findItem(R.id.action_clear_notify));
        assertEquals(View.GONE, item(2).notifyDot.getVisibility());
        activity.onOptionsItemSelected(menu.findItem(R.id.action_clear_unread));
        // Clearing unread is expected to hide the counts on both the first and the second tab.
        assertEquals(View.GONE, item(0).unread.getVisibility());
        assertEquals(View.GONE, item(1).unread.getVisibility());
    }
}
