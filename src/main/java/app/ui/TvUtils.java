/*
 * Reports whether the device runs in television UI mode by asking the system UiModeManager for its
 * current mode type.
 */
package app.ui;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

public class TvUtils {
    public static boolean isTv(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
