/*
 * Submits a review on a background thread and reports the result through the Handler given at
 * construction. Success sends what 11111 with the string returned by submitReview as obj, and an
 * ApiException sends its code as what and its message as obj.
 */
package com.dalderel.android.network.thread;

import android.os.Handler;
import android.os.Message;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.network.data.ReviewSubmitInfo;
import com.dalderel.android.util.Logger;

public class SubmitReviewThread extends Thread {
	Handler mHandler;

	ReviewSubmitInfo mReviewInfo;
	
	public SubmitReviewThread(Handler handler, ReviewSubmitInfo reviewInfo) {
		mHandler=handler;
		mReviewInfo=reviewInfo;
	}
	
    @Override
    public void run() {
    	try {
    		String userPoint = DHChinaApp.getInstance().request.submitReview(mReviewInfo);
    		Message message=mHandler.obtainMessage();
    		message.what=11111;
    		message.obj=userPoint;
    		mHandler.sendMessage(message);
    		
    	} catch (ApiException e) {
        	Logger.e("SubmitEvaluteThread error : "+e.getMessage());
        	
        	// When no Handler was given, the failure is only logged.
        	if(mHandler!=null){
    			Message msg=mHandler.obtainMessage();
    			msg.obj=e.getMessage();
    			msg.what=e.getCode();
    			mHandler.sendMessage(msg);
    		}
        }
    	
    }
    
}
