// Stand-in for the iknow.android.utils library: keeps the application context.
package iknow.android.utils;

import android.content.Context;

public class BaseUtils {
    private static Context context;

    public static void init(Context context) {
        BaseUtils.context = context.getApplicationContext();
    }
}
