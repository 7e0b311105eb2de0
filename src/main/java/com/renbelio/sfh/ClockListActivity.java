/*
 * Hosts ClockListFragment under a toolbar whose header shows the current user, their status circle
 * and a button with the number of location users. Pressing that button shows a progress dialog and
 * asks RestClient to load the location users. The answer arrives on the Otto bus as a
 * LocationUsersLoadedEvent or an ApiErrorEvent, and both dismiss the dialog. A loaded event either
 * opens UserListActivity, whose picked user comes back through onActivityResult, or switches the
 * user directly and refreshes the fragment and header. The bus subscription is held only from
 * onResume to onPause.
 */
package com.renbelio.sfh;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.NavUtils;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renbelio.sfh.rest.api.RestClient;
import com.renbelio.sfh.rest.api.UserStatus;
import com.renbelio.sfh.rest.event.ApiErrorEvent;
import com.renbelio.sfh.rest.event.LocationUsersLoadedEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class ClockListActivity extends AppCompatActivity {

    /**
     * These are the action_kind values that ClockListFragment puts in the result Intent when it
     * finishes this activity.
     */
    public static final int RETURNING_ACTION_KIND_SIGN_IN = 1;
    public static final int RETURNING_ACTION_KIND_SIGN_OUT = 2;
    public static final int RETURNING_ACTION_KIND_START_PAUSE = 3;
    public static final int RETURNING_ACTION_KIND_END_PAUSE = 4;
    public static final int RETURNING_ACTION_KIND_OFFSTANDARD = 5;
    public static final int RETURNING_ACTION_KIND_EXIT_OFFSTANDARD = 6;
    public static final int RETURNING_ACTION_KIND_SIGN_IN_LONG = 7;

    private ImageButton mTopToolBarGroupButton;
    private View mTopToolBarGroupView;
    private TextView mTopToolBarGroupTextView;
    private ProgressDialog mProgressDialog;
    private StatusCircleHelper mStatusDot;
    private View mStatusCircleView;


    public RestClient getRest() {
         return ((RenbeLioHandsApplication) getApplication()).getRest();
    }

    public Bus getBus() {
        return ((RenbeLioHandsApplication) getApplication()).getBus();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.clock_list_toolbar);
        mTopToolBarGroupButton = (ImageButton) findViewById(R.id.top_toolbarImageButtonGroup);
        mTopToolBarGroupView = findViewById(R.id.top_toolbarLayoutGroup);
        mTopToolBarGroupTextView = (TextView) findViewById(R.id.top_toolbarTextViewGroup);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // An exception from the fragment transaction is only printed, and the content frame then
        // has no fragment.
        try {
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.clock_list_content_frame, new ClockListFragment())
                    .commit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.progress_message));

        mStatusDot = new StatusCircleHelper(findViewById(android.R.id.content), false);
        mStatusCircleView = findViewById(R.id.app_bar_circle_shape);

        mTopToolBarGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDialog.show(); // dismissed in OnLocationUsersLoaded
                getRest().LoadLocationUsers(true, null);
            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        getBus().register(this);
        RefreshHeader();
    }

    /**
     * Re-reads everything from RestClient. With no user status the title is left as it was, but
     * the circle is still drawn. ShowChangeUserButton decides whether the group button is shown.
     */
    public void RefreshHeader() {
        // Update User full name and offstandard
        UserStatus u = getRest().mUserStatus;
        if (u != null)
            setTitle(u.getFormatedUserNameAndOffstandard());

        // Update User status circle
        mStatusDot.DrawUserStatusCircle(getRest().mLocation, u);

        // Add user button
        mTopToolBarGroupView.setVisibility(getRest().ShowChangeUserButton() ? View.VISIBLE : View.GONE);
        mTopToolBarGroupTextView.setText(String.valueOf(getRest().NoOfLocationUsers()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with register in onResume, so the @Subscribe methods run only while this activity
        // is in the foreground.
        getBus().unregister(this);
    }

    @Subscribe
    public void OnLocationUsersLoaded(LocationUsersLoadedEvent e) {
        mProgressDialog.dismiss();

        getRest().LocationUsersLoaded(e.GetUsers());
        // Request code 18 links this user list launch to the check in onActivityResult.
        if (e.GetInflateListOnReturn()) {
            Intent intent = new Intent(this, UserListActivity.class);
            startActivityForResult(intent, 18);
        } else {
            getRest().ChangeUserLocally(e.GetChangeToOnReturn());
            // Assumes the fragment added in onCreate is still in the content frame. Its buttons
            // depend on the user just switched to.
            ClockListFragment f = (ClockListFragment)getFragmentManager().findFragmentById(R.id.clock_list_content_frame);
            f.setButtonsVisibility();

            RefreshHeader();
        }
    }

    @Subscribe
    public void onApiError(ApiErrorEvent event) {

        mProgressDialog.dismiss();
        Toast.makeText(this, getString(R.string.api_error_message), Toast.LENGTH_SHORT).show();
        Log.e("Renbelio", event.getErrorMessage());

    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from the user list is handled. The header is not refreshed here;
        // onResume runs after this callback and calls RefreshHeader.
        if (requestCode == 18 && resultCode == Activity.RESULT_OK) {

            Bundle returnedData = data.getExtras();
            // The picked user arrives as JSON under "userStatus". Gson returns null for a null
            // string, and the check below skips that case.
            String result = returnedData.getString("userStatus");

            Gson gson = new Gson();
            UserStatus userStatus = gson.fromJson(result, UserStatus.class);

            if (userStatus != null) {
                getRest().ChangeUserLocally(userStatus.alphaNumId);
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_clock_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // After navigating up, the call still falls through to the superclass handler.
            NavUtils.navigateUpFromSameTask(this);
        }
        return super.onOptionsItemSelected(item);
    }

}
