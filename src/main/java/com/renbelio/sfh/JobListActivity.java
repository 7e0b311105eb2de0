/*
 * Hosts a JobListFragment that lists workorders, units or operations, chosen by the int
 * "requestCode" extra of the launching intent, and titles the screen to match. The fragment reads
 * the same extra from this activity's intent, so both rely on the three MainActivity request
 * codes. A text filter forwards each edit to the fragment, and the toolbar's home button navigates
 * up.
 */
package com.renbelio.sfh;

import android.os.Bundle;
import androidx.core.app.NavUtils;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.renbelio.sfh.rest.api.RestClient;

public class JobListActivity extends AppCompatActivity {

    EditText filterText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_list);

        Bundle b = getIntent().getExtras();
        filterText = (EditText) findViewById(R.id.job_text_filter_wo);

        // Only workorder mode makes the filter field visible; the other modes leave it as the
        // layout defines it. With no extras, or a code matching none of the three, no title is set
        // here.
        if (b != null && b.getInt("requestCode") == MainActivity.REQUEST_WORKORDER) {
            filterText.setVisibility(View.VISIBLE);
            setTitle(R.string.title_activity_workorder_list);
        } else if (b != null && b.getInt("requestCode") == MainActivity.REQUEST_UNIT) {
            // Example: with current operation name "Weld" the title is the units-at string, a
            // space, then "Weld"; an empty name falls back to the plain unit list title.
            if (getRest().CurrentOperationName().isEmpty()) setTitle(R.string.title_activity_unit_list);
            else
                setTitle(getString(R.string.title_activity_units_at) + " " + getRest().CurrentOperationName());
        } else if (b != null && b.getInt("requestCode") == MainActivity.REQUEST_OPERATION) {
            setTitle(R.string.title_activity_operation_list);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.job_list_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A new fragment replaces the frame content on every onCreate; an exception from the
        // transaction is only printed, leaving the frame empty.
        try {
            getFragmentManager().beginTransaction()
                    .replace(R.id.job_list_content_frame, new JobListFragment())
                    .commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        filterText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String filterString = String.valueOf(s);

                // The fragment is looked up by its frame id on each edit instead of being kept
                // from onCreate. Filter works only in workorder mode, where the fragment has built
                // its workorder adapter.
                JobListFragment jobListFragment = (JobListFragment) getFragmentManager().findFragmentById(R.id.job_list_content_frame);
                jobListFragment.Filter(filterString);
            }
        });
    }

    protected RestClient getRest() {
        return ((RenbeLioHandsApplication) getApplication()).getRest();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_job_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        switch (itemId) {
            // Up navigation goes to the parent activity declared for this one; the call then falls
            // through to the superclass, whose result is returned.
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;

        }

        return super.onOptionsItemSelected(item);

    }
}
