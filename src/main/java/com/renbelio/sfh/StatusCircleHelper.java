/*
 * Colors a status circle and fills its initials text from a location status and a user status, and
 * shows or hides an add-person button to match. The constructor looks up the circle, its text and
 * the button once from the given root view. DrawUserStatusCircle then picks one color by
 * precedence. A location that disallows users decides alone and clears the text. Otherwise a null
 * or signed-out user gives the closed color, and a signed-in user gets pause,
 * off-standard/awaiting or open in that order.
 */
package com.renbelio.sfh;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renbelio.sfh.rest.api.LocationStatus;
import com.renbelio.sfh.rest.api.UserStatus;

public class StatusCircleHelper {
	private View mView;
	/**
	 * Only when this is true does a signed-out or missing user make the add-person button visible;
	 * in every other case the button is hidden or left as it was.
	 */
	boolean mbInMainView;
	View mStatusCircleView;
	TextView mStatusCircleTextView;
	String statusTimerString;
	ImageButton mStatusImageButtonAddPerson;

	public StatusCircleHelper(View view, boolean bInMainView) {
		mView = view;
		mbInMainView = bInMainView;
		mStatusCircleView = mView.findViewById(R.id.user_status_bar_circle_shape);
		mStatusCircleTextView = (TextView) mView.findViewById(R.id.app_bar_circle_text);
		mStatusImageButtonAddPerson = (ImageButton) mView.findViewById(R.id.app_bar_add_person);
	}

	public void DrawUserStatusCircle(LocationStatus loc, UserStatus user) {
		// mutate() gives this view its own drawable state, so setColor recolors only this circle
		// and not other views built from the same background resource, such as other chat rows.
		GradientDrawable circleBackground = (GradientDrawable) mStatusCircleView.getBackground().mutate();
		// default to white text.  There are a couple conditions where we want this to be black
		mStatusCircleTextView.setTextColor(mView.getResources().getColor(R.color.textWhiteColor));
		// Location Status Overrides User
		if (loc == null || loc.allowUsers) {
			// A null user under an allowed location is treated like a signed-out one: closed color
			// and empty text.
			if (user != null) {
				if (user.isSignedIn) {
					mStatusImageButtonAddPerson.setVisibility(View.GONE);
					// Pause Status Overrides On/Off Standard
					if (user.onPause) {
						mStatusCircleTextView.setTextColor(mView.getResources().getColor(R.color.textDarkColor));
						circleBackground.setColor(mView.getResources().getColor(R.color.statusPauseColor));
					} else {
						// Conditionally sets Offstandard/Awaiting color
						if (user.onOffStandard) {
							if (user.isAwaitingApproval) {
								circleBackground.setColor(mView.getResources().getColor(R.color.statusAwaitingColor)); // awaiting
							} else {
								circleBackground.setColor(mView.getResources().getColor(R.color.statusOffstandardColor)); // offstandard
							}
						} else {
							circleBackground.setColor(mView.getResources().getColor(R.color.statusOpenColor)); // open
						}
					}
				} else {
					circleBackground.setColor(mView.getResources().getColor(R.color.statusClosedColor)); // closed
					if (mbInMainView) {
						mStatusImageButtonAddPerson.setVisibility(View.VISIBLE);
					}
				}
				// gen initials - if we have a valid name, add initials
				String first = TextUtils.isEmpty(user.firstName) ? "-" : String.valueOf(user.firstName.charAt(0));
				String last = TextUtils.isEmpty(user.lastName) ? "-" : String.valueOf(user.lastName.charAt(0));
				mStatusCircleTextView.setText(first + last);
			} else {
				circleBackground.setColor(mView.getResources().getColor(R.color.statusClosedColor)); // closed
				if (mbInMainView) {
					mStatusImageButtonAddPerson.setVisibility(View.VISIBLE);
				}
				mStatusCircleTextView.setText("");
			}
		} else {
			mStatusCircleTextView.setText("");
			mStatusImageButtonAddPerson.setVisibility(View.GONE);
			// From here on the location alone picks the color, using the same closed / awaiting /
			// off-standard / open order as the user branch.
			if (!loc.isOpen) {
				circleBackground.setColor(mView.getResources().getColor(R.color.statusClosedColor)); // closed
			} else {
				if (loc.inOffStandard) {
					if (loc.isAwaitingApproval) {
						circleBackground.setColor(mView.getResources().getColor(R.color.statusAwaitingColor)); // awaiting
					} else {
						circleBackground.setColor(mView.getResources().getColor(R.color.statusOffstandardColor)); // offstandard
					}
				} else {
					circleBackground.setColor(mView.getResources().getColor(R.color.statusOpenColor)); // this may be wrong, is location really "on" if there is no user?
				}
			}
		}
	}
}
