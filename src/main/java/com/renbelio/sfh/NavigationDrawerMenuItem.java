/*
 * Holds one drawer entry; an iconId of 0 or less shows no icon.
 */
package com.renbelio.sfh;

public class NavigationDrawerMenuItem {
	int menuKind;
	int iconId;
	String title;
	
	public NavigationDrawerMenuItem(int kind,int icon,String title){
		this.menuKind=kind;
		this.iconId=icon;
		this.title=title;
	}
}
