/*
 * Shows the clock actions for the current user (sign in, sign out, pause, end pause and leave
 * offstandard) along with a list of offstandards, and reports the chosen action back to the
 * hosting activity. Each action is wired twice, to a row view and to its ImageButton, and both
 * call the same handler. Most handlers put an action_kind from ClockListActivity's constants into
 * a result Intent, set RESULT_OK and finish the activity. Whichever screen started it then acts on
 * the choice. setButtonsVisibility decides from RestClient state which actions are visible.
 */
package com.renbelio.sfh;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.renbelio.sfh.rest.api.Offstandard;
import com.renbelio.sfh.rest.api.RestClient;
import com.squareup.otto.Bus;

public class ClockListFragment extends Fragment {

    private OffstandardListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * These row views are kept so setButtonsVisibility can toggle them. They stay null until
     * onCreateView runs.
     */
    private View exitOffstandard;
    private View signIn;
    private View signOut;
    private View exitPause;
    private View pause;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout;
        layout = inflater.inflate(R.layout.fragment_clock_list, container, false);

        // signOut is kept in a field for visibility changes; its ImageButton is needed only for
        // the listener.
        signOut = layout.findViewById(R.id.fragment_clocklist_signout);
        signOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignOutClicked();
            }
        });

        ImageButton signOutButton = (ImageButton)layout.findViewById(R.id.fragment_clocklist_signout_button);
        signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignOutClicked();
            }
        });

        signIn = layout.findViewById(R.id.fragment_clocklist_signin);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignInClicked();
            }
        });

        // Returning true consumes the long press, so the click listener does not also fire.
        signIn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SignInLongClicked();
                return true;
            }
        });

        ImageButton signInButton = (ImageButton)layout.findViewById(R.id.fragment_clocklist_signin_button);

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignInClicked();
            }
        });

        signInButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SignInLongClicked();
                return true;
            }
        });

        pause = layout.findViewById(R.id.fragment_clocklist_pause);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnterPauseClicked();
            }
        });

        ImageButton pauseButton = (ImageButton)layout.findViewById(R.id.fragment_clocklist_pause_button);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnterPauseClicked();
            }
        });

        exitPause = layout.findViewById(R.id.fragment_clocklist_exit_pause);
        exitPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitPauseClicked();
            }
        });

        ImageButton exitPauseButton = (ImageButton)layout.findViewById(R.id.fragment_clocklist_exit_pause_button);
        exitPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitPauseClicked();
            }
        });

        exitOffstandard = layout.findViewById(R.id.fragment_clocklist_exit_offstandard);
        exitOffstandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitOffstandardClicked();
            }
        });

        ImageButton exitOffstandardButton = (ImageButton)layout.findViewById(R.id.fragment_clocklist_exit_offstandard_button);
        exitOffstandardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitOffstandardClicked();
            }
        });

        recyclerView = (RecyclerView)layout.findViewById(R.id.offstandard_list);
        adapter = new OffstandardListAdapter(this, getRest().mOffstandards);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView has set the views it needs. ClockListActivity also calls it
        // after switching users.
        setButtonsVisibility();
    }

    /**
     * Visibility rules: sign in follows ShowAddUserButton(true); sign out needs a signed-in user;
     * pause needs a signed-in user who is not on pause; end pause needs a user on pause; leave
     * offstandard needs StatusOffstandard. For example, a signed-in user on pause sees sign out
     * and end pause, but never pause.
     */
    public void setButtonsVisibility() {
        signIn.setVisibility(getRest().ShowAddUserButton(true) ? View.VISIBLE : View.GONE);
        signOut.setVisibility(getRest().UserSignedIn() ? View.VISIBLE : View.GONE);
        pause.setVisibility(getRest().UserSignedIn() && !getRest().UserOnPause() ? View.VISIBLE : View.GONE);
        exitPause.setVisibility(getRest().UserOnPause() ? View.VISIBLE : View.GONE);
        exitOffstandard.setVisibility(!getRest().StatusOffstandard() ? View.GONE : View.VISIBLE);
    }

    protected RestClient getRest() {
        return ((RenbeLioHandsApplication) getActivity().getApplication()).getRest();
    }
    protected Bus getBus() {
        return ((RenbeLioHandsApplication) getActivity().getApplication()).getBus();
    }

    /**
     * Returns an offstandard pick as action_kind 5. When an offstandard is given, it is also
     * serialised to JSON under "offstandard"; with null, only the action kind is sent.
     */
    public void ItemClicked(Offstandard offstandard) {
        Intent intent = new Intent();

        intent.putExtra("action_kind", ClockListActivity.RETURNING_ACTION_KIND_OFFSTANDARD);
        if (offstandard != null) {
            Gson gson = new Gson();
            String offstandardJSON = gson.toJson(offstandard);
            intent.putExtra("offstandard", offstandardJSON);
        }
        // setResult is called before finish so the result reaches the caller.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void ExitOffstandardClicked() {
        Intent intent = new Intent();
        intent.putExtra("action_kind", ClockListActivity.RETURNING_ACTION_KIND_EXIT_OFFSTANDARD);

        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * A normal press returns action_kind 1, while a long press returns 7 through
     * SignInLongClicked, so the caller can tell them apart.
     */
    private void SignInClicked() {
        Intent intent = new Intent();
        intent.putExtra("action_kind", ClockListActivity.RETURNING_ACTION_KIND_SIGN_IN);

        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void SignInLongClicked() {
        Intent intent = new Intent();
        intent.putExtra("action_kind", ClockListActivity.RETURNING_ACTION_KIND_SIGN_IN_LONG);

        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void SignOutClicked() {
        Intent intent = new Intent();
        intent.putExtra("action_kind", ClockListActivity.RETURNING_ACTION_KIND_SIGN_OUT);

        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Unlike the other actions, this one sets no result and keeps the screen open. The pause is
     * started directly through RestClient.EnterPause, and the buttons are not recomputed here.
     */
    private void EnterPauseClicked() {
        Intent intent = new Intent();
        intent.putExtra("action_kind", ClockListActivity.RETURNING_ACTION_KIND_START_PAUSE);

        getRest().EnterPause();

    }

    /**
     * Returns action_kind 4 to end a pause.
     */
    private void ExitPauseClicked() {
        Intent intent = new Intent();
        intent.putExtra("action_kind", ClockListActivity.RETURNING_ACTION_KIND_END_PAUSE);

        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

}
