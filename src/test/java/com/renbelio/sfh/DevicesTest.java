/*
 * Checks the drawer items that drive attached hardware: pairing a barcode scanner, grabbing a Flic
 * button and writing the location to an NFC tag. Each test starts the main screen and makes the
 * hardware appear through the libraries' addAvailableScanner and addButtonInRange calls or
 * Robolectric's NFC shadows. It then taps a drawer item through DrawerAndSettingsTest.drawerItem
 * and checks the toast, the saved preferences and the events collected in posted.
 */
package com.renbelio.sfh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbelio.sfh.rest.event.FlicEvent;
import com.renbelio.sfh.rest.event.NfcIntentEvent;
import com.renbelio.sfh.rest.event.NfcWriteResultEvent;
import com.zebra.scannercontrol.DCSScannerInfo;
import com.zebra.scannercontrol.SDKHandler;

import io.flic.flic2libandroid.Flic2Button;
import io.flic.flic2libandroid.Flic2Manager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class DevicesTest extends AppTestBase {

    /**
     * Reads the label of each drawer row that the RecyclerView has laid out; this covers every
     * item only because the base class's tall screen fits all rows.
     */
    private static List<String> drawerTitles(MainActivity main) {
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.fragment_navigation_drawer);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            titles.add(((TextView) menu.getChildAt(i).findViewById(R.id.nav_drawer_menu_list_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void pairScannerOpensASessionAndSavesItsAddress() {
        MainActivity main = startMain();
        DrawerAndSettingsTest.drawerItem(main, "Pair scanner");
        // With no scanner available, pairing reports that with a toast.
        assertEquals("No scanner found", ShadowToast.getTextOfLatestToast());

        // Makes one scanner with id 7 available; pairing then records 7 as the connected scanner
        // id and saves the scanner's address under KEY_BT_ADDRESS.
        SDKHandler.addAvailableScanner(new DCSScannerInfo(7, "CS4070", "00:11:22:33:44:55"));
        DrawerAndSettingsTest.drawerItem(main, "Pair scanner");
        assertEquals("Scanner CS4070 paired", ShadowToast.getTextOfLatestToast());
        assertEquals("00:11:22:33:44:55", PreferenceHandler.readFromPreferences(main, PreferenceHandler.KEY_BT_ADDRESS, null));
        assertEquals(7, RenbeLioHandsApplication.currentConnectedScannerID);
        assertTrue(RenbeLioHandsApplication.isAnyScannerConnected);
    }

    @Test
    public void grabFlicListensToTheButtonAndTheDrawerOffersToReconnect() {
        MainActivity main = startMain();
        // The grab item is listed before any button has been grabbed.
        assertTrue(drawerTitles(main).contains("Grab Flic"));
        DrawerAndSettingsTest.drawerItem(main, "Grab Flic");
        assertEquals("No Flic found", ShadowToast.getTextOfLatestToast());

        Flic2Manager.addButtonInRange("BT-0042");
        DrawerAndSettingsTest.drawerItem(main, "Grab Flic");
        assertEquals("Flic BT-0042 grabbed", ShadowToast.getTextOfLatestToast());
        assertEquals("BT-0042", PreferenceHandler.readFromPreferences(main, PreferenceHandler.KEY_FLIC_BUTTON_ID, null));
        Flic2Button button = Flic2Manager.getInstance().getButtons().get(0);
        // Pressing the grabbed button posts a FlicEvent of kind 1 with the button's id on the
        // app's bus, where posted collects it.
        button.press(false, true, false);
        assertEquals(1, lastPosted(FlicEvent.class).Kind);
        assertEquals("BT-0042", lastPosted(FlicEvent.class).Id);

        // A new main screen, built after the grab, lists Reconnect Flics, and that item reports by
        // toast.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(drawerTitles(again).contains("Reconnect Flics"));
        DrawerAndSettingsTest.drawerItem(again, "Reconnect Flics");
        assertEquals("Flics reconnected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void writeNfcTagIsOfferedOnlyWithNfcOn() {
        MainActivity main = startMain();
        // Robolectric reports no NFC feature by default, so the item is left out.
        assertFalse(drawerTitles(main).contains("Write NFC tag"));
    }

    @Test
    public void theNextTagIsWrittenWithTheLocation() {
        // NFC must be present and enabled before the screen is built, so the drawer offers the
        // write item.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        // Built through a controller rather than startMain, so the test can pause the screen and
        // hand it new intents; the wait condition is the same one startMain uses.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor(() -> main.progressBar.getVisibility() == View.GONE && rest().mLocation != null);
        DrawerAndSettingsTest.drawerItem(main, "Write NFC tag");
        assertEquals("Hold a tag to the device", ShadowToast.getTextOfLatestToast());

        // Extras that Robolectric's mock tag needs for its Ndef technology: a maximum length, a
        // read-write card state and a type.
        Bundle ndef = new Bundle();
        ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 137);
        ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
        ndef.putInt(Ndef.EXTRA_NDEF_TYPE, 1);
        Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.NDEF}, new Bundle[]{ndef}, 0L);
        // Android pauses the screen before it hands it the tag, and resumes it after.
        controller.pause().newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag)).resume();
        // The tag intent became a write request that carries the current location and the screen
        // that asked for it.
        NfcIntentEvent write = lastPosted(NfcIntentEvent.class);
        assertFalse(write.bRead);
        assertEquals("L01", write.writeContent);
        assertEquals(main, write.mainActivity);
        // Robolectric's tag takes no connection, so the write is reported as failed.
        String result = lastPosted(NfcWriteResultEvent.class).resultMessage;
        assertEquals("The tag was not written: Call connect() first!", result);
        assertEquals(result, ShadowToast.getTextOfLatestToast());

        // Only the next tag after the drawer item is written.
        posted.clear();
        controller.pause().newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag)).resume();
        // No NfcIntentEvent at all, read or write, follows the second tag.
        assertEquals(null, lastPosted(NfcIntentEvent.class));
    }
}
