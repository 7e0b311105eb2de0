/*
 * Process-wide application object that sets up crash reporting, the scanner SDK handler and Flic
 * button listeners at start. It also lazily creates the Otto event bus and the REST client. Shared
 * scanner state lives in public static fields that any class may read or change. Flic presses and
 * REST setup reach the rest of the app as events on the single bus from getBus. Otto delivers only
 * to subscribers registered on the same bus instance, so callers must use that one bus.
 */
package com.renbelio.sfh;

import android.app.Application;
import android.os.Handler;
import android.widget.Toast;

import com.renbelio.sfh.barcodehelpers.Barcode;
import com.renbelio.sfh.barcodehelpers.ScannerAppEngine;
import com.renbelio.sfh.rest.api.RestClient;
import com.renbelio.sfh.rest.event.ConnectSignalR;
import com.renbelio.sfh.rest.event.FlicEvent;
import com.squareup.otto.Bus;
import com.zebra.scannercontrol.DCSScannerInfo;
import com.zebra.scannercontrol.SDKHandler;

import io.flic.flic2libandroid.Flic2Button;
import io.flic.flic2libandroid.Flic2ButtonListener;
import io.flic.flic2libandroid.Flic2Manager;

import java.util.ArrayList;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

/**
 * ACRA settings: on a crash the user sees a dialog with a comment prompt. The report, with the
 * last 200 logcat lines filtered by the listed tag levels, is sent as JSON over HTTP to formUri.
 */
@ReportsCrashes(
        mode = ReportingInteractionMode.DIALOG,
        logcatArguments = { "-t", "200", "-v", "time","dalvikvm:W","Renbelio:D", "Retrofit:D", "*:W" },
        formUri = "https://crashreports.example/api/acrareport",
        reportType = HttpSender.Type.JSON,

        resToastText = R.string.crash_toast_text,

        resDialogText = R.string.crash_dialog_text,
        resDialogIcon = android.R.drawable.ic_dialog_info,
        resDialogCommentPrompt = R.string.crash_dialog_comment_prompt
)

public class RenbeLioHandsApplication extends Application {

    public static final String TOAST = "toast";
    public static final String DEVICE_NAME = "device_name";

    public static SDKHandler sdkHandler;

    // array list of available/connected scanner information
    public static ArrayList<DCSScannerInfo> mScannerInfoList = new ArrayList<DCSScannerInfo>();
    // Static, so registered delegates live as long as the process unless removed.
    public static ArrayList<ScannerAppEngine.IScannerAppEngineDevListDelegate> mDevListDelegates = new ArrayList<ScannerAppEngine.IScannerAppEngineDevListDelegate>();
    public static boolean isAnyScannerConnected = false;
    public static boolean currentAutoReconnectionState = true;
    // Both ids start at -1, the same value as SCANNER_ID_NONE.
    public static int currentConnectedScannerID = -1;
    public static int currentScannerId=-1;
    public static String currentScannerName="";
    public static String currentScannerAddress="";

    public static int SCANNER_ID_NONE = -1;

    public static ArrayList<Barcode> barcodeData = new ArrayList<Barcode>();

    public static ScannerAppEngine scannerAppEngine;

    public static DCSScannerInfo currentConnectedScanner;
    public static Handler globalMsgHandler;
    public static DCSScannerInfo lastConnectedScanner;
    public static boolean isFirmwareUpdateInProgress = false;

    public static volatile int INTENT_ID = 0xFFFF;
    public static boolean MOT_SETTING_SCANNER_DETECTION = false;
    public static int MOT_SETTING_OPMODE;
    public static boolean MOT_SETTING_EVENT_AVAILABLE = false;
    public static boolean MOT_SETTING_EVENT_ACTIVE = false;
    public static boolean MOT_SETTING_EVENT_BARCODE = false;
    public static boolean MOT_SETTING_EVENT_IMAGE = false;
    public static boolean MOT_SETTING_EVENT_VIDEO = false;
    public static boolean MOT_SETTING_EVENT_BINARY_DATA = false;

    public static boolean MOT_SETTING_NOTIFICATION_AVAILABLE = false;
    public static boolean MOT_SETTING_NOTIFICATION_ACTIVE = false;
    public static boolean MOT_SETTING_NOTIFICATION_BARCODE = false;
    public static boolean MOT_SETTING_NOTIFICATION_IMAGE = false;
    public static boolean MOT_SETTING_NOTIFICATION_VIDEO = false;
    public static boolean MOT_SETTING_NOTIFICATION_BINARY_DATA = false;


    public static int minScreenWidth = 360;

    // Created on the first getBus call and reused afterwards, so every caller shares one bus.
    private Bus mBus;
    private RestClient mRestClient;
    public int themeNumber;

    @Override
    public void onCreate() {
        super.onCreate();

        // ACRA is initialized before the rest of the setup so that a failure later in this method
        // is already reported.
        ACRA.init(this);
        sdkHandler = new SDKHandler(this,true);

        // This Handler is created on the main thread and so is bound to the main looper; it is the
        // one handed to the Flic manager. The bus from new Bus() enforces main-thread posting by
        // default.
        final Flic2Manager manager = Flic2Manager.initAndGetInstance(getApplicationContext(), new Handler());
        // The try wraps the whole loop, so a SecurityException on one button skips all buttons
        // after it and only shows the toast.
        try {
            for (Flic2Button button : manager.getButtons()) {
                button.connect();
                listenToButtonWithEvent(button);
            }
        } catch (SecurityException e) {
            Toast.makeText(getApplicationContext(), "Bluetooth permissions have been revoked. Please re-enable for the app in system settings.", Toast.LENGTH_SHORT).show();
        }
    }

    public Bus getBus() {
        // The null check is not synchronized, so it relies on getBus being called from a single
        // thread.
        if (mBus == null)
            mBus = new Bus();
        return mBus;
    }

    public int getThemeNumber() {
        return themeNumber;
    }

    public void setThemeNumber(int themeNumber) {
        this.themeNumber = themeNumber;
    }

    // Does nothing when no client exists yet, since the next getRest call builds one anyway.
    public void RenewRestIfServerPrefsChanged() {
        if (mRestClient != null)  {
            if(mRestClient.IsServerPrefsChanged(this))
                SetupRest(true);
        }
    }

    // Creates the REST client on first use
    public RestClient getRest() {
        if (mRestClient == null)
            SetupRest(false);
        return mRestClient;
    }

    // Passing true requires an existing client, because its services are unregistered before it is
    // replaced; RenewRestIfServerPrefsChanged passes true only after checking that. Each new
    // client is announced with a ConnectSignalR event on the bus.
    private void SetupRest(boolean fIsReset) {
        if(fIsReset || mRestClient == null) {
            if (fIsReset)  {
                mRestClient.UnregisterServices();
            }
            // connect to the server.
            mRestClient = new RestClient(this, getBus());
            getBus().post(new ConnectSignalR());
        }
    }

    public void listenToButtonWithEvent(Flic2Button button) {
        button.addListener(new Flic2ButtonListener() {
            @Override
            public void onButtonSingleOrDoubleClickOrHold(Flic2Button button, boolean wasQueued, boolean lastQueued, long timestamp, boolean isSingleClick, boolean isDoubleClick, boolean isHold) {
                // Ignore queued events older than 15 seconds.
                if (wasQueued && button.getReadyTimestamp() - timestamp > 15000) {
                    // For example, with a ready timestamp of 100000 and an event at 80000, the gap
                    // is 20000 ms, which is over 15000, so nothing is posted.
                    return;
                }
                // Hold posts code 2, double click 1 and single click 0, each with the button
                // serial. The three checks are independent, so each flag that is set posts its own
                // event.
                if(isHold){
                    RenbeLioHandsApplication.this.getBus().post(new FlicEvent(2,button.getSerialNumber()));
                }
                if(isDoubleClick){
                    RenbeLioHandsApplication.this.getBus().post(new FlicEvent(1,button.getSerialNumber()));
                }
                if(isSingleClick){
                    RenbeLioHandsApplication.this.getBus().post(new FlicEvent(0,button.getSerialNumber()));
                }
            }
        });
    }
}
