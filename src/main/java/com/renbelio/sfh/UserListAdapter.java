/*
 * Binds User objects to listitem_user rows, showing each user's id and full name. A click on a row
 * returns that user to UserListFragment.ItemClicked, which sends the user back to the calling
 * activity.
 */
package com.renbelio.sfh;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbelio.sfh.rest.api.User;

import java.util.Collections;
import java.util.List;

/**
 * Provides user views for the user list.
 * Used by {@link UserListFragment}.
 */
public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserListViewHolder> {
    List<User> mUsers = Collections.emptyList();
    private UserListFragment callingListFragment;
    private LayoutInflater inflator;

    public UserListAdapter(UserListFragment listFragment, List<User> users) {
        callingListFragment = listFragment;
        inflator = LayoutInflater.from(listFragment.getActivity());
        // The list reference is kept as given, so the adapter shows whatever that list holds.
        mUsers = users;
    }

    @Override
    public UserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflator.inflate(R.layout.listitem_user, parent, false);
        UserListViewHolder holder = new UserListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(UserListViewHolder holder, int position) {
        User user = mUsers.get(position);
        holder.id.setText(user.alphaNumId);
        // String.format prints a null first or last name as the text "null".
        holder.name.setText(String.format("%s %s", user.firstName, user.lastName));
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    class UserListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView id;
        ImageView icon;
        TextView name;

        public UserListViewHolder(View itemView) {
            super(itemView);
            id = (TextView)itemView.findViewById(R.id.user_list_alpha_id);
            icon = (ImageView)itemView.findViewById(R.id.user_list_icon);
            name = (TextView)itemView.findViewById(R.id.user_list_name);

            // This makes the whole view clickable.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The user is looked up by the clicked holder's position at click time.
            callingListFragment.ItemClicked(mUsers.get(getPosition()));
        }
    }
}
