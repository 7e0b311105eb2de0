/*
 * Lists users with each one's first name and a status dot drawn by StatusCircleHelper, and passes
 * a tapped user to UserListFragment.ItemClicked. The alphanumeric id view in each row is hidden
 * when the holder is built, so only the name and dot show. The user list is held by reference, so
 * binds read its current contents.
 */
package com.renbelio.sfh;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbelio.sfh.rest.api.UserStatus;

import java.util.Collections;
import java.util.List;

public class LocationUsersListAdapter extends RecyclerView.Adapter<LocationUsersListAdapter.UserListViewHolder> {

    List<UserStatus> mUsers = Collections.emptyList();
    private UserListFragment callingListFragment;
    private LayoutInflater inflator;

    public LocationUsersListAdapter(UserListFragment listFragment, List<UserStatus> users) {
        callingListFragment = listFragment;
        inflator = LayoutInflater.from(listFragment.getActivity());
        mUsers = users;
    }

    @Override
    public UserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflator.inflate(R.layout.listitem_location_user, parent, false);
        UserListViewHolder holder = new UserListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(UserListViewHolder holder, int position) {
        UserStatus user = mUsers.get(position);

        // The "%s" format turns a null first name into the text "null" rather than passing null to
        // setText.
        holder.name.setText(String.format("%s", user.firstName));
        // Called on every bind so the dot shows the user now bound to this recycled row; the first
        // argument is passed as null.
        holder.mStatusDot.DrawUserStatusCircle(null, user);
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    class UserListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView id;
        TextView name;
        private StatusCircleHelper mStatusDot;


        public UserListViewHolder(View itemView) {
            super(itemView);

            id = (TextView) itemView.findViewById(R.id.user_list_alpha_id);
            id.setVisibility(View.GONE);
            // Each holder builds its own helper on its row view and reuses it for every user later
            // bound to that row.
            mStatusDot = new StatusCircleHelper(itemView, false);
            name = (TextView) itemView.findViewById(R.id.user_list_name);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position at click time indexes the same mUsers list used for binding.
            callingListFragment.ItemClicked(mUsers.get(getPosition()));
        }
    }
}
