package com.renbelio.sfh;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.renbelio.sfh.rest.api.RestClient;
import com.renbelio.sfh.rest.api.User;
import com.renbelio.sfh.rest.api.UserStatus;
import com.squareup.otto.Bus;

/**
 * Shows a list of users.
 * <br>
 * This is used in two ways:
 * <ul>
 * <li>To show location users whose status can be picked.
 * <li>To show all users for the admin / overview page.
 * </ul>
 *
 * Each case uses its own adapter and layout manager.
 */
public class UserListFragment extends  Fragment {
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_user_list, container, false);
        recyclerView = (RecyclerView) layout.findViewById(R.id.user_list);

        //
        // Check the request code passed through the intent extras.
        //
        // 17: User admin overview
        // Otherwise: location users
        //
        Bundle extras = getActivity().getIntent().getExtras();
        // Missing extras, or a missing "requestCode" (read as 0), select the location users list.
        if (extras != null && extras.getInt("requestCode") == MainActivity.REQUEST_SIGN_IN) {
            // Admin/user overview: show all users in a grid.
            recyclerView.setAdapter(new UserListAdapter(this, getRest().mUsers));
            // The grid has three columns.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        } else {
            // Show our location's users with their status.
            recyclerView.setAdapter(new LocationUsersListAdapter(this, getRest().mLocationUsers));
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The divider is only added for the linear list; the grid has none.
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        }
        return layout;
    }

    protected RestClient getRest() {
        // This casts the application, so the fragment only works inside RenbeLioHandsApplication,
        // and getActivity must not be null when it is called.
        return ((RenbeLioHandsApplication) getActivity().getApplication()).getRest();
    }

    protected Bus getBus() { return ((RenbeLioHandsApplication) getActivity().getApplication()).getBus();}

    /**
     * In the admin fragment, we show users by {@link User} instances.
     * The clicked user is returned to the caller as json.
     */
    public void ItemClicked(User user) {
        Intent intent = new Intent();
        if (user != null) {
            // A null user still returns RESULT_OK, but with no "user" extra, so the caller must
            // check for it.
            intent.putExtra("user", new Gson().toJson(user));
        }
        // The result is set before finish so that the caller receives it.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * For location users, we show users by their current {@link UserStatus}.
     * The clicked userStatus is returned to the caller as json.
     */
    public void ItemClicked(UserStatus userStatus) {
        Intent intent = new Intent();
        if (userStatus != null) {
            // A null status returns RESULT_OK with no "userStatus" extra.
            intent.putExtra("userStatus", new Gson().toJson(userStatus));
        }
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
