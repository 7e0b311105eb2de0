/*
 * Declares an activity with only the platform Activity defaults.
 */
package com.renbelio.sfh;

import android.app.Activity;

public class NfcActivity extends Activity {
}
