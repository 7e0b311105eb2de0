/*
 * Binds the chat history in RestClient.mChatHistory to list rows that show the time, the message
 * and a status circle for the sender. The list is fetched through the calling fragment's activity
 * on every count and bind call. Rows therefore always reflect the shared list, and that activity
 * must be attached while the list is in use.
 */
package com.renbelio.sfh;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbelio.sfh.rest.api.ChatItem;
import com.renbelio.sfh.rest.api.RestClient;
import com.renbelio.sfh.rest.api.UserStatus;

import java.util.List;

public class ChatHistoryAdapter extends RecyclerView.Adapter<ChatHistoryAdapter.ChatHistoryViewHolder> {

    private ChatFragment callingFragment;
    private LayoutInflater inflator;

    public ChatHistoryAdapter(ChatFragment callingFragment, List<ChatItem> list) {
        this.callingFragment = callingFragment;
        inflator = LayoutInflater.from(callingFragment.getActivity());
    }

    @Override
    public ChatHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflator.inflate(R.layout.listitem_chat_history, parent, false);
        ChatHistoryViewHolder holder = new ChatHistoryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ChatHistoryViewHolder holder, int position) {
        // The position indexes straight into the shared history, so it must agree with the count
        // last reported to RecyclerView.
        ChatItem c = getRest().mChatHistory.get(position);
        holder.time.setText(c.time);
        holder.message.setText(c.message);

        // A throwaway status is built from the message author alone and marked signed in. The
        // circle is drawn for that name with no location.
        UserStatus u = new UserStatus();
        u.firstName = c.user;
        u.isSignedIn = true;

        holder.mStatusDot.DrawUserStatusCircle(null, u);
    }

    @Override
    public int getItemCount() {
        return getRest().mChatHistory.size();
    }

    class ChatHistoryViewHolder extends RecyclerView.ViewHolder {

        TextView time;
        TextView message;
        private StatusCircleHelper mStatusDot;

        public ChatHistoryViewHolder(View itemView) {
            super(itemView);
            time = (TextView)itemView.findViewById(R.id.chat_history_time);
            message = (TextView)itemView.findViewById(R.id.chat_history_message);
            mStatusDot = new StatusCircleHelper(itemView, false);
        }

    }

    protected RestClient getRest() {
         return ((RenbeLioHandsApplication) callingFragment.getActivity().getApplication()).getRest();
    }

}
