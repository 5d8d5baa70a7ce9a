/*
 * Shows the user's avatar and nickname from the local account record and lets the user change
 * either one. Tapping the avatar opens a picker dialog; a camera shot (request 16) or a gallery
 * pick (17) leads to CropActivity (20). The cropped file is then checked for size, upload domain
 * and token before being handed on with an AvatarUploadListener. Tapping the name opens
 * CommonEditActivity (10), after which only the nickname is redrawn. imagePath is kept across
 * activity recreation, because the camera writes to it while this screen may be destroyed.
 */
package com.dalderel.android.usercenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.R;
import com.dalderel.android.network.data.Account;
import com.dalderel.android.network.thread.GetUserInfoThread;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.DBHelper;
import com.dalderel.android.util.ImageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PersonInfoActivity extends TitleBaseActivity {
	/**
	 * UserInfoHandler receives this activity, and fetchUserInfo hands it to GetUserInfoThread.
	 */
	private Handler handler = new UserInfoHandler(this);
	private ImageView avatarView;
	private TextView nameView;
	/**
	 * imagePath is the source image set by the camera or gallery path; croppedPath is the path
	 * CropActivity returns.
	 */
	private String imagePath, croppedPath;
	private Account userInfo;
	private Uri imageUri;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);
		initTitleBar();	
		initViews();
		// Type 0 redraws both the avatar and the nickname.
		refreshUserInfo(0);
	}
	public void initTitleBar(){
		super.initTitleView();
		setActionBarTitle(getResources().getString(R.string.person_info));
	}
	
	private void initViews(){
		avatarView = (ImageView)findViewById(R.id.avatar);
		nameView = (TextView)findViewById(R.id.user_name_id);
	}
	
	// type: 0 = avatar and nickname, 1 = nickname only, 2 = avatar only
	void refreshUserInfo(int type){
		// The account is reread from DBHelper on each call, so the views show whatever was stored
		// last.
		userInfo = DBHelper.getInstance().getAccount();
		if (userInfo != null){
			if(!TextUtils.isEmpty(userInfo.getAvatarUrl()) && (type == 0 || type == 2)){
				// The avatar is requested at 72 density-independent pixels square; for example, a
				// density of 3.0 gives 216 by 216.
				int size = (int)(CommonUtil.getDensity(this) * 72);
				ImageUtils.loadImage(userInfo.getAvatarUrl(),avatarView, size, size);
			}else if (TextUtils.isEmpty(userInfo.getAvatarUrl())){
				avatarView.setImageResource(R.drawable.user_avatar);
			}
			if (!TextUtils.isEmpty(userInfo.getNickName()) && (type == 0 || type == 1)){
				nameView.setText(userInfo.getNickName());
			}else if (TextUtils.isEmpty(userInfo.getNickName())){
				nameView.setText("");
			}
		}else{
			avatarView.setImageResource(R.drawable.user_avatar);
			nameView.setText("");
		}
	}
	@Override
	public void btnClick(View view) {
		switch(view.getId()){
		case R.id.left_layout:
			finish();
			break;
		case R.id.avatar_relativelayout_id:
		case R.id.avatar:
			userInfo = DBHelper.getInstance().getAccount();
			
			// Without an upload token, a background fetch starts with no handler, so nothing here
			// waits for it and the dialog opens at once.
			if (userInfo == null || TextUtils.isEmpty(userInfo.getUploadToken())){
				new GetUserInfoThread(null).start();
			}
			Dialog listDialog = new AlertDialog.Builder(this)
			.setItems(R.array.select_picture, new AvatarPickListener(this)).create();
			listDialog.setCanceledOnTouchOutside(true);
			listDialog.show();
			// Records an analytics event through MobclickAgent each time the picker opens.
			MobclickAgent.onEvent(this, "user_avatar");
			break;
		case R.id.user_name_relativelayout_id:
			Intent intent = new Intent(this, CommonEditActivity.class);
			intent.putExtra("type", 1);
			// Passes the name currently displayed as the "user_name" extra; the result comes back
			// under request code 10.
			intent.putExtra("user_name", nameView.getText());
			startActivityForResult(intent, 10);
			MobclickAgent.onEvent(this, "user_nickname_change");
			break;
		}
	}
	
	final void captureFromCamera(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file is named after the current time down to the second, so two captures within one
		// second share a path.
		imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() +"/dhc/tmp_images/"+new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())+".jpg";
		// The parent folders are created first so the file can be written at that path.
		new File(imagePath).getParentFile().mkdirs();
		imageUri = Uri.fromFile(new File(imagePath));
		intent.putExtra("android.intent.extra.screenOrientation", 1);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent,16);
	}
	
	final void pickFromGallery(){
		Intent intent;
		intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, 17);
	}
	
	@Override  
	public void onSaveInstanceState(Bundle savedInstanceState) {  
	    // Save UI state changes to the savedInstanceState.  
	    // This bundle will be passed to onCreate if the process is  
	    // killed and restarted.   
		if (!TextUtils.isEmpty(imagePath)){
			// Stored only when set; onRestoreInstanceState reads it back so the request-16 result
			// can still find the photo.
			savedInstanceState.putString("imagePath", imagePath);			
		}
		super.onSaveInstanceState(savedInstanceState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null){
			String tmpPath = savedInstanceState.getString("imagePath");
			if (!TextUtils.isEmpty(tmpPath)){
				imagePath = tmpPath;
			}
		}
	}
	
	private void cropImage(String imagePath){
		Intent intent = new Intent(this, CropActivity.class);
		intent.putExtra("image_path", imagePath);
		startActivityForResult(intent,20);
	}
	
	private void uploadAvatar(String croppedPath){
		// An empty path counts as a failed upload.
		if (TextUtils.isEmpty(croppedPath)){
			onUploadFailed();
		}else{
			// userInfo is null if no account was stored when the screen opened, so it is reread
			// here before the token is taken from it.
			if (userInfo == null){
				userInfo = DBHelper.getInstance().getAccount();
			}
			uploadFile(new File(croppedPath),userInfo.getUploadToken());
		}
	}
	
	final void onUploadFailed(){
		CommonUtil.showToast(this, getString(R.string.upload_avatar_failed), Toast.LENGTH_SHORT);
		avatarView.setImageResource(R.drawable.user_avatar);
	}
	
	private void uploadFile(File file, String token){
		if (file == null)return;
		// Converts bytes to megabytes; for example, 5,242,880 bytes gives 5.0, which is over the
		// 4.0 limit and stops with a toast.
		float size = (((float)file.length()/1024)/1024);
		// size limit in MB
		if (size > 4.0F){
			CommonUtil.showToast(this,R.string.image_too_large,0);
			return;
		}
		String domain = userInfo.getUploadDomain();
		// Both the upload domain and the token must be non-empty; otherwise the failure toast is
		// shown and the default avatar is restored.
		if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(token)){
			onUploadFailed();
			return;
		}
		com.g.a.c.n uploadOptions = new com.g.a.c.n();
		uploadOptions.a(file,domain,token,new AvatarUploadListener(this),null);
	}
	
	public void fetchUserInfo(){
		new GetUserInfoThread(handler).start();		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 16:
			// The camera writes to imagePath instead of returning data, so only the result code
			// and the remembered path are checked.
			if (resultCode == RESULT_OK && !TextUtils.isEmpty(imagePath)){
				cropImage(imagePath);
			}
			break;
			
		case 17:
			// A gallery result without data is ignored.
			if (data != null){
				Uri selectedImage = data.getData();
				// Reads the file path from the DATA column. Without a cursor only "file:" URIs
				// give a path; other URIs clear imagePath.
				Cursor cursor = managedQuery(selectedImage, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
				if (cursor != null){
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					imagePath = cursor.getString(column_index);
				}else{
					String path = selectedImage.toString();
					imagePath = null;
					if (path.startsWith("file:")){
						imagePath = selectedImage.getPath();
					}
				}
				if (!TextUtils.isEmpty(imagePath)){
					cropImage(imagePath);
				}
			}
			break;
		case 20:
			if (data == null) return;
			// CropActivity returns the cropped file path under the "bitmap" extra; an empty path
			// uploads nothing.
			croppedPath = data.getStringExtra("bitmap");
			if (!TextUtils.isEmpty(croppedPath)){
				uploadAvatar(croppedPath);
			}
			break;
		case 10:
			// Runs after the name editor whatever its result code, and redraws only the nickname.
			refreshUserInfo(1);
			break;
		default:
			break;
		}
		
	}
	
}
