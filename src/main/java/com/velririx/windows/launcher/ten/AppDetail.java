/*
 * Holds one launcher entry: a color value, resource key, package, label, icon, system flag and
 * launch data.
 */
package com.velririx.windows.launcher.ten;

import android.content.Intent;

import java.io.Serializable;

public class AppDetail implements Serializable {
    public int bGColor;
    public String resId;
    public String packageName;
    public CharSequence label;
    public int appIcon;
    public boolean isSystemApp;
    // An Intent cannot be serialized: HomeActivity.saveData keeps it as its action.
    public transient Intent intent;
    public String action;
    public boolean isIconChanged;

    /**
     * Leaves every field at its default: null references, zero and false.
     */
    public AppDetail() {

    }


    public AppDetail(int bGColor, String resId, String packageName, int appIcon, boolean isSystemApp) {
        super();
        this.bGColor = bGColor;
        this.resId = resId;
        this.appIcon = appIcon;
        this.isSystemApp = isSystemApp;
        this.packageName = packageName;
    }
}
