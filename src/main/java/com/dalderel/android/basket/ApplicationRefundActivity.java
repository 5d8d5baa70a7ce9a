/*
 * Collects a refund request for a past order: contact phone, refund amount, a reason chosen in
 * ApplicationRefundReasonActivity and an optional photo. onCreate prefills phone and amount from
 * the HistoryOrderInfo extra and restores the reason and image after recreation, while
 * updateSubmitButton enables submit only when phone, amount and reason are all present. On submit,
 * validateInput checks the values. Without a photo, SubmitRefundTask sends the request directly;
 * with one, CompressImageTask shrinks it in the background and hands it to uploadImage. Request
 * codes 15, 16 and 17 link the reason, camera and gallery screens to onActivityResult.
 */
package com.dalderel.android.basket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.ImageUtils;
import com.dalderel.android.util.TempFileUtils;
import com.dalderel.android.historyorder.HistoryOrderInfo;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ApplicationRefundActivity extends TitleBaseActivity {
    private Button submitButton;
    private EditText contactEdit;
    private HistoryOrderInfo historyOrder;
    private Uri imageUri;
    private ImageView imageView, deleteImageView;
    private EditText refundPriceEdit;
    private TextView reasonView;
    /**
     * True only while a photo is on screen; setImageShown alone changes it, and the image view
     * opens the picker only while it is false.
     */
    private boolean hasImage = false;
    /**
     * Holds the camera target, the picked file or, after compression, the compressed copy.
     */
    String imagePath = null;
    private String refundReason;
    /**
     * -1 means no reason yet; otherwise it is the index the reason screen returned, and it is sent
     * back there so the previous choice is reselected.
     */
    private int reasonIndex =-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_refund);

        Intent data = getIntent();
        // onCreate dereferences the order immediately, so callers must always supply the
        // history_order extra.
        historyOrder = (HistoryOrderInfo) data.getSerializableExtra("history_order");
        initTitle();
        TextView infoView = (TextView) findViewById(R.id.prompt_info);
        infoView.setText(getString(R.string.application_refund_info, historyOrder.getOrderNumber()));

        submitButton = (Button)findViewById(R.id.basket_btn);
        contactEdit = (EditText)findViewById(R.id.edt_contact);
        contactEdit.setText(historyOrder.getPhone());
        contactEdit.setSelection(contactEdit.getEditableText().toString().length());
        contactEdit.addTextChangedListener(new RefundContactWatcher(this));
        refundPriceEdit = (EditText)findViewById(R.id.edt_refund_price);
        // The amount starts at the full order total, which is also the upper bound enforced by
        // validateInput.
        refundPriceEdit.setText(historyOrder.getOrderTotal().toString());
        refundPriceEdit.addTextChangedListener(new RefundPriceWatcher(this));
        imageView = (ImageView) findViewById(R.id.img);

        deleteImageView=(ImageView)findViewById(R.id.img_delete);
        reasonView = (TextView)findViewById(R.id.select_refund_reason);
        // Only a recreated activity has saved state; the photo is decoded again from its path
        // because the bitmap itself is not saved.
        if (savedInstanceState != null) {
            refundReason = savedInstanceState.getString("refund_reason");
            if (!TextUtils.isEmpty(refundReason)) {
                reasonView.setText(refundReason);
            }
            reasonIndex = savedInstanceState.getInt("reason_index", -1);

            imagePath = savedInstanceState.getString("image_path");
            if (!TextUtils.isEmpty(imagePath)) {
                Bitmap src = ImageUtils.decodeSampled(imagePath, 720);
                Bitmap b = ImageUtils.correctOrientation(imagePath, src);
                imageView.setImageBitmap(b);
                setImageShown(true);
            }
        }
        // Runs after the restore so that a restored reason counts toward enabling the button.
        updateSubmitButton();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(refundReason)) {
            outState.putString("refund_reason", refundReason);
        }
        // The index is always saved, even -1, but the strings only when non-empty, so otherwise
        // restore reads null for them.
        outState.putInt("reason_index", reasonIndex);
        if (!TextUtils.isEmpty(imagePath)) {
            outState.putString("image_path", imagePath);
        }
    }

    public void initTitle() {
        super.initTitleView();
        setActionBarTitle(getResources().getString(R.string.application_refund));
    }

    /**
     * Enabled only when phone and amount are non-empty and a reason exists; format and range are
     * left to validateInput at submit time.
     */
    final void updateSubmitButton() {
        if ( contactEdit.getEditableText().toString().length() > 0 && refundPriceEdit.getEditableText().toString().length() > 0
                &&!TextUtils.isEmpty(refundReason)) {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.btn_green_s);
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.btn_grey_n);
        }
    }

    @Override
    public void btnClick(View v) {
        super.btnClick(v);
        switch (v.getId()) {
            case R.id.select_refund_reason:
                Intent intent = new Intent(this, ApplicationRefundReasonActivity.class);
                intent.putExtra("position", reasonIndex);
                intent.putExtra("content", refundReason);
                // Code 15 routes the chosen reason back through onActivityResult.
                startActivityForResult(intent, 15);
                break;
            case R.id.img:
                // While a photo is shown, the tap does nothing; the delete icon must clear it
                // first.
                if (!hasImage) {
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setItems(R.array.select_picture, new PickerListener(this))
                            .create();
                    dialog.show();
                }
                break;
            case R.id.img_delete:
                setImageShown(false);
                break;
            case R.id.basket_btn:
                if (validateInput()) {
                    // Both checks matter: a camera shot cancelled after takePhoto leaves imagePath
                    // set while hasImage stays false, so that path is ignored and the request goes
                    // out with a null image URL.
                    if (TextUtils.isEmpty(imagePath) || !hasImage) {
                        showProgress(this, R.string.progress_submit_application, false);
                        SubmitRefundTask task = new SubmitRefundTask(null);
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        showProgress(this, R.string.progress_image_compress, false);
                        // With a photo the chain is compress, then upload; SubmitRefundTask is not
                        // started here.
                        CompressImageTask task = new CompressImageTask(imagePath);
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }  break;
        }
    }

    /**
     * Checks run in order and stop at the first failure. With an order total of 50.00, "60" shows
     * refund_too_big, "0" or "-1" shows refund_money_invalid, and "abc" or an empty field throws
     * inside BigDecimal and shows refund_money_invalid_1.
     */
    private boolean validateInput() {
        if (!CommonUtil.isValidePhoneNumber(contactEdit.getEditableText().toString().trim())) {
            CommonUtil.showToast(this, R.string.invalid_number, Toast.LENGTH_LONG);
            return false;
        }
        try {
            BigDecimal price= new BigDecimal(refundPriceEdit.getEditableText().toString());
            if (price.compareTo(historyOrder.getOrderTotal()) > 0) {
                CommonUtil.showToast(this, R.string.refund_too_big, Toast.LENGTH_SHORT);
                return false;
            }else if (price.compareTo(BigDecimal.ZERO) <= 0) {
                CommonUtil.showToast(this, R.string.refund_money_invalid, Toast.LENGTH_SHORT);
                return false;
            }
        } catch (Exception e) {
            CommonUtil.showToast(this, R.string.refund_money_invalid_1, Toast.LENGTH_SHORT);
            return false;
        }

        // Same rule as updateSubmitButton; reaching here without a reason returns false with no
        // toast.
        if (contactEdit.getEditableText().toString().length() > 0 && refundPriceEdit.getEditableText().toString().length() > 0
                &&!TextUtils.isEmpty(refundReason)) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Hiding the image restores the upload placeholder and forgets the image's path.
     */
    private void setImageShown(boolean hasImage) {
        this.hasImage = hasImage;
        deleteImageView.setVisibility(hasImage ? View.VISIBLE: View.INVISIBLE);
        if (!hasImage) {
            imagePath = null;
            imageView.setImageResource(R.drawable.img_upload);
        }
    }

    final void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Names follow yyyyMMdd_HHmmss, so two shots in the same second share one file name.
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        imagePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/dhc/tmp_images/" + fileName + ".jpg";
        // imagePath is fixed before the camera starts because the code-16 result reads the photo
        // from it, not from the returned intent.
        imageUri = Uri.fromFile(new File(imagePath));
        // The camera writes to EXTRA_OUTPUT, so the folder must exist first.
        new File(imagePath).getParentFile().mkdirs();
        intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION , ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 16);
    }

    final void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 17);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the previous reason and image as they
        // were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 15 :
                    if (data != null) {
                        refundReason = data.getStringExtra("content");
                        reasonIndex = data.getIntExtra("position", -1);
                        reasonView.setText(refundReason);
                        updateSubmitButton();
                    }
                    break;
                case 16 :
                    if (!TextUtils.isEmpty(imagePath)) {
                        Bitmap src = ImageUtils.decodeSampled(imagePath, 720);
                        Bitmap b = ImageUtils.correctOrientation(imagePath, src);
                        imageView.setImageBitmap(b);
                        setImageShown(true);
                    }
                    break;
                case 17:
                    if(data!=null) {
                        Uri selectedImage = data.getData();
                        // The gallery returns a content Uri, so the DATA column is queried for a
                        // file path; an empty cursor or an empty path leaves the previous image
                        // untouched.
                        String[] filePathColumn = { MediaStore.Images.Media.DATA };
                        getContentResolver();
                        Cursor cursor = managedQuery(selectedImage, filePathColumn, null, null, null);
                        if (cursor == null || !cursor.moveToFirst()) {
                            break;
                        }
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        String pickedPath = cursor.getString(columnIndex);
                        if (TextUtils.isEmpty(pickedPath)) {
                            break;
                        }
                        imagePath = pickedPath;
                        Bitmap src = ImageUtils.decodeSampled(imagePath, 720);
                        Bitmap b = ImageUtils.correctOrientation(imagePath, src);
                        imageView.setImageBitmap(b);
                        setImageShown(true);
                     }
                    break;
            }
        }

    }


    private void uploadImage(File image, String fieldName) {
        if (image != null) {
            // Limit in megabytes: 5,242,880 bytes is 5.0 and is refused with image_too_large,
            // while exactly 4,194,304 bytes is 4.0 and still passes.
            float MYMAXIMAGESIZE = 4;
            float fileLength = (image.length() / 1024f) / 1024f;
            if (fileLength > MYMAXIMAGESIZE) {
                dismissProgress();
                CommonUtil.showToast(this, R.string.image_too_large, Toast.LENGTH_SHORT);
            } else {
                showProgress(this, R.string.progress_upload, false);
                new com.g.a.c.n().a(image, null, fieldName, new UploadCallback(this), null);
            }
        }
    }

    /**
     * Submits the refund off the UI thread; imageUrl is null when no photo is attached.
     */
    class SubmitRefundTask extends AsyncTask<Void, Void, String> {
        String imageUrl;
        ApiException exception;

        public SubmitRefundTask(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        protected String doInBackground(Void... params) {
            return submitRefund(params);
        }

        protected String submitRefund(Void...params) {
            String url = null;
            try {
                String phone = contactEdit.getEditableText().toString();
                BigDecimal refundPrice = new BigDecimal(refundPriceEdit.getEditableText().toString());
                DHChinaApp app = DHChinaApp.getInstance();
                // A null or empty result is treated as failure by onSubmitResult.
                url = app.request.submitRefund(historyOrder.getOrderId(), refundPrice.toString(), refundReason, phone, imageUrl);
                return url;
            } catch (ApiException e) {
                // Kept so that onSubmitResult can show the exception's message instead of the
                // generic error.
                exception = e;
            }
            return url;
        }

        protected void onSubmitResult(String result) {
            super.onPostExecute(result);
            ApplicationRefundActivity.this.dismissProgress();
            if (!TextUtils.isEmpty(result)) {
                CommonUtil.showToast(
                        ApplicationRefundActivity.this.getApplicationContext(),
                        R.string.refund_application_submit_success, Toast.LENGTH_SHORT);
                // RESULT_OK tells the starting activity the refund was submitted before this
                // screen closes.
                ApplicationRefundActivity.this.setResult(Activity.RESULT_OK);

                ApplicationRefundActivity.this.finish();
            } else {
                String error = (exception != null && !TextUtils.isEmpty(exception.getMessage())) ? exception.getMessage() : getString(R.string.unknow_error);
                CommonUtil.showToast(ApplicationRefundActivity.this.getApplicationContext(), error, Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            onSubmitResult(result);
        }

    }

    /**
     * Compresses the chosen photo into a temporary file in the background, then starts the upload
     * from the UI thread.
     */
    private class CompressImageTask extends AsyncTask<Void, Void, String> {

        String sourcePath;

        public CompressImageTask(String sourcePath) {
            this.sourcePath = sourcePath;
        }

        @Override
        protected String doInBackground(Void... params) {
            return compressImage(params);
        }

        protected String compressImage(Void...p) {
            String targetImage = null;
            if (!TextUtils.isEmpty(sourcePath)) {
                try {
                    // Any failure while creating or writing the copy yields null.
                    targetImage = TempFileUtils.createTempFile();
                    ImageUtils.compressImage(sourcePath, targetImage);
                } catch (Exception e) {
                    targetImage = null;
                }
            }
            return targetImage;
        }

        protected void onCompressed(String result) {
            super.onPostExecute(result);
            if (result != null) {
                // If compression failed, imagePath still names the original photo, so the
                // uncompressed file goes to upload, still subject to the 4 MB limit.
                imagePath = result;
            }
            File imageFile = new File(imagePath);
            // The upload field name is taken from the order object.
            uploadImage(imageFile, historyOrder.imageFieldName);
        }

        @Override
        protected void onPostExecute(String result) {
            onCompressed(result);
        }
    }

}
