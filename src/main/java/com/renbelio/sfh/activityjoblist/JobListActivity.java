/*
 * Hosts a picker screen that lists workorders, units or operations, chosen by the integer
 * "requestCode" extra of the starting intent. onCreate sets the title from that code, installs the
 * toolbar and puts a JobListFragment into the content frame. It also wires the filter field so
 * that each text change is passed to the fragment's Filter. The fragment reads the same extra to
 * pick its adapter, and it returns the chosen item to the caller through setResult before
 * finishing.
 */
package com.renbelio.sfh.activityjoblist;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import com.renbelio.sfh.BaseThemeActivity;
import com.renbelio.sfh.MainActivity;
import com.renbelio.sfh.R;
import com.renbelio.sfh.RenbeLioHandsApplication;
import com.renbelio.sfh.rest.api.RestClient;

public class JobListActivity extends BaseThemeActivity {

    /**
     * Filter input; it is made visible here only for workorder selection, and its text is
     * forwarded to the fragment after each change.
     */
    EditText filterText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setThemeFromPreferences();

        setContentView(R.layout.activity_job_list);
        Bundle bundle = getIntent().getExtras();

        filterText = (EditText) findViewById(R.id.job_text_filter_wo);

        // JobListFragment.onCreateView repeats these same requestCode checks, so a new mode has to
        // be added in both places; with no extras or an unknown code no title is set here.
        if (bundle != null && bundle.getInt("requestCode") == MainActivity.REQUEST_WORKORDER) {
            // Workorder selection
            // show the filter field
            filterText.setVisibility(View.VISIBLE);

            setTitle(R.string.title_activity_workorder_list);
        } else if (bundle != null && bundle.getInt("requestCode") == MainActivity.REQUEST_UNIT) {
            // Unit selection
            if (getRest().CurrentOperationName().isEmpty()) {
                setTitle(R.string.title_activity_unit_list);
            } else {
                // add the operation if we have one
                setTitle(getString(R.string.title_activity_units_at) + " " + getRest().CurrentOperationName());
            }
        } else if (bundle != null && bundle.getInt("requestCode") == MainActivity.REQUEST_OPERATION) {
            // Operation selection
            setTitle(R.string.title_activity_operation_list);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.job_list_toolbar);
        setToolbarTheme(toolbar);
        setSupportActionBar(toolbar);
        // Both calls depend on setSupportActionBar above having made the toolbar the action bar.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        try {
            // The call uses replace rather than add, so the frame holds a single JobListFragment
            // even when onCreate runs again after recreation.
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.job_list_content_frame, new JobListFragment())
                    .commit();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        filterText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                String filter = String.valueOf(s);

                // The fragment is looked up on every change instead of being kept in a field, so
                // the call reaches whichever fragment currently sits in the frame.
                JobListFragment frag = (JobListFragment) getFragmentManager().findFragmentById(R.id.job_list_content_frame);
                // Only the workorder adapter reacts; in unit or operation mode Filter does
                // nothing.
                frag.Filter(filter);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

        });
    }

    /**
     * Returns the application-wide RestClient, whose current operation name feeds the unit title.
     */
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
        // Up (navigation home) clicked: navigate to the parent
        if (item.getItemId() == android.R.id.home) {
            // Goes to the parent activity, then still hands the item to super so the default
            // handling also runs.
            NavUtils.navigateUpFromSameTask(this);
        }

        return super.onOptionsItemSelected(item);
    }
}
