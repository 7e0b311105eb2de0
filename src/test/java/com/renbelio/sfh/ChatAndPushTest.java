/*
 * Drives the chat screen and the app's reactions to calls that the back end's hub pushes. Each
 * test starts the main screen against the back end that AppTestBase sets up, then sends hub calls
 * through push. A pushed event shows its message and reloads the user status, and one kind clears
 * the location. Pushed settings move the app, hub connection included, to a second back end. A
 * pushed version number makes the app load the downloads info, and when the version is newer it
 * downloads the package and starts its installer. Tests that change the back end's data hold the
 * data object's lock while they do.
 */
package com.renbelio.sfh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.renbelio.sfh.activitychat.ChatActivity;
import com.renbelio.sfh.rest.event.DownlodsInfoLoadedEvent;
import com.renbelio.sfh.rest.event.NewApkDownloadedEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.BackEnd;

public class ChatAndPushTest extends AppTestBase {

    /**
     * Parses args as a JSON array and has the hub send it to its clients as a call of the given
     * method.
     */
    private void push(String method, String args) {
        backEnd.hub().Push(method, JsonParser.parseString(args).getAsJsonArray());
    }

    @Test
    public void aNewChatGetsItsMessagesBackFromTheHub() {
        startMain();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        RecyclerView history = (RecyclerView) chat.findViewById(R.id.chat_history_list);
        // The hub refuses a message to no chat, and the user is told.
        ((TextView) chat.findViewById(R.id.chat_text_input)).setText("Anyone there?");
        // Sent before any chat is open; the toast is read right after the click, so the failure is
        // shown without running the looper.
        chat.findViewById(R.id.chat_send).performClick();
        assertEquals("Message not sent. Check your network!", ShadowToast.getTextOfLatestToast());
        // Opening a new chat puts the hub's opening line in the history as its first and only
        // item.
        shadowOf(chat).clickMenuItem(R.id.action_new_chat);
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("Chat chat-1 opened for Ann", rest().mChatHistory.get(0).message);

        ((TextView) chat.findViewById(R.id.chat_text_input)).setText("Need thread");
        chat.findViewById(R.id.chat_send).performClick();
        // Both counts are awaited. The adapter gets the message only when the hub sends it back,
        // and the list must also have laid out the second row before getChildAt(1) can find it.
        waitFor(() -> history.getAdapter().getItemCount() == 2 && history.getChildCount() == 2);
        TextView message = (TextView) history.getChildAt(1).findViewById(R.id.chat_history_message);
        assertEquals("Need thread", message.getText().toString());
        // The row's circle shows the sender mark, and the input is emptied once the message is
        // sent.
        assertEquals("A-", ((TextView) history.getChildAt(1).findViewById(R.id.app_bar_circle_text)).getText().toString());
        assertEquals("", ((TextView) chat.findViewById(R.id.chat_text_input)).getText().toString());
    }

    @Test
    public void pushedEventIsShownAndTheStatusReloaded() {
        MainActivity main = startMain();
        // Changes the first user status on the back end under the data's lock, so the reload that
        // the push triggers reads the user as on break.
        synchronized (backEnd.data()) {
            backEnd.data().getAsJsonArray("userStatus").get(0).getAsJsonObject().addProperty("onPause", true);
        }
        posted.clear();
        push("pushEvent", "[{\"eventKind\":\"11\",\"popUpMessage\":\"Training approved\",\"userAlphaNumId\":\"U100\"}]");
        // Waits for the reloaded status and for the progress bar to hide, so the toast and the
        // bottom status text are read after the screen has updated.
        waitFor(() -> rest().mUserStatus.onPause && main.progressBar.getVisibility() == View.GONE);
        assertEquals("Training approved", ShadowToast.getTextOfLatestToast());
        assertEquals("Break", ((TextView) main.findViewById(R.id.bottom_standard_status)).getText().toString());

        // A pushed location reset has the user pick the location again.
        push("pushEvent", "[{\"eventKind\":\"30\"}]");
        // The pick screen is started for a result, and the saved location is set to an empty
        // string rather than removed, which the null default would show.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        assertEquals("", PreferenceHandler.readFromPreferences(main, PreferenceHandler.KEY_LAST_KNOWN_LOCATION, null));
    }

    @Test
    public void pushedSettingsAreStoredAndUsed() throws Exception {
        MainActivity main = startMain();
        // A second back end from the same data file on a free port; leave(other) in finally points
        // the app back and stops it even when an assertion fails.
        BackEnd other = BackEnd.start(0, BackEnd.DATA_FILE);
        try {
            push("pushSetting", "[{\"host\":\"127.0.0.1\",\"port\":" + other.getPort() + ",\"https\":false,\"locationAlphaNumId\":\"L02\",\"sCamNo\":\"3\"}]");
            // Waits until location L02 is loaded from the new server and the screen has settled.
            waitFor(() -> rest().mLocation != null && "L02".equals(rest().mLocation.alphaNumId) && main.progressBar.getVisibility() == View.GONE);
            assertEquals("Cutting table", main.getTitle().toString());
            assertEquals("http://127.0.0.1:" + other.getPort(), rest().GetServerUrl());
            assertEquals("3", PreferenceManager.getDefaultSharedPreferences(main).getString(PreferenceHandler.pref_key_camera_no, null));
            assertEquals("L02", PreferenceHandler.readFromPreferences(main, PreferenceHandler.KEY_LAST_KNOWN_LOCATION, null));

            // The app's hub is now the other server's.
            other.hub().Push("pushSetting", JsonParser.parseString("[{\"nThemeSetting\":1}]").getAsJsonArray());
            // The pushed number 1 is stored as the string "1".
            waitFor(() -> "1".equals(PreferenceManager.getDefaultSharedPreferences(main).getString(PreferenceHandler.pref_key_theme_selection, null)));
        } finally {
            leave(other);
        }
    }

    @Test
    public void aNewerVersionIsDownloadedAndOfferedForInstall() throws Exception {
        MainActivity main = startMain();
        push("newVersion", "[77]");
        // The download ends with NewApkDownloadedEvent, and the installer intent has been started
        // by then.
        waitForEvent(NewApkDownloadedEvent.class);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed out through the app's FileProvider as a content URI under its
        // Download folder, and the saved file holds the bytes the back end served.
        assertEquals("content://com.renbelio.sfh.fileprovider/files/Download/RenbeLioHands.apk", install.getDataString());
        File apk = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "RenbeLioHands.apk");
        assertEquals("Stand-in package of app version 77\n", new String(Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void aVersionThatIsNotNewerDoesNothing() throws Exception {
        MainActivity main = startMain();
        synchronized (backEnd.data()) {
            // Makes the back end advertise the app's own VERSION_CODE, so neither the push nor the
            // downloads info names a newer version.
            backEnd.data().getAsJsonObject("downloads").addProperty("appVersion", BuildConfig.VERSION_CODE);
        }
        push("newVersion", "[" + BuildConfig.VERSION_CODE + "]");
        waitForEvent(DownlodsInfoLoadedEvent.class);
        // The downloads info arrives first. The half-second sleep leaves room for any download it
        // might start, and waitFor(() -> true) runs the main looper once so such an event would be
        // posted before the checks.
        Thread.sleep(500);
        waitFor(() -> true);
        assertNull(lastPosted(NewApkDownloadedEvent.class));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
