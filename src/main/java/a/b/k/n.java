package a.b.k;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

public class n {
    public static class e {
        public static boolean u0(Context context) {
            UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
            return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
        }
    }
}
