/*
 * Base activity that picks a dark or light theme from the stored preference and offers helpers
 * that style widgets to match it. getThemeFromPreferences parses the saved setting into
 * nThemeSetting. setThemeFromPreferences applies the matching style and alert dialog style, then
 * resolves colorOnPrimary from the theme it just applied. setToolbarTheme and getEditTextWithTheme
 * read that state, so subclasses call setThemeFromPreferences first.
 */
package com.renbelio.sfh;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class BaseThemeActivity extends AppCompatActivity {
	/**
	 * Theme setting read from preferences; 0 means dark and any other value means light.
	 */
	protected int nThemeSetting = MainActivity.THEME_DEFAULT;
	protected int DarkStyle = R.style.Base_Theme_RenbeLioDark;
	protected int LightStyle = R.style.Base_Theme_RenbeLioLight;
	/**
	 * Set by setThemeFromPreferences to the dialog style that matches the chosen theme, for
	 * subclasses that build dialogs.
	 */
	protected int alertDialogStyle;
    protected int colorOnPrimary;
	

	protected  void getThemeFromPreferences( ) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		try {
			// The preference is stored as a string and every lookup uses the same default string,
			// so a missing key parses to THEME_DEFAULT. An empty stored string leaves
			// nThemeSetting unchanged.
			if (prefs.getString( PreferenceHandler.pref_key_theme_selection, String.valueOf( MainActivity.THEME_DEFAULT ) ) != null && prefs.getString( PreferenceHandler.pref_key_theme_selection, String.valueOf( MainActivity.THEME_DEFAULT ) ).length()>0 )
				nThemeSetting = Integer.valueOf(prefs.getString( PreferenceHandler.pref_key_theme_selection, String.valueOf( MainActivity.THEME_DEFAULT ) ));
		} catch ( Resources.NotFoundException e) {
			e.printStackTrace();
			nThemeSetting = MainActivity.THEME_DEFAULT;
		} catch ( NumberFormatException e) {
			e.printStackTrace();
			nThemeSetting = MainActivity.THEME_DEFAULT;
		}

	}

	
	protected void setThemeFromPreferences( ) {
		getThemeFromPreferences( );

		// theme setting 0 selects the dark theme
		if (nThemeSetting == 0) {
			setTheme(DarkStyle);
			alertDialogStyle = R.style.RenbeLioAlertDialogDark;

		} else {
			setTheme(LightStyle);
			alertDialogStyle = R.style.RenbeLioAlertDialogLight;
		}
		// Resolved after setTheme so the color comes from the style just applied.
		colorOnPrimary = getThemeColor( com.google.android.material.R.attr.colorOnPrimary);
	}

	


	protected void setToolbarTheme ( Toolbar toolbar ) {
		// Tints the navigation icon white or black to match the bar. A toolbar without an icon
		// gets only the colors and text style.
		Drawable tdr = toolbar.getNavigationIcon( );
		if (nThemeSetting == 0) {
			toolbar.setTitleTextColor(Color.WHITE);
			toolbar.setBackgroundColor(Color.DKGRAY);
			toolbar.setTitleTextAppearance(this, R.style.RenbeLioToolBarDark );
			if (tdr != null)
				tdr.setColorFilter( Color.WHITE, PorterDuff.Mode.MULTIPLY );
		} else {
			toolbar.setTitleTextColor(Color.BLACK);
			toolbar.setBackgroundColor(Color.LTGRAY);
			toolbar.setTitleTextAppearance(this, R.style.RenbeLioToolBarLight);
			if (tdr != null)
				tdr.setColorFilter( Color.BLACK, PorterDuff.Mode.MULTIPLY);
		}


	}


	/**
	 * Resolves the attribute against the current theme and returns its raw data, which for a color
	 * attribute is the ARGB color int. Passing true follows references down to the final value.
	 */
	protected int getThemeColor(int attribute) {
		TypedValue typedValue = new TypedValue();
		Resources.Theme theme = getTheme();
		theme.resolveAttribute (attribute, typedValue, true);
		return typedValue.data;
	}


	/**
	 * Builds an EditText whose text and hint both use the theme's colorSecondary.
	 */
	protected EditText getEditTextWithTheme( ) {
		EditText edit = new EditText(this);
		int colorAttr = getThemeColor(com.google.android.material.R.attr.colorSecondary);
		edit.setTextColor (colorAttr );
		edit.setHintTextColor (colorAttr);
		return edit;
	}
}
