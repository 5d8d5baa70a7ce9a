/*
 * Crops a picture into a square avatar. The image path from the intent is decoded against the
 * screen size, corrected for orientation and shown in a CropImageView locked to a fixed aspect
 * ratio. Confirming saves the crop as avatar.jpeg under the app storage path. It then re-decodes
 * that file near 72dp, overwrites the same file with the smaller copy, and returns the path as the
 * "bitmap" extra.
 */
package com.dalderel.android.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalderel.android.DHCBaseActivity;
import com.dalderel.android.DHCUtil;
import com.dalderel.android.R;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.ImageUtils;
import com.edmodo.cropper.CropImageView;

import java.io.File;

public class CropActivity extends DHCBaseActivity {
	private CropImageView cropImageView;
	private Bitmap sourceBitmap;
	private Bitmap croppedBitmap;
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_layout);
		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		cropImageView.setFixedAspectRatio(true);
		imagePath = getIntent().getStringExtra("image_path");
		// An empty path leaves the crop view without an image.
		if (!TextUtils.isEmpty(imagePath)) {
			sourceBitmap = ImageUtils.decodeSampledBitmap(imagePath,
					CommonUtil.getScreenSize(this),
					CommonUtil.getScreenSize(this));
			Bitmap rotated = ImageUtils.correctOrientation(imagePath,
					sourceBitmap);

			cropImageView.setImageBitmap(rotated);
		}
	}

	public void viewClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_crop:
			finish();
			break;
		case R.id.ok_crop:
			saveCroppedAvatar();
			break;
		}
	}

	/**
	 * Both bitmaps are recycled on every exit, cancel included, once the screen that shows one is
	 * gone.
	 */
	protected void onDestroy() {
		if (sourceBitmap != null) {
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
		if (croppedBitmap != null) {
			croppedBitmap.recycle();
			croppedBitmap = null;
		}
		System.gc();
		super.onDestroy();
	}

	private void saveCroppedAvatar() {
		croppedBitmap = cropImageView.getCroppedImage();
		if (croppedBitmap != null) {
			String bitmapPath = DHCUtil.getStoragePath() + "/avatar.jpeg";
			ImageUtils.saveBitmap(croppedBitmap, new File(bitmapPath));
			float densityScale = CommonUtil.getDensity(this);
			// Target size is 72dp in pixels; at a density of 2.0 that gives (int)(144.0) = 144 on
			// each side.
			Bitmap thumbnail = ImageUtils.decodeSampledBitmap(bitmapPath, (int)(72*densityScale), (int)(72*densityScale));
			ImageUtils.saveBitmap(thumbnail, new File(bitmapPath));
			if (thumbnail != null) {
				thumbnail.recycle();
			}
			Intent in = new Intent();
			in.putExtra("bitmap", bitmapPath);
			setResult(RESULT_OK, in);
		}
		// When no crop was produced, no result is set and the caller receives RESULT_CANCELED.
		finish();
	}

}
