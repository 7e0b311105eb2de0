package com.renbelio.sfh;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.renbelio.sfh.activityjoblist.JobListActivity;
import com.renbelio.sfh.activitylocationlist.LocationListActivity;
import com.renbelio.sfh.activitynoprod.NoProdOffStandardActivity;
import com.renbelio.sfh.activityqc.QcActivity;
import com.renbelio.sfh.menunavigation.NavigationDrawerFragment;
import com.renbelio.sfh.menunavigation.NavigationDrawerMenuItem;
import com.renbelio.sfh.rest.api.AppSetting;
import com.renbelio.sfh.rest.api.DownloadsInfo;
import com.renbelio.sfh.rest.api.Event;
import com.renbelio.sfh.rest.api.EventKind;
import com.renbelio.sfh.rest.api.InfoItemActionKind;
import com.renbelio.sfh.rest.api.InfoItemKind;
import com.renbelio.sfh.rest.api.Location;
import com.renbelio.sfh.rest.api.LocationStatus;
import com.renbelio.sfh.rest.api.LocationTech;
import com.renbelio.sfh.rest.api.Offstandard;
import com.renbelio.sfh.rest.api.Operation;
import com.renbelio.sfh.rest.api.RestClient;
import com.renbelio.sfh.rest.api.StatusInfoItem;
import com.renbelio.sfh.rest.api.Unit;
import com.renbelio.sfh.rest.api.User;
import com.renbelio.sfh.rest.api.UserStatus;
import com.renbelio.sfh.rest.api.Workorder;
import com.renbelio.sfh.rest.api.WorkorderMaterialLog;
import com.renbelio.sfh.rest.event.AfterDocumentDownLoadedEvent;
import com.renbelio.sfh.rest.event.ApiErrorEvent;
import com.renbelio.sfh.rest.event.AppSettingChangedEvent;
import com.renbelio.sfh.rest.event.DownloadDocumentAndOpenLocalEvent;
import com.renbelio.sfh.rest.event.DownlodsInfoLoadedEvent;
import com.renbelio.sfh.rest.event.EventPostEvent;
import com.renbelio.sfh.rest.event.EventPostedEvent;
import com.renbelio.sfh.rest.event.EventPushedEvent;
import com.renbelio.sfh.rest.event.LocationInUse;
import com.renbelio.sfh.rest.event.LocationLoadEvent;
import com.renbelio.sfh.rest.event.LocationLoadUsersEvent;
import com.renbelio.sfh.rest.event.LocationLoadedEvent;
import com.renbelio.sfh.rest.event.LocationPutTechEvent;
import com.renbelio.sfh.rest.event.LocationUsersLoadedEvent;
import com.renbelio.sfh.rest.event.LocationsLoadEvent;
import com.renbelio.sfh.rest.event.LocationsLoadedEvent;
import com.renbelio.sfh.rest.event.NewApkDownloadedEvent;
import com.renbelio.sfh.rest.event.NfcIntentEvent;
import com.renbelio.sfh.rest.event.NfcWriteResultEvent;
import com.renbelio.sfh.rest.event.OffstandardsLoadEvent;
import com.renbelio.sfh.rest.event.OffstandardsLoadedEvent;
import com.renbelio.sfh.rest.event.StartBrowserEvent;
import com.renbelio.sfh.rest.event.ToastEvent;
import com.renbelio.sfh.rest.event.UnitLoadEvent;
import com.renbelio.sfh.rest.event.UnitLoadedEvent;
import com.renbelio.sfh.rest.event.UseLocation;
import com.renbelio.sfh.rest.event.UserPutEvent;
import com.renbelio.sfh.rest.event.UserStatsLoadEvent;
import com.renbelio.sfh.rest.event.UserStatsLoadedEvent;
import com.renbelio.sfh.rest.event.UserUpdatedEvent;
import com.renbelio.sfh.rest.event.UsersLoadEvent;
import com.renbelio.sfh.rest.event.UsersLoadedEvent;
import com.renbelio.sfh.rest.event.WorkorderLoadOperationsEvent;
import com.renbelio.sfh.rest.event.WorkorderLoadUnitsEvent;
import com.renbelio.sfh.rest.event.WorkorderNoteDialogLoadEvent;
import com.renbelio.sfh.rest.event.WorkorderNoteDialogLoadedEvent;
import com.renbelio.sfh.rest.event.WorkorderNotesPutEvent;
import com.renbelio.sfh.rest.event.WorkorderOperationsLoadedEvent;
import com.renbelio.sfh.rest.event.WorkorderUnitsLoadedEvent;
import com.renbelio.sfh.rest.event.WorkordersLoadEvent;
import com.renbelio.sfh.rest.event.WorkordersLoadedEvent;
import com.renbelio.sfh.tabdefault.TabDefaultFrag;
import com.renbelio.sfh.tabdocument.TabDocFrag;
import com.renbelio.sfh.tabinfo.TabInfoFrag;
import com.renbelio.sfh.tabpicklist.TabPickListFrag;
import com.renbelio.sfh.tabqc.TabQcFrag;
import com.renbelio.sfh.tabweekstats.TabCombinedWkStatFrag;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.zebra.scannercontrol.DCSSDKDefs;
import com.zebra.scannercontrol.DCSScannerInfo;

import io.flic.flic2libandroid.Flic2Button;
import io.flic.flic2libandroid.Flic2Manager;
import io.flic.flic2libandroid.Flic2ScanCallback;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen at the device's location: the current user's status in six tabs, the status
 * strip and time-clock buttons, the status circle, and the navigation drawer.
 */
public class MainActivity extends BaseThemeActivity {

    // Theme setting 0 is the dark theme
    public static final int THEME_DEFAULT = 0;

    // Request codes of the pick screens; 17 and 20 to 22 are also the lists' "requestCode" extra.
    public static final int REQUEST_SIGN_IN = 17;
    public static final int REQUEST_WORKORDER = 20;
    public static final int REQUEST_UNIT = 21;
    public static final int REQUEST_OPERATION = 22;
    public static final int REQUEST_LOCATION = 30;
    public static final int REQUEST_OFFSTANDARD = 31;

    private static final String APK_PATH = "/Downloads/RenbeLioHands.apk";

    // The current user's status items and materials, shared by the tabs' adapters
    public static List<StatusInfoItem> mStatusInfo = new ArrayList<>();
    public static List<WorkorderMaterialLog> mMaterials = new ArrayList<>();

    public View progressBar;

    private StatusBarHelper mStatusBar;
    private StatusCircleHelper mStatusCircle;
    private TabDefaultFrag mTabDefault;
    private TabInfoFrag mTabInfo;
    private TabQcFrag mTabQc;
    private TabDocFrag mTabDoc;
    private TabPickListFrag mTabPickList;
    private TabCombinedWkStatFrag mTabWeekStats;
    private HeadSetStateReceiver mHeadSetStateReceiver = new HeadSetStateReceiver();
    private Handler mTickHandler = new Handler();
    private Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mTabDefault.UpdateTickItems(getRest().mUserStatus);
            mTickHandler.postDelayed(this, 1000);
        }
    };

    // The list whose load starts a pick screen, and the picks of a job so far
    private int mPendingPick;
    private Workorder mPickedWorkorder;
    private Unit mPickedUnit;
    private boolean mWriteNfcTag;
    private Tag mTagToWrite;

    public RestClient getRest() {
        return ((RenbeLioHandsApplication) getApplication()).getRest();
    }

    public Bus getBus() {
        return ((RenbeLioHandsApplication) getApplication()).getBus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeFromPreferences();
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        progressBar = findViewById(R.id.progress_bar);

        NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        setToolbarTheme(toolbar);

        mTabDefault = new TabDefaultFrag();
        mTabInfo = new TabInfoFrag();
        mTabQc = TabQcFrag.newInstance(2, getString(R.string.tab_qc));
        mTabDoc = new TabDocFrag();
        mTabPickList = new TabPickListFrag();
        mTabWeekStats = new TabCombinedWkStatFrag();
        final Fragment[] tabs = {mTabDefault, mTabInfo, mTabQc, mTabDoc, mTabPickList, mTabWeekStats};
        final String[] titles = getResources().getStringArray(R.array.tab_titles);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setOffscreenPageLimit(tabs.length - 1);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);

        mStatusBar = new StatusBarHelper(findViewById(R.id.drawer_layout), findViewById(R.id.time_clock_area), true);
        mStatusCircle = new StatusCircleHelper(toolbar, true);
        SetUpTimeClock();

        ContextCompat.startForegroundService(this, new Intent(this, ForegroundService.class));
        registerReceiver(mHeadSetStateReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

        // A server changed in the settings is used from here on.
        ((RenbeLioHandsApplication) getApplication()).RenewRestIfServerPrefsChanged();
        RedrawStatus();
        StartAtLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getBus().register(this);
        mTickHandler.post(mTick);
        if (mWriteNfcTag) {
            EnableTagDispatch();
        }
        if (mTagToWrite != null) {
            Tag tag = mTagToWrite;
            mTagToWrite = null;
            getBus().post(new NfcIntentEvent(tag, false, CurrentLocationId(), this));
        }
    }

    // The next tag comes to this screen, as onNewIntent.
    private void EnableTagDispatch() {
        Intent intent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NfcAdapter.getDefaultAdapter(this).enableForegroundDispatch(this, PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE), null, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getBus().unregister(this);
        mTickHandler.removeCallbacks(mTick);
        if (mWriteNfcTag) {
            NfcAdapter.getDefaultAdapter(this).disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mHeadSetStateReceiver);
        super.onDestroy();
    }

    // ---------- Location, users and status ----------

    // Loads the saved location, or lets the user pick one when there is none.
    private void StartAtLocation() {
        String location = PreferenceHandler.readFromPreferences(this, PreferenceHandler.KEY_LAST_KNOWN_LOCATION, null);
        if (TextUtils.isEmpty(location)) {
            StartPick(REQUEST_LOCATION, new LocationsLoadEvent());
        } else {
            LoadStatus(location, true, null);
        }
    }

    // The location and its users; the users' reload makes sChangeTo the current user.
    private void LoadStatus(String location, boolean bInit, String sChangeTo) {
        progressBar.setVisibility(View.VISIBLE);
        getBus().post(new LocationLoadEvent(location, false, bInit));
        getBus().post(new LocationLoadUsersEvent(location, false, sChangeTo));
    }

    private void ReloadStatus(String sChangeTo) {
        if (getRest().mLocation != null) {
            LoadStatus(getRest().mLocation.alphaNumId, false, sChangeTo);
        }
    }

    @Subscribe
    public void OnLocationLoaded(LocationLoadedEvent event) {
        getRest().mLocation = event.GetLocation();
        RedrawStatus();
    }

    @Subscribe
    public void OnLocationUsersLoaded(LocationUsersLoadedEvent event) {
        progressBar.setVisibility(View.GONE);
        getRest().LocationUsersLoaded(event.GetUsers());
        getRest().ChangeUserLocally(event.GetChangeToOnReturn());
        UserStatus user = getRest().mUserStatus;
        mStatusInfo.clear();
        mMaterials.clear();
        if (user != null) {
            if (user.statusInfoItems != null) {
                mStatusInfo.addAll(user.statusInfoItems);
            }
            if (user.workorderMaterialLogs != null) {
                mMaterials.addAll(user.workorderMaterialLogs);
            }
            getBus().post(new UserStatsLoadEvent(user.alphaNumId));
        }
        mTabDefault.RebindAndUpdate();
        mTabInfo.RebindAndUpdate();
        mTabQc.RebindAndUpdate();
        mTabDoc.RebindAndUpdate();
        mTabPickList.RebindAndUpdate();
        RedrawStatus();
    }

    @Subscribe
    public void OnUserStatsLoaded(UserStatsLoadedEvent event) {
        getRest().OnUserStatsLoaded(event);
        mTabWeekStats.RebindAndUpdate();
    }

    private void RedrawStatus() {
        LocationStatus location = getRest().mLocation;
        UserStatus user = getRest().mUserStatus;
        setTitle(location != null ? location.name : getString(R.string.app_name));
        getSupportActionBar().setSubtitle(user != null ? user.getFormatedUserNameAndOffstandard().trim() : null);
        mStatusBar.DrawStatusBar(location, user);
        mStatusCircle.DrawUserStatusCircle(location, user);
    }

    @Subscribe
    public void OnLocationInUse(LocationInUse event) {
        PreferenceHandler.saveToPreferences(this, PreferenceHandler.KEY_LAST_KNOWN_LOCATION, event.sMessage);
        getBus().post(new LocationPutTechEvent(NewLocationTech(event.sMessage)));
        progressBar.setVisibility(View.VISIBLE);
        getBus().post(new LocationLoadEvent(event.sMessage, true));
        getBus().post(new LocationLoadUsersEvent(event.sMessage, false, null));
    }

    // What the device knows of itself and its network, for the location it is at.
    private LocationTech NewLocationTech(String location) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        LocationTech tech = new LocationTech();
        tech.alphaNumId = location;
        WifiInfo wifi = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).getConnectionInfo();
        if (wifi != null) {
            tech.sSID = wifi.getSSID();
            tech.bSSID = wifi.getBSSID();
            tech.rssi = wifi.getRssi();
            tech.linkSpeed = wifi.getLinkSpeed();
            tech.signalLevel = WifiManager.calculateSignalLevel(wifi.getRssi(), 5);
            int ip = wifi.getIpAddress();
            tech.ipAddress = (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
            tech.macAddress = wifi.getMacAddress();
        }
        tech.host = prefs.getString(PreferenceHandler.pref_key_server_host, PreferenceHandler.pref_key_server_host_default);
        try {
            tech.port = Integer.parseInt(prefs.getString(PreferenceHandler.pref_key_server_port, PreferenceHandler.pref_key_server_port_default));
        } catch (NumberFormatException e) {
            tech.port = 0;
        }
        tech.https = prefs.getBoolean(PreferenceHandler.pref_key_server_https, false);
        tech.deviceModel = Build.MODEL;
        tech.deviceAndroidVersion = Build.VERSION.RELEASE;
        tech.deviceApiLevel = Build.VERSION.SDK_INT;
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            tech.batteryHealth = battery.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            tech.batteryLevel = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            tech.batteryStatus = battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            tech.chargePlug = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        }
        tech.themeSetting = nThemeSetting;
        tech.camNo = prefs.getString(PreferenceHandler.pref_key_camera_no, "");
        return tech;
    }

    @Subscribe
    public void OnEventPosted(EventPostedEvent event) {
        ReloadStatus(event.GetEvent() != null ? event.GetEvent().userAlphaNumId : null);
    }

    @Subscribe
    public void OnUserUpdated(UserUpdatedEvent event) {
        ReloadStatus(null);
    }

    @Subscribe
    public void OnApiError(ApiErrorEvent event) {
        progressBar.setVisibility(View.GONE);
        mPendingPick = 0;
        Toast.makeText(this, getString(R.string.api_error_message) + " " + event.getErrorMessage(), Toast.LENGTH_SHORT).show();
        // The location could not be loaded: pick one.
        if (event.bInitLocation || event.bChangingLocation) {
            StartPick(REQUEST_LOCATION, new LocationsLoadEvent());
        }
    }

    @Subscribe
    public void OnToast(ToastEvent event) {
        Toast.makeText(this, event.mMessage, Toast.LENGTH_SHORT).show();
    }

    // ---------- Time clock ----------

    private void SetUpTimeClock() {
        findViewById(R.id.app_bar_add_person).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartPick(REQUEST_SIGN_IN, new UsersLoadEvent(null));
            }
        });
        findViewById(R.id.clocklist_pause_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostUserEvent(getRest().UserOnPause() ? EventKind.ExitPause : EventKind.EnterPause);
            }
        });
        findViewById(R.id.clocklist_offstandard_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRest().UserSignedIn()) {
                    StartPick(REQUEST_OFFSTANDARD, new OffstandardsLoadEvent(getRest().mLocation));
                } else {
                    Toast.makeText(MainActivity.this, R.string.sign_in_first, Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.clocklist_onstandard_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostUserEvent(EventKind.ExitOffstandard);
            }
        });
        findViewById(R.id.clocklist_signout_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostUserEvent(EventKind.SignOut);
            }
        });
        findViewById(R.id.clocklist_exit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Exit();
            }
        });
        findViewById(R.id.clocklist_history_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Browse("/History/User/" + CurrentUserId());
            }
        });
    }

    // Time-clock events are for the current user, who must be signed in.
    private void PostUserEvent(EventKind kind) {
        if (!getRest().UserSignedIn()) {
            Toast.makeText(this, R.string.sign_in_first, Toast.LENGTH_SHORT).show();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        getBus().post(new EventPostEvent(getRest().NewEvent(kind)));
    }

    private void PostEvent(Event event) {
        progressBar.setVisibility(View.VISIBLE);
        getBus().post(new EventPostEvent(event));
    }

    private String CurrentUserId() {
        return getRest().mUserStatus != null ? getRest().mUserStatus.alphaNumId : "";
    }

    private String CurrentLocationId() {
        return getRest().mLocation != null ? getRest().mLocation.alphaNumId : "";
    }

    private void Exit() {
        stopService(new Intent(this, ForegroundService.class));
        finish();
    }

    // ---------- Pick screens ----------

    // The pick screen shows a list of the rest client, so it starts once that list is loaded.
    private void StartPick(int requestCode, Object loadEvent) {
        mPendingPick = requestCode;
        progressBar.setVisibility(View.VISIBLE);
        getBus().post(loadEvent);
    }

    private void OnPickLoaded(int requestCode, Class<?> pickScreen) {
        if (mPendingPick != requestCode) {
            return;
        }
        mPendingPick = 0;
        progressBar.setVisibility(View.GONE);
        startActivityForResult(new Intent(this, pickScreen).putExtra("requestCode", requestCode), requestCode);
    }

    @Subscribe
    public void OnLocationsLoaded(LocationsLoadedEvent event) {
        OnPickLoaded(REQUEST_LOCATION, LocationListActivity.class);
    }

    @Subscribe
    public void OnUsersLoaded(UsersLoadedEvent event) {
        OnPickLoaded(REQUEST_SIGN_IN, UserListActivity.class);
    }

    @Subscribe
    public void OnOffstandardsLoaded(OffstandardsLoadedEvent event) {
        OnPickLoaded(REQUEST_OFFSTANDARD, NoProdOffStandardActivity.class);
    }

    @Subscribe
    public void OnWorkordersLoaded(WorkordersLoadedEvent event) {
        OnPickLoaded(REQUEST_WORKORDER, JobListActivity.class);
    }

    @Subscribe
    public void OnWorkorderUnitsLoaded(WorkorderUnitsLoadedEvent event) {
        OnPickLoaded(REQUEST_UNIT, JobListActivity.class);
    }

    @Subscribe
    public void OnWorkorderOperationsLoaded(WorkorderOperationsLoadedEvent event) {
        Operation operation = event.GetFilteredOperation();
        if (operation != null) {
            ShowNotes(operation.operationName, operation.notes);
        }
        OnPickLoaded(REQUEST_OPERATION, JobListActivity.class);
    }

    // A work order, then its unit, then the operation start a job; an operation alone changes
    // the operation of the current job.
    private void StartJobPick(boolean bOperationOnly) {
        mPickedWorkorder = null;
        mPickedUnit = null;
        if (bOperationOnly) {
            StartPick(REQUEST_OPERATION, new WorkorderLoadOperationsEvent(getRest().CurrentWoAlpha()));
        } else {
            StartPick(REQUEST_WORKORDER, new WorkordersLoadEvent());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            mPickedWorkorder = null;
            return;
        }
        Gson gson = new Gson();
        UserStatus user = getRest().mUserStatus;
        switch (requestCode) {
            case REQUEST_LOCATION:
                Location location = gson.fromJson(data.getStringExtra("location"), Location.class);
                if (location != null) {
                    WifiInfo wifi = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).getConnectionInfo();
                    getBus().post(new UseLocation(location.alphaNumId, wifi != null ? wifi.getMacAddress() : null));
                }
                break;
            case REQUEST_SIGN_IN:
                User signingIn = gson.fromJson(data.getStringExtra("user"), User.class);
                if (signingIn != null) {
                    PreferenceHandler.saveToPreferences(this, PreferenceHandler.KEY_LAST_VALID_USER, signingIn.alphaNumId);
                    Event event = getRest().NewEvent(EventKind.SignIn);
                    event.userAlphaNumId = signingIn.alphaNumId;
                    PostEvent(event);
                }
                break;
            case REQUEST_OFFSTANDARD:
                if (data.getIntExtra("action_kind", 0) == ClockListActivity.RETURNING_ACTION_KIND_OFFSTANDARD) {
                    Offstandard offstandard = gson.fromJson(data.getStringExtra("offstandard"), Offstandard.class);
                    if (offstandard != null) {
                        Event event = getRest().NewEvent(EventKind.EnterOffstandard);
                        event.offstandardAlphaNumId = offstandard.alphaNumId;
                        PostEvent(event);
                    }
                } else if (data.getIntExtra("action_kind", 0) == ClockListActivity.RETURNING_ACTION_KIND_EXIT_OFFSTANDARD) {
                    PostUserEvent(EventKind.ExitOffstandard);
                }
                break;
            case REQUEST_WORKORDER:
                mPickedWorkorder = gson.fromJson(data.getStringExtra("workorder"), Workorder.class);
                if (mPickedWorkorder != null) {
                    StartPick(REQUEST_UNIT, new WorkorderLoadUnitsEvent(mPickedWorkorder.alphaNumId,
                            user != null ? user.currentOperationAlphaNumId : null, user != null ? user.currentOperationIndex : 0));
                }
                break;
            case REQUEST_UNIT:
                mPickedUnit = gson.fromJson(data.getStringExtra("unit"), Unit.class);
                if (mPickedWorkorder != null && mPickedUnit != null) {
                    StartPick(REQUEST_OPERATION, new WorkorderLoadOperationsEvent(mPickedWorkorder.alphaNumId));
                }
                break;
            case REQUEST_OPERATION:
                Operation operation = gson.fromJson(data.getStringExtra("operation"), Operation.class);
                if (operation != null) {
                    Event event = getRest().NewEvent(mPickedWorkorder != null ? EventKind.StartJob : EventKind.ChangeOperation);
                    if (mPickedWorkorder != null) {
                        event.workorderAlphaNumId = mPickedWorkorder.alphaNumId;
                        event.unitAlphaNumId = mPickedUnit.alphaNumId;
                    }
                    event.operationAlphaNumId = operation.operationAlphaNumId;
                    event.operationIndex = operation.index;
                    PostEvent(event);
                }
                mPickedWorkorder = null;
                break;
        }
    }

    // ---------- Status items and materials ----------

    public void StatusItemClicked(StatusInfoItem item) {
        if (item.action == null || item.action == InfoItemActionKind.NoAction) {
            if (item.kind == InfoItemKind.Job) {
                StartJobPick(false);
            }
            return;
        }
        switch (item.action) {
            case DoRepair:
                startActivity(new Intent(this, QcActivity.class).putExtra("ForQc", true));
                break;
            case GetDocument:
                getBus().post(new DownloadDocumentAndOpenLocalEvent(ServerAddress(item.parameter), Uri.parse(item.parameter).getLastPathSegment()));
                break;
            case Image:
                String image = ServerAddress(item.parameter);
                ViewFile(Uri.parse(image), getMimeType(image));
                break;
            case WorkorderNote:
                getBus().post(new WorkorderNoteDialogLoadEvent(item.parameter));
                break;
            case UnitNote:
                getBus().post(new UnitLoadEvent(item.parameter));
                break;
            case OperationNote:
                getBus().post(new WorkorderLoadOperationsEvent(getRest().CurrentWoAlpha(), item.parameter));
                break;
            case BrowseTo:
                getBus().post(new StartBrowserEvent(ServerAddress(item.parameter)));
                break;
            case TapToEdit:
                EditUserProperty(item);
                break;
        }
    }

    // A long tap on a job item changes only the operation; on others it acts as a tap.
    public void StatusItemLongClicked(StatusInfoItem item) {
        if (item.kind == InfoItemKind.Job && (item.action == null || item.action == InfoItemActionKind.NoAction)) {
            StartJobPick(true);
        } else {
            StatusItemClicked(item);
        }
    }

    // The item's parameter names the user property its value edits.
    private void EditUserProperty(final StatusInfoItem item) {
        final EditText input = getEditTextWithTheme();
        input.setText(item.value);
        new AlertDialog.Builder(this, alertDialogStyle)
                .setTitle(item.GetText(this))
                .setView(input)
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getBus().post(new UserPutEvent(CurrentUserId(), item.parameter, input.getText().toString()));
                    }
                })
                .setNegativeButton(R.string.button_cancel, null)
                .show();
    }

    @Subscribe
    public void OnWorkorderNoteDialogLoaded(WorkorderNoteDialogLoadedEvent event) {
        final Workorder workorder = event.getWorkorder();
        final EditText input = getEditTextWithTheme();
        input.setText(workorder.tabletEditableNotes);
        new AlertDialog.Builder(this, alertDialogStyle)
                .setTitle(workorder.alphaNumId)
                .setMessage(workorder.notes)
                .setView(input)
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getBus().post(new WorkorderNotesPutEvent(workorder.alphaNumId, input.getText().toString()));
                    }
                })
                .setNegativeButton(R.string.button_cancel, null)
                .show();
    }

    @Subscribe
    public void OnUnitLoaded(UnitLoadedEvent event) {
        ShowNotes(event.getUnit().alphaNumId, event.getUnit().notes);
    }

    private void ShowNotes(String title, String notes) {
        new AlertDialog.Builder(this, alertDialogStyle)
                .setTitle(title)
                .setMessage(TextUtils.isEmpty(notes) ? getString(R.string.no_notes) : notes)
                .setPositiveButton(R.string.button_ok, null)
                .show();
    }

    // A tap picks what is left to pick.
    public void MaterialItemClicked(WorkorderMaterialLog material) {
        if (material.toPick > 0) {
            PickMaterial(material, material.toPick);
        }
    }

    // A long tap asks how much is picked.
    public void MaterialItemLongClicked(final WorkorderMaterialLog material) {
        final EditText input = getEditTextWithTheme();
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setHint(String.valueOf(material.toPick));
        new AlertDialog.Builder(this, alertDialogStyle)
                .setTitle(material.skuName)
                .setView(input)
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            PickMaterial(material, Double.parseDouble(input.getText().toString()));
                        } catch (NumberFormatException e) {
                            Toast.makeText(MainActivity.this, R.string.not_a_quantity, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(R.string.button_cancel, null)
                .show();
    }

    private void PickMaterial(WorkorderMaterialLog material, double quantity) {
        Event event = getRest().NewEvent(EventKind.PickMaterial);
        event.workorderAlphaNumId = material.workorderAlphaNumId;
        event.unitAlphaNumId = material.unitAlphaNumId;
        event.operationAlphaNumId = material.productOperationOperationAlphaNumId;
        event.operationIndex = material.productOperationIndex;
        event.extraInfoString = material.skuAlphaNumId;
        event.dPickedQuantity = quantity;
        PostEvent(event);
    }

    // ---------- Documents, pages and updates from the server ----------

    // A path on the server becomes its address there.
    private String ServerAddress(String path) {
        if (path == null || !path.startsWith("/")) {
            return path;
        }
        try {
            return getRest().GetServerUrl() + path;
        } catch (URISyntaxException e) {
            return path;
        }
    }

    private void Browse(String path) {
        getBus().post(new StartBrowserEvent(ServerAddress(path)));
    }

    @Subscribe
    public void OnStartBrowser(StartBrowserEvent event) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.mUrl)));
    }

    public static String getMimeType(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
        return type != null ? type : "*/*";
    }

    private void ViewFile(Uri uri, String type) {
        startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    private Uri FileUri(File file) {
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
    }

    @Subscribe
    public void OnDownloadDocument(DownloadDocumentAndOpenLocalEvent event) {
        File folder = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        new DownloadFileFromServer(event.URL, folder, event.localFile, getBus(), new AfterDocumentDownLoadedEvent(new File(folder, event.localFile))).execute();
    }

    @Subscribe
    public void OnDocumentDownloaded(AfterDocumentDownLoadedEvent event) {
        ViewFile(FileUri(event.GetPath()), getMimeType(event.GetPath().getName()));
    }

    @Subscribe
    public void OnDownloadsInfoLoaded(DownlodsInfoLoadedEvent event) {
        DownloadsInfo info = event.getmInfo();
        if (info != null && info.appVersion != null && info.appVersion > BuildConfig.VERSION_CODE) {
            new DownloadFileFromServer(ServerAddress(APK_PATH), getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), new File(APK_PATH).getName(), getBus(), new NewApkDownloadedEvent()).execute();
        }
    }

    @Subscribe
    public void OnNewApkDownloaded(NewApkDownloadedEvent event) {
        ViewFile(FileUri(new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), new File(APK_PATH).getName())), "application/vnd.android.package-archive");
    }

    @Subscribe
    public void OnEventPushed(EventPushedEvent event) {
        Event pushed = event.GetEvent();
        String message = !TextUtils.isEmpty(pushed.popUpMessage) ? pushed.popUpMessage : pushed.positiveResponse;
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
        if (pushed.eventKind == EventKind.ResetLocation) {
            PreferenceHandler.saveToPreferences(this, PreferenceHandler.KEY_LAST_KNOWN_LOCATION, "");
            StartAtLocation();
        } else {
            ReloadStatus(null);
        }
    }

    // The server's settings for this device replace the local ones.
    @Subscribe
    public void OnAppSettingChanged(AppSettingChangedEvent event) {
        AppSetting setting = event.setting;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        if (setting.host != null) {
            editor.putString(PreferenceHandler.pref_key_server_host, setting.host);
        }
        if (setting.port != null) {
            editor.putString(PreferenceHandler.pref_key_server_port, String.valueOf(setting.port));
        }
        if (setting.https != null) {
            editor.putBoolean(PreferenceHandler.pref_key_server_https, setting.https);
        }
        if (setting.nThemeSetting != null) {
            editor.putString(PreferenceHandler.pref_key_theme_selection, String.valueOf(setting.nThemeSetting));
        }
        if (setting.sCamNo != null) {
            editor.putString(PreferenceHandler.pref_key_camera_no, setting.sCamNo);
        }
        editor.commit();
        ((RenbeLioHandsApplication) getApplication()).RenewRestIfServerPrefsChanged();
        if (setting.locationAlphaNumId != null) {
            PreferenceHandler.saveToPreferences(this, PreferenceHandler.KEY_LAST_KNOWN_LOCATION, setting.locationAlphaNumId);
            LoadStatus(setting.locationAlphaNumId, false, null);
        }
        if (setting.nThemeSetting != null && setting.nThemeSetting != nThemeSetting) {
            recreate();
        }
    }

    // ---------- Drawer ----------

    public void onNavigationDrawerItemSelected(NavigationDrawerMenuItem menuItem) {
        switch (menuItem.menuKind) {
            case NavigationDrawerFragment.MENU_ITEM_EXIT:
                Exit();
                break;
            case NavigationDrawerFragment.MENU_ITEM_SETTINGS:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case NavigationDrawerFragment.MENU_ITEM_ABOUT:
                new AlertDialog.Builder(this, alertDialogStyle)
                        .setTitle(R.string.app_name)
                        .setMessage(getString(R.string.about_version, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE))
                        .setPositiveButton(R.string.button_ok, null)
                        .show();
                break;
            case NavigationDrawerFragment.MENU_ITEM_WRITE_TAG:
                mWriteNfcTag = true;
                Toast.makeText(this, R.string.nfc_hold_tag, Toast.LENGTH_LONG).show();
                EnableTagDispatch();
                break;
            case NavigationDrawerFragment.MENU_ITEM_BROWSE_WEB:
                Browse("/");
                break;
            case NavigationDrawerFragment.MENU_ITEM_ME_AND_MY_TEAM:
                Browse("/MeAndMyTeam?user=" + CurrentUserId());
                break;
            case NavigationDrawerFragment.MENU_ITEM_USER_HISTORY:
                Browse("/History/User/" + CurrentUserId());
                break;
            case NavigationDrawerFragment.MENU_ITEM_LOCATION_HISTORY:
                Browse("/History/Location/" + CurrentLocationId());
                break;
            case NavigationDrawerFragment.MENU_ITEM_UNIT_HISTORY:
                Browse("/History/Unit/" + (getRest().CurrentUnitAlpha() != null ? getRest().CurrentUnitAlpha() : ""));
                break;
            case NavigationDrawerFragment.MENU_ITEM_PTO_REQUEST:
                Browse("/PtoRequest?user=" + CurrentUserId());
                break;
            case NavigationDrawerFragment.MENU_ITEM_GRAB_FLIC:
                GrabFlic();
                break;
            case NavigationDrawerFragment.MENU_ITEM_PAIR_SCANNER:
                PairScanner();
                break;
        }
    }

    // Paired buttons are connected again; with none, a button in range is grabbed.
    private void GrabFlic() {
        Flic2Manager manager = Flic2Manager.getInstance();
        if (manager.getButtons().size() > 0) {
            for (Flic2Button button : manager.getButtons()) {
                button.connect();
            }
            Toast.makeText(this, R.string.flics_reconnected, Toast.LENGTH_SHORT).show();
            return;
        }
        manager.startScan(new Flic2ScanCallback() {
            @Override
            public void onComplete(int result, Flic2Button button) {
                if (result != Flic2ScanCallback.RESULT_SUCCESS) {
                    Toast.makeText(MainActivity.this, R.string.flic_not_found, Toast.LENGTH_SHORT).show();
                    return;
                }
                ((RenbeLioHandsApplication) getApplication()).listenToButtonWithEvent(button);
                PreferenceHandler.saveToPreferences(MainActivity.this, PreferenceHandler.KEY_FLIC_BUTTON_ID, button.getSerialNumber());
                Toast.makeText(MainActivity.this, getString(R.string.flic_grabbed, button.getSerialNumber()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // A session with the first scanner available over Bluetooth.
    private void PairScanner() {
        RenbeLioHandsApplication.sdkHandler.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_BT_NORMAL);
        RenbeLioHandsApplication.mScannerInfoList.clear();
        RenbeLioHandsApplication.sdkHandler.dcssdkGetAvailableScannersList(RenbeLioHandsApplication.mScannerInfoList);
        for (DCSScannerInfo scanner : RenbeLioHandsApplication.mScannerInfoList) {
            if (RenbeLioHandsApplication.sdkHandler.dcssdkEstablishCommunicationSession(scanner.getScannerID()) == DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS) {
                RenbeLioHandsApplication.isAnyScannerConnected = true;
                RenbeLioHandsApplication.currentConnectedScanner = scanner;
                RenbeLioHandsApplication.currentConnectedScannerID = scanner.getScannerID();
                RenbeLioHandsApplication.currentScannerName = scanner.getScannerName();
                RenbeLioHandsApplication.currentScannerAddress = scanner.getScannerAddress();
                PreferenceHandler.saveToPreferences(this, PreferenceHandler.KEY_BT_ADDRESS, scanner.getScannerAddress());
                Toast.makeText(this, getString(R.string.scanner_paired, scanner.getScannerName()), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(this, R.string.scanner_not_found, Toast.LENGTH_SHORT).show();
    }

    // ---------- NFC ----------

    // The tag the user holds to the device after Write NFC tag gets the location. Android pauses
    // the screen, which is then off the bus, before it hands it the tag: onResume writes it.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (mWriteNfcTag && tag != null) {
            mWriteNfcTag = false;
            mTagToWrite = tag;
        }
    }

    @Subscribe
    public void OnNfcIntent(NfcIntentEvent event) {
        if (event.bRead) {
            return;
        }
        String result;
        Ndef ndef = Ndef.get(event.tag);
        try {
            if (ndef == null) {
                result = getString(R.string.nfc_not_ndef);
            } else {
                ndef.connect();
                ndef.writeNdefMessage(new NdefMessage(new NdefRecord[]{NdefRecord.createTextRecord(null, event.writeContent)}));
                ndef.close();
                result = getString(R.string.nfc_written, event.writeContent);
            }
        } catch (Exception e) {
            result = getString(R.string.nfc_write_failed, String.valueOf(e.getMessage()));
        }
        getBus().post(new NfcWriteResultEvent(result));
    }

    @Subscribe
    public void OnNfcWriteResult(NfcWriteResultEvent event) {
        Toast.makeText(this, event.resultMessage, Toast.LENGTH_LONG).show();
    }
}
