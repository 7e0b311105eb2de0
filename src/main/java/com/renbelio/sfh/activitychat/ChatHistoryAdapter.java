/*
 * Binds each entry of the application's shared chat history to a row showing time, message and a
 * status circle with the sender's initials. The item count and each row's data are read from the
 * RestClient history on every call. Any change to that list therefore has to be followed by a
 * matching notify call, as ChatFragment does. Each view holder owns its own StatusCircleHelper
 * built over the row view.
 */
package com.renbelio.sfh.activitychat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbelio.sfh.R;
import com.renbelio.sfh.RenbeLioHandsApplication;
import com.renbelio.sfh.StatusCircleHelper;
import com.renbelio.sfh.rest.api.ChatItem;
import com.renbelio.sfh.rest.api.RestClient;
import com.renbelio.sfh.rest.api.UserStatus;

import java.util.List;

public class ChatHistoryAdapter extends RecyclerView.Adapter<ChatHistoryAdapter.ChatHistoryViewHolder>  {

    private LayoutInflater inflator;
    private ChatFragment callingFragment;

    public ChatHistoryAdapter(ChatFragment frag, List<ChatItem> data){
        callingFragment = frag;
        inflator = LayoutInflater.from(callingFragment.getActivity());
    }

    @Override
    public ChatHistoryAdapter.ChatHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflator.inflate(R.layout.listitem_chat_history, viewGroup, false);
        ChatHistoryViewHolder holder = new ChatHistoryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ChatHistoryAdapter.ChatHistoryViewHolder viewHolder, int i) {
        ChatItem current = getRest().mChatHistory.get(i);
        viewHolder.time.setText(current.time);
        viewHolder.message.setText(current.message);
        // set up conversion of first name into a status circle
        UserStatus user = new UserStatus();
        user.firstName = current.user;
        user.isSignedIn = true;
        viewHolder.mStatusDot.DrawUserStatusCircle(null, user);
    }

    @Override
    public int getItemCount() {
        return getRest().mChatHistory.size();
    }

    protected RestClient getRest() {
        return ((RenbeLioHandsApplication)callingFragment.getActivity().getApplication()).getRest();
    }


    class ChatHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView message;

        private StatusCircleHelper mStatusDot;

        public ChatHistoryViewHolder(View view) {
            super(view);
            this.time= (TextView) view.findViewById(R.id.chat_history_time);
            this.message = (TextView) view.findViewById(R.id.chat_history_message);

            // Passing false means the helper never makes the add-person button in a row visible.
            mStatusDot = new StatusCircleHelper(view, false);
        }
    }
}
