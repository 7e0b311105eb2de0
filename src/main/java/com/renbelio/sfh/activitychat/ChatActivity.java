/*
 * Hosts the chat fragment and passes the bus's chat events and the menu's new-chat action on to
 * it. The activity is on the bus only between onResume and onPause, so it hears no chat events
 * while paused.
 */
package com.renbelio.sfh.activitychat;

import android.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.renbelio.sfh.FragmentHostActivity;
import com.renbelio.sfh.R;
import com.renbelio.sfh.rest.event.IncommingChatMessageEvent;
import com.renbelio.sfh.rest.event.NewChatRequestedEvent;
import com.squareup.otto.Subscribe;

/**
 * Host of ChatFragment: its menu starts a new chat, and each message the hub adds to the history
 * is shown.
 */
public class ChatActivity extends FragmentHostActivity {

    @Override
    protected Fragment NewFragment() {
        return new ChatFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the subscribers below run only while the
        // activity is in the foreground.
        getBus().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getBus().unregister(this);
    }

    /**
     * Both subscribers only tell the fragment its history grew. The cast holds because NewFragment
     * always creates a ChatFragment.
     */
    @Subscribe
    public void OnIncommingChatMessage(IncommingChatMessageEvent event) {
        ((ChatFragment) getContentFragment()).ChatStackAdded();
    }

    @Subscribe
    public void OnNewChatRequested(NewChatRequestedEvent event) {
        ((ChatFragment) getContentFragment()).ChatStackAdded();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the new-chat item is handled here. Any other item goes to the base class.
        if (item.getItemId() == R.id.action_new_chat) {
            ((ChatFragment) getContentFragment()).NewChat();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
