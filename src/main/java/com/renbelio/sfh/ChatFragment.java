/*
 * Shows the chat history in a RecyclerView and lets the user type and send messages. The history
 * list lives in the application's RestClient as mChatHistory and is shared with
 * ChatHistoryAdapter, which reads it on every call, so this fragment only has to notify the
 * adapter after that list changes. Sending posts a SendChatMessageEvent on the application's Otto
 * bus and does not touch the list. The input box offers completions from WORDS, split on spaces by
 * SpaceTokenizer. NewChat and ChatStackAdded use chatAdapter and recyclerView, so onCreateView
 * must have run first.
 */
package com.renbelio.sfh;

import android.app.Fragment;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.MultiAutoCompleteTextView;

import com.renbelio.sfh.rest.api.ChatItem;
import com.renbelio.sfh.rest.api.RestClient;
import com.renbelio.sfh.rest.event.RequestNewChatEvent;
import com.renbelio.sfh.rest.event.SendChatMessageEvent;
import com.squareup.otto.Bus;

import java.util.Calendar;

public class ChatFragment extends Fragment {

    public ChatHistoryAdapter chatAdapter;
    private RecyclerView recyclerView;
    private MultiAutoCompleteTextView editView;
    private ImageButton buttonSend;
    private static final String[] WORDS = new String[] {
            "offstandard", "team", "department", "user", "machine", "problem", "help"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout;
        layout = inflater.inflate(R.layout.fragment_chat, container, false);
        editView = (MultiAutoCompleteTextView) layout.findViewById(R.id.chat_text_input);
        buttonSend = (ImageButton) layout.findViewById(R.id.chat_send);
        recyclerView = (RecyclerView)layout.findViewById(R.id.chat_history_list);
        chatAdapter = new ChatHistoryAdapter(this, getRest().mChatHistory);
        recyclerView.setAdapter(chatAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // autocomplete suggestions for the chat input
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, WORDS);
        editView.setAdapter(adapter);
        editView.setTokenizer(new SpaceTokenizer());

        // scroll to last element
        if (chatAdapter.getItemCount() > 0)
            recyclerView.scrollToPosition(chatAdapter.getItemCount() -1);

        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ChatItem newItem = new ChatItem();

                // The sender name is filled in only when both the status and its first name exist;
                // otherwise newItem.user keeps whatever ChatItem gives it.
                if (getRest().mUserStatus != null)
                if (getRest().mUserStatus.firstName != null)
                    newItem.user = getRest().mUserStatus.firstName;

                // %tT formats the current local time as 24-hour HH:MM:SS, for example 14:05:09.
                newItem.time = String.format("%tT", Calendar.getInstance());
                newItem.message = String.format("%s", editView.getText());

                // The message is only posted on the bus here; this method does not add it to
                // mChatHistory.
                getBus().post(new SendChatMessageEvent(newItem));
                editView.setText("");
            }
        });

        return layout;
    }

    /**
     * Takes the count before clearing, because the adapter reads its size from the same list and
     * would report 0 after clear(). With 7 messages, items 0 to 6 are reported removed, and then a
     * new chat is requested on the bus.
     */
    public void NewChat() {
        int size = chatAdapter.getItemCount();
        getRest().mChatHistory.clear();
        chatAdapter.notifyItemRangeRemoved(0, size);
        getBus().post(new RequestNewChatEvent());
    }

    protected RestClient getRest() {
        return ((RenbeLioHandsApplication) getActivity().getApplication()).getRest();
    }
    protected Bus getBus() {
        return ((RenbeLioHandsApplication) getActivity().getApplication()).getBus();
    }

    /**
     * Call this after one message has been appended to mChatHistory. With 5 items, position 4 is
     * reported as inserted and the list scrolls to it.
     */
    public void ChatStackAdded() {
        chatAdapter.notifyItemInserted(chatAdapter.getItemCount() -1);
        recyclerView.scrollToPosition(chatAdapter.getItemCount() -1);
    }

    class SpaceTokenizer implements MultiAutoCompleteTextView.Tokenizer {
        /**
         * Walks back from the cursor to just after the previous space, then skips any spaces. For
         * "call the tea" with the cursor at 12 it stops at 9, the start of "tea".
         */
        public int findTokenStart(CharSequence text, int cursor) {
            int i = cursor;

            while (i > 0 && text.charAt(i - 1) != ' ') {
                i--;
            }
            while (i < cursor && text.charAt(i) == ' ') {
                i++;
            }

            return i;
        }
        /**
         * Returns the index of the first space at or after the cursor, or the text length when no
         * space follows.
         */
        public int findTokenEnd(CharSequence text, int cursor) {
            int i = cursor;
            int len = text.length();

            while (i < len) {
                if (text.charAt(i) == ' ') {
                    return i;
                }
                else {
                    i++;
                }
            }

            return len;
        }
        public CharSequence terminateToken(CharSequence text) {
            int i = text.length();

            while (i > 0 && text.charAt(i - 1) == ' ') {
                i--;
            }

            if (i > 0 && text.charAt(i - 1) == ' ') {
                return text;
            }
            else {
                // Builds a spanned value with a trailing space and copies every span from the
                // original range, so styling on the chosen word is kept.
                if (text instanceof Spanned) {
                    SpannableString sp = new SpannableString(text + " ");
                    TextUtils.copySpansFrom((Spanned) text, 0, text.length(),
                            Object.class, sp, 0);
                    return sp;
                }
                else {
                    return text + " ";
                }
            }
        }
    }


}
