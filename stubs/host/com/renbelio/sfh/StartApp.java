package com.renbelio.sfh;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.BackEnd;

/**
 * The host's part of a start: Robolectric stands in for the tablet. It starts the back-end
 * stand-in with its sample data, points the server setting at it, starts the app's launcher
 * activity, prints what the main screen shows and saves it as target/main-screen.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackEnd backEnd = BackEnd.start(0, BackEnd.DATA_FILE);
        RenbeLioHandsApplication app = (RenbeLioHandsApplication) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(PreferenceHandler.pref_key_server_host, "127.0.0.1")
                .putString(PreferenceHandler.pref_key_server_port, String.valueOf(backEnd.getPort()))
                .putString(PreferenceHandler.pref_key_username, "device-1")
                .putString(PreferenceHandler.pref_key_password, "secret")
                .commit();
        PreferenceHandler.saveToPreferences(app, PreferenceHandler.KEY_LAST_KNOWN_LOCATION, "L01");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = (MainActivity) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class), launch).setup().get();
        for (long end = System.currentTimeMillis() + 10000; MainActivity.mStatusInfo.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Back-end stand-in: http://127.0.0.1:" + backEnd.getPort());
        System.out.println("Title: " + main.getTitle() + " / " + main.getSupportActionBar().getSubtitle());
        System.out.println("Status strip: " + ((TextView) main.findViewById(R.id.bottom_standard_status)).getText());
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) {
            pager.setCurrentItem(tab, false);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Tab " + pager.getAdapter().getPageTitle(tab) + ":");
            PrintLists(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView());
        }
        pager.setCurrentItem(0, false);
        // The drawer opens by itself on a first start; a user closes it.
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START, false);
        shadowOf(Looper.getMainLooper()).idle();

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
        backEnd.stop();
    }

    // Each row of each list as its texts.
    private static void PrintLists(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                Texts(list.getChildAt(i), row);
                System.out.println("  -" + row);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PrintLists(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void Texts(View view, StringBuilder row) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            row.append(' ').append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Texts(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }
}
