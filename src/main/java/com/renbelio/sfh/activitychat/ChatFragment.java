/*
 * Shows the chat history in a list under a text box whose words autocomplete from a fixed list.
 * The list reads the RestClient chat history shared through the application, which
 * ChatHistoryAdapter also reads directly. Sending only posts a SendChatMessageEvent on the
 * application bus, and NewChat clears the shared history and posts a request for a fresh one.
 * ChatStackAdded must be called after an item is appended so the adapter is told and the view
 * scrolls. onCreateView has to run before either method, since it creates the adapter and views
 * they use.
 */
package com.renbelio.sfh.activitychat;

import android.app.Fragment;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.MultiAutoCompleteTextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbelio.sfh.R;
import com.renbelio.sfh.RenbeLioHandsApplication;
import com.renbelio.sfh.rest.api.ChatItem;
import com.renbelio.sfh.rest.api.RestClient;
import com.renbelio.sfh.rest.event.RequestNewChatEvent;
import com.renbelio.sfh.rest.event.SendChatMessageEvent;
import com.squareup.otto.Bus;

import java.util.Calendar;

public class ChatFragment extends Fragment {
    /**
     * Suggestions offered for each space-separated word typed in the input box.
     */
    private static final String[] WORDS = {
        "offstandard", "team", "department", "user", "machine", "problem", "help"
    };

    private RecyclerView recyclerView;
    public ChatHistoryAdapter chatAdapter;

    private MultiAutoCompleteTextView editView;
    private ImageButton buttonSend;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_chat, container, false);

        editView = (MultiAutoCompleteTextView) rootView.findViewById(R.id.chat_text_input);
        buttonSend = (ImageButton) rootView.findViewById(R.id.chat_send);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.chat_history_list);
        // The adapter reads getRest().mChatHistory on every count and bind, so its rows follow the
        // shared list as long as each change is followed by a notify call.
        chatAdapter = new ChatHistoryAdapter(this, getRest().mChatHistory);
        recyclerView.setAdapter(chatAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, WORDS);
        editView.setAdapter(adapter);

        // Splitting on spaces makes each word, not the whole text, the unit matched against WORDS.
        editView.setTokenizer(new SpaceTokenizer());

        // make sure that if there is anything, the last chat is shown
        if (chatAdapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
        }

        buttonSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                ChatItem chatItem = new ChatItem();

                // Without a known first name the user field keeps whatever ChatItem gives it by
                // default.
                if (getRest().mUserStatus != null && getRest().mUserStatus.firstName != null) {
                    chatItem.user = getRest().mUserStatus.firstName;
                }
                // %tT formats the time of day as hours:minutes:seconds, e.g. 14:05:09.
                chatItem.time = String.format("%tT", Calendar.getInstance());
                // Formatting with %s takes a plain String copy of the text before the box is
                // cleared below.
                chatItem.message = String.format("%s", editView.getText());

                getBus().post(new SendChatMessageEvent(chatItem));
                editView.setText("");
            }});

        return rootView;
    }
    public void NewChat(){
        // The count is taken before clearing, because afterwards getItemCount reads the emptied
        // list and returns 0, which would notify an empty range.
        int len = chatAdapter.getItemCount();
        getRest().mChatHistory.clear();
        // notify the adapter that all the data has been cleared
        chatAdapter.notifyItemRangeRemoved(0, len);
        // get a new chat from the backend
        getBus().post(new RequestNewChatEvent());
    }

    protected RestClient getRest() {
        return ((RenbeLioHandsApplication)getActivity().getApplication()).getRest();
    }

    protected Bus getBus() {
        return ((RenbeLioHandsApplication)getActivity().getApplication()).getBus();
    }

    /**
     * Expects exactly one item appended at the end: with 5 items it notifies and scrolls to
     * position 4.
     */
    public void ChatStackAdded() {
        // notify the adapter that one item was inserted
        chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
        // scroll the view to the bottom if we just added something new
        recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
    }


    class SpaceTokenizer implements MultiAutoCompleteTextView.Tokenizer {

        /**
         * Returns the start of the word ending at the cursor, e.g. "help the ma" with the cursor
         * at 11 walks back to 9, so the token is "ma".
         */
        public int findTokenStart(CharSequence text, int cursor) {

            // search backwards to start of previous word
            int i = cursor;
            while (i > 0 && text.charAt(i - 1) != ' ')
                i--;
            // strip off leading space characters start of previous word

            while (i < cursor && text.charAt(i) == ' ')
                i++;

            return i;
        }


        /**
         * Returns the index of the first space at or after the cursor, or the text length if there
         * is none.
         */
        public int findTokenEnd(CharSequence text, int cursor) {
            // search forward to end of this word
            int i = cursor;
            int len = text.length();

            while (i < len) {
                if (text.charAt(i) == ' ') {
                    return i;

                } else {
                    i++;
                }
            }

            return len;
        }

        /**
         * Appends one space after the chosen suggestion so the next word typed starts a new token.
         */
        public CharSequence terminateToken(CharSequence text) {
            // check if word ends with last space character of previous word
            // if not, add a trailing space character to word end
            int i = text.length();

            // strip off spaces
            while (i > 0 && text.charAt(i - 1) == ' ')
                i--;

            if (i > 0 && text.charAt(i - 1) == ' ') {
                return text;

            } else {
                // Spans are copied onto the new SpannableString so any formatting on the
                // suggestion survives the added space.
                if (text instanceof Spanned) {
                    SpannableString sp = new SpannableString(text + " ");
                    TextUtils.copySpansFrom((Spanned) text, 0, text.length(),
                            Object.class, sp, 0);
                    return sp;

                } else {
                    return text + " ";
                }
            }
        }
    }

}
