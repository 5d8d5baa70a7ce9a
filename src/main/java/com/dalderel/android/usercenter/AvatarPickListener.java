/*
 * Sends a picture-source dialog choice to PersonInfoActivity, which then starts the capture or the
 * pick.
 */
package com.dalderel.android.usercenter;

import android.content.DialogInterface;

/**
 * The select_picture items: 0 camera, 1 gallery.
 */
class AvatarPickListener implements DialogInterface.OnClickListener {
	private PersonInfoActivity act;

	AvatarPickListener(PersonInfoActivity act) {
		this.act = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any index other than 0 goes to the gallery.
		if (which == 0) {
			act.captureFromCamera();
		} else {
			act.pickFromGallery();
		}
	}
}
