/*
 * Listens for headset plug broadcasts and posts a toast event on the application's Otto bus when
 * the plugged state changes. The "state" extra is compared with the last state this receiver
 * instance recorded, so a repeated plug or unplug broadcast posts nothing.
 */
package com.renbelio.sfh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renbelio.sfh.rest.event.ToastEvent;
import com.squareup.otto.Bus;

public class HeadSetStateReceiver extends BroadcastReceiver {

    private static final String TAG = "HeadSetStateReceiver";
    /**
     * Last plug state seen by this instance; it starts false, so the first state 0 broadcast is
     * silent.
     */
    private boolean headsetConnected = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Headset state change");
        String action = intent.getAction();

        Log.i("Broadcast Receiver", action);

        /* intent.getAction() will return "android.intent.action.HEADSET_PLUG"
                          if a headset is connected or disconnected  */
        if (action.compareTo(Intent.ACTION_HEADSET_PLUG) == 0) {
            // retrieves headset plug status
            int plug_status = intent.getIntExtra("state", 0);

            // if a microphone is available, this will return 1
            int has_microphone = intent.getIntExtra("microphone", 0);
            // The application context must be a RenbeLioHandsApplication or this cast throws
            // ClassCastException.
            Bus bus = ((RenbeLioHandsApplication) context.getApplicationContext()).getBus();

            // Only states 1 and 0 are handled; any other value leaves headsetConnected unchanged.
            // For example, from false, state 1 posts "Headset Plugged In", and a second state 1
            // posts nothing.
            if(plug_status == 1) {
                if(!headsetConnected && bus != null)
                    bus.post(new ToastEvent("Headset Plugged In"));
                headsetConnected = true;
            } else if (plug_status == 0) {
                if(headsetConnected && bus != null)
                    bus.post(new ToastEvent("Headset Unplugged"));
                headsetConnected = false;
            }
        }
    }
}
