/*
 * Plain holder for one drawer entry: its kind constant, drawable id and display title.
 */
package com.renbelio.sfh.menunavigation;

public class NavigationDrawerMenuItem {

    public int menuKind;
    int iconId;
    String title;

    public NavigationDrawerMenuItem(int menuKind, int iconId, String title) {
        this.menuKind = menuKind;
        this.iconId = iconId;
        this.title = title;
    }
}
