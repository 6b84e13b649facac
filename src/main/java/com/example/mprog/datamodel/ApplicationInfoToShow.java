/*
 * Holds the display name, icon, package name and selection flag for one row. toApplicationInfo
 * keeps only the package name, which is all ApplicationInfo compares on.
 */
package com.example.mprog.datamodel;

import android.graphics.drawable.Drawable;

/**
 * A launcher app as one row of ManageAppActivity's list.
 */
public class ApplicationInfoToShow {
    private String name;
    private Drawable icon;
    private String packageName;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * There is no getter, so the package name leaves only through toApplicationInfo.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Each call builds a new object, so two calls give equal but distinct instances.
     */
    public ApplicationInfo toApplicationInfo() {
        return new ApplicationInfo(packageName);
    }
}
