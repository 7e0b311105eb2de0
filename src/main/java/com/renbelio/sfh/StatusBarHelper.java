/*
 * Paints the bottom status strip and the time-clock buttons to match the current location and user
 * state. Each call first resets the strip text, its text color and every button to a default look,
 * then changes only what the state needs, so an earlier call's look does not linger. The strip
 * background is set on every branch. When the location is unknown or allows users, the user's
 * state chooses the colors; otherwise the location's own flags choose them.
 */
package com.renbelio.sfh;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renbelio.sfh.rest.api.LocationStatus;
import com.renbelio.sfh.rest.api.UserStatus;

public class StatusBarHelper {

    /**
     * Looked up again on each DrawStatusBar call, unlike the text view, which is found once in the
     * constructor.
     */
    View mBottomUserStatusBar;
    private View mView;
    boolean mbInMainView;
    TextView mStatusBarTextView;
    View mTimeClockArea;

    /**
     * view must contain bottom_standard_status and bottom_status_strip_area, and timeClockArea
     * must contain the six clock-list buttons. Every lookup result is used without a null check,
     * so a missing view throws NullPointerException.
     */
    public StatusBarHelper(View view, View timeClockArea, boolean bMainView) {
        mView = view;
        mbInMainView = bMainView;
        mTimeClockArea = timeClockArea;
        mStatusBarTextView = (TextView)view.findViewById(R.id.bottom_standard_status);
    }

    /**
     * Either argument may be null: a null location counts as allowing users, and a null user
     * paints the strip in the closed color.
     */
    public void DrawStatusBar(LocationStatus locationStatus, final UserStatus userStatus) {
        mBottomUserStatusBar = mView.findViewById(R.id.bottom_status_strip_area);

        mStatusBarTextView.setTextColor(mView.getResources().getColor(R.color.textWhiteColor));
        mStatusBarTextView.setText("");

        // Default look on every call: the pause button shows the start-break caption in pause
        // colors, and the on-standard button is hidden. The sign-out, exit and history buttons use
        // the closed color.
        Button pauseButton = (Button) mTimeClockArea.findViewById(R.id.clocklist_pause_button);
        pauseButton.setBackgroundColor(mView.getResources().getColor(R.color.statusPauseColor));
        pauseButton.setTextColor(mView.getResources().getColor(R.color.textDarkColor));
        pauseButton.setText(R.string.caption_start_break);

        Button offStandardButton = (Button) mTimeClockArea.findViewById(R.id.clocklist_offstandard_button);
        offStandardButton.setBackgroundColor(mView.getResources().getColor(R.color.statusOffstandardColor));
        offStandardButton.setTextColor(mView.getResources().getColor(R.color.textWhiteColor));

        Button onStandardButton = (Button) mTimeClockArea.findViewById(R.id.clocklist_onstandard_button);
        onStandardButton.setBackgroundColor(mView.getResources().getColor(R.color.statusOpenColor));
        onStandardButton.setTextColor(mView.getResources().getColor(R.color.textWhiteColor));
        onStandardButton.setVisibility(View.GONE);

        Button signOutButton = (Button) mTimeClockArea.findViewById(R.id.clocklist_signout_button);
        signOutButton.setBackgroundColor(mView.getResources().getColor(R.color.statusClosedColor));
        Button exitButton = (Button) mTimeClockArea.findViewById(R.id.clocklist_exit_button);
        exitButton.setBackgroundColor(mView.getResources().getColor(R.color.statusClosedColor));
        Button historyButton = (Button) mTimeClockArea.findViewById(R.id.clocklist_history_button);
        historyButton.setBackgroundColor(mView.getResources().getColor(R.color.statusClosedColor));

        // Selects whether the user or the location decides the colors.
        if (locationStatus == null || locationStatus.allowUsers) {
            if (userStatus != null) {
                // Strip text comes from the user status with the localized word for standard
                // passed in; later branches may replace it.
                mStatusBarTextView.setText(userStatus.getStripBarText(mView.getResources().getString(R.string.standard)));

                if (userStatus.isSignedIn) {
                    // On break, the final strip text is the start-break caption, and the pause
                    // button switches to the end-break caption on the open color.
                    if (userStatus.onPause) {
                        mStatusBarTextView.setTextColor(mView.getResources().getColor(R.color.textDarkColor));
                        mBottomUserStatusBar.setBackgroundColor(mView.getResources().getColor(R.color.statusPauseColor));
                        mStatusBarTextView.setText(userStatus.getStripBarText(mView.getResources().getString(R.string.standard)));
                        mStatusBarTextView.setText(R.string.caption_start_break);
                        pauseButton.setText(R.string.caption_end_break);
                        pauseButton.setBackgroundColor(mView.getResources().getColor(R.color.statusOpenColor));
                        pauseButton.setTextColor(mView.getResources().getColor(R.color.textWhiteColor));
                    } else if (userStatus.onOffStandard) {
                        // Off-standard reveals the on-standard button. Awaiting approval puts both
                        // the strip and the off-standard button in the awaiting color; otherwise
                        // only the strip takes the off-standard color.
                        onStandardButton.setVisibility(View.VISIBLE);
                        if (userStatus.isAwaitingApproval) {
                            mBottomUserStatusBar.setBackgroundColor(mView.getResources().getColor(R.color.statusAwaitingColor));
                            offStandardButton.setBackgroundColor(mView.getResources().getColor(R.color.statusAwaitingColor));
                        } else {
                            mBottomUserStatusBar.setBackgroundColor(mView.getResources().getColor(R.color.statusOffstandardColor));
                        }
                    } else {
                        mStatusBarTextView.setTextColor(mView.getResources().getColor(R.color.textWhiteColor));
                        mBottomUserStatusBar.setBackgroundColor(mView.getResources().getColor(R.color.statusOpenColor));
                    }
                } else {
                    // Signed out: the strip and the off-standard button both take the closed
                    // color.
                    mStatusBarTextView.setTextColor(mView.getResources().getColor(R.color.textWhiteColor));
                    offStandardButton.setTextColor(mView.getResources().getColor(R.color.textWhiteColor));
                    mBottomUserStatusBar.setBackgroundColor(mView.getResources().getColor(R.color.statusClosedColor));
                    offStandardButton.setBackgroundColor(mView.getResources().getColor(R.color.statusClosedColor));
                }
            } else {
                mStatusBarTextView.setTextColor(mView.getResources().getColor(R.color.textWhiteColor));
                mBottomUserStatusBar.setBackgroundColor(mView.getResources().getColor(R.color.statusClosedColor));
            }
        } else {
            // Reached only when locationStatus is non-null and disallows users. The strip text
            // stays empty from the reset, so only colors change.
            if (locationStatus != null) {
                // Closed takes precedence: a closed location shows the closed color even when
                // inOffStandard is set.
                if (!locationStatus.isOpen)
                    mBottomUserStatusBar.setBackgroundColor(mView.getResources().getColor(R.color.statusClosedColor));
                else if (locationStatus.inOffStandard) {
                    if (locationStatus.isAwaitingApproval) {
                        mBottomUserStatusBar.setBackgroundColor(mView.getResources().getColor(R.color.statusAwaitingColor));
                        offStandardButton.setBackgroundColor(mView.getResources().getColor(R.color.statusAwaitingColor));
                    } else
                        mBottomUserStatusBar.setBackgroundColor(mView.getResources().getColor(R.color.statusOffstandardColor));
                } else {
                    mStatusBarTextView.setTextColor(mView.getResources().getColor(R.color.textWhiteColor));
                    mBottomUserStatusBar.setBackgroundColor(mView.getResources().getColor(R.color.statusOpenColor));
                }
            }
        }


    }
}
