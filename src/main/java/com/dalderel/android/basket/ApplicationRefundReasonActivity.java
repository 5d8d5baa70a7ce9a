/*
 * Lets the user pick one of four refund reasons, the last being free text, and returns the choice
 * to ApplicationRefundActivity. The starting choice comes from the position extra, and for choice
 * 3 the content extra refills the text field. btnClick sets selectedReason, and updateReasonViews
 * redraws the check images, the text field and the save button. Saving returns the trimmed reason
 * under content and the index under position with RESULT_OK.
 */
package com.dalderel.android.basket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.R;

public class ApplicationRefundReasonActivity extends TitleBaseActivity {
    private ImageView reason1Image, reason2Image, reason3Image, reason4Image;
    private EditText otherReasonEdit;
    private Button saveButton;
    /**
     * -1 means nothing is chosen; 0 to 2 map to fixed string resources and 3 to the free text.
     */
    private int selectedReason = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_refund_reason);

        initTitle();

        saveButton = (Button) findViewById(R.id.save_btn);
        reason1Image = (ImageView) findViewById(R.id.reason_img_1);
        reason2Image = (ImageView) findViewById(R.id.reason_img_2);
        reason3Image = (ImageView) findViewById(R.id.reason_img_3);
        reason4Image = (ImageView) findViewById(R.id.reason_img_4);
        otherReasonEdit = (EditText) findViewById(R.id.other_edt);
        otherReasonEdit.addTextChangedListener(new ReasonTextWatcher(this));
        otherReasonEdit.setVisibility(View.GONE);

        selectedReason = getIntent().getIntExtra("position", -1);
        updateReasonViews();
        // Only choice 3 needs its text restored, because choices 0 to 2 take their text from
        // resources.
        if (selectedReason == 3) {
            otherReasonEdit.setText(getIntent().getStringExtra("content"));
            otherReasonEdit.setSelection(otherReasonEdit.getEditableText().toString().length());
        }
        updateSaveButton();

    }

    public void initTitle() {
        super.initTitleView();
        setActionBarTitle(getResources().getString(R.string.application_refund));
    }

    final void updateSaveButton() {
        // For example, choice 3 with only spaces trims to empty and stays disabled, while choice 1
        // enables the button whatever the field holds.
        if (selectedReason != -1 && !(selectedReason == 3 && TextUtils.isEmpty(otherReasonEdit.getEditableText().toString().trim()))) {
            saveButton.setEnabled(true);
            saveButton.setBackgroundResource(R.drawable.btn_green_s);
        } else {
            saveButton.setEnabled(false);
            saveButton.setBackgroundResource(R.drawable.btn_grey_n);
        }
    }

    @Override
    public void btnClick(View v) {
        super.btnClick(v);
        switch (v.getId()) {
            case R.id.reason_1:
                selectedReason = 0;
                updateReasonViews();
                break;
            case R.id.reason_2:
                selectedReason = 1;
                updateReasonViews();
                break;
            case R.id.reason_3:
                selectedReason = 2;
                updateReasonViews();
                break;
            case R.id.reason_4:
                selectedReason = 3;
                updateReasonViews();
                break;
            case R.id.save_btn:
                saveReason();
                break;
        }
    }

    private void saveReason() {
        Intent data = new Intent();
        // Trimmed, so leading or trailing spaces in free text are not returned.
        data.putExtra("content", getReasonText().trim());
        data.putExtra("position", selectedReason);
        setResult(RESULT_OK, data);
        finish();
    }

    private String getReasonText() {
        String reason = "";
        switch (selectedReason) {
            case 0:
                reason = getString(R.string.refund_reason_1);
                break;
            case 1:
                reason = getString(R.string.refund_reason_2);
                break;
            case 2:
                reason = getString(R.string.refund_reason_3);
                break;
            case 3:
                // Text typed under choice 3 stays in the hidden field when another reason is
                // chosen, and is used again if 3 is reselected.
                reason = otherReasonEdit.getEditableText().toString();
                break;
        }
        return reason;
    }


    private void updateReasonViews() {
        // The button rule reads only selectedReason and the text, not visibility, so updating it
        // first gives the same result.
        updateSaveButton();
        otherReasonEdit.setVisibility((selectedReason == 3) ? View.VISIBLE: View.GONE);
        reason1Image.setSelected(selectedReason == 0);
        reason2Image.setSelected(selectedReason == 1);
        reason3Image.setSelected(selectedReason == 2);
        reason4Image.setSelected(selectedReason == 3);
    }


}
