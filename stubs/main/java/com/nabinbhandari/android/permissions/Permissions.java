// Stand-in for the com.nabinbhandari.android.permissions library: checks the permissions' current state, asks nothing.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class Permissions {

    public static void check(Context context, String[] permissions, String rationale, Options options, PermissionHandler handler) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            handler.onGranted();
        } else {
            handler.onDenied(context, denied);
        }
    }

    public static class Options {
        /**
         * The title is dropped in this stub, whereas the library keeps it for its rationale
         * dialog.
         */
        public Options setRationaleDialogTitle(String title) {
            return this;
        }
    }
}
