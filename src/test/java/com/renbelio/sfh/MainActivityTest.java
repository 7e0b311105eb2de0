package com.renbelio.sfh;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsTheLocationUserAndStatusItems() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !MainActivity.mStatusInfo.isEmpty());
        assertEquals("Sewing line 1", activity.getTitle().toString());
        assertEquals("Standard", ((TextView) activity.findViewById(R.id.bottom_standard_status)).getText().toString());
    }
}
