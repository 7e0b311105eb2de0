package com.renbelio.sfh;

import android.app.Fragment;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.renbelio.sfh.rest.api.RestClient;
import com.squareup.otto.Bus;

/**
 * A screen that shows one fragment under a toolbar, as activityjoblist/JobListActivity does; the
 * title is the activity's label, and a list fragment hands its pick back as the result.
 */
public abstract class FragmentHostActivity extends BaseThemeActivity {

    protected abstract Fragment NewFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setThemeFromPreferences();

        setContentView(R.layout.activity_fragment_host);

        Toolbar toolbar = (Toolbar) findViewById(R.id.host_toolbar);
        setToolbarTheme(toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.host_content_frame, NewFragment())
                    .commit();
        }
    }

    protected Fragment getContentFragment() {
        return getFragmentManager().findFragmentById(R.id.host_content_frame);
    }

    public RestClient getRest() {
        return ((RenbeLioHandsApplication) getApplication()).getRest();
    }

    public Bus getBus() {
        return ((RenbeLioHandsApplication) getApplication()).getBus();
    }

    // Up leaves without a pick, as back does.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
