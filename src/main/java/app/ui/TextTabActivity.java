/*
 * Supplies the four tab titles and the tab layout resource as overrides of BottomTabActivity.
 */
package app.ui;

import com.yyhuu.yhoiptv.R;

public class TextTabActivity extends BottomTabActivity {

    @Override
    public String[] getContents() {
        return new String[]{"首页", "直播", "消息", "我的"};
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab;
    }
}
