/*
 * Downloads an APK from a URL into a fixed folder on external storage, then starts the system
 * installer on it. getLatestApk runs downloadFile on a new thread, which empties and recreates the
 * folder and streams the body into a file named after the URL's last path segment. Progress goes
 * to an optional listener and to a notification, and at the end the file is either installed or
 * the folder deleted. cancel() lowers a volatile flag that the copy loop checks after each chunk.
 * State lives in a singleton that holds the application context.
 */
package com.dalderel.android.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.dalderel.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UpgradeUtil {

    private static final String TAG = UpgradeUtil.class.getSimpleName();

    private static UpgradeUtil mInstance;
    private Context mContext;

    private static final String FILE_PATH = "/dhc_apk";

    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Cleared by cancel() from another thread and reset to true at the start of each copy; it is
     * volatile so the download thread sees the change.
     */
    private volatile boolean flag = true;
    private String mFileName;
    private int mNotifyId = 123;

    /**
     * True from the start of downloadFile until it completes, is cancelled or fails.
     */
    private boolean isDownloading = false;

    private UpgradeUtil(Context context) {
        this.mContext = context;
    }

    public static UpgradeUtil getInstance(Context context) {
        if(mInstance == null) {
            mInstance = new UpgradeUtil(context.getApplicationContext());
        }
        return mInstance;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    private OnUpgradeChangeListener mOnUpgradeChangeListener;  
    public void setOnUpgradeChangeListener(OnUpgradeChangeListener l) {  
        mOnUpgradeChangeListener = l;  
    }

    public static boolean isLatestApkExist(String url) {
        boolean exist = false;
        // Uses the same last-segment naming as downloadFile and install, so a URL ending in
        // "/app/v2.apk" checks for "v2.apk" in the storage folder.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        File file = new File(getApkStorageDir() + "/" + fileName);

        if (file != null && file.exists()) {
            exist = true;
        }

        return exist;
    }

    public void getLatestApk(final String url) {
        new Thread() {
            public void run() {
                downloadFile(url);
            }
        }.start();
    }

    private void downloadFile(final String url) {
        isDownloading = true;

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            File dir = new File(getApkStorageDir());
            if(dir != null && dir.exists()) {
                // The folder is wiped first, so an older APK is removed before the new one is
                // written.
                deleteApkDir();
            }

            dir = new File(getApkStorageDir());
            if(dir != null) {
                dir.mkdir();
            }

            mFileName = url.substring(url.lastIndexOf("/") + 1);
            URL myURL = new URL(url);
            URLConnection conn = myURL.openConnection();
            conn.connect();

            is = conn.getInputStream();
            int fileSize = conn.getContentLength();
            // A missing or zero Content-Length is rejected, because the percent calculation below
            // divides by it.
            if(fileSize <= 0) {
                throw new RuntimeException("unkown file size.");
            }

            if(is == null) {
                throw new RuntimeException("stream is null");
            }
            fos = new FileOutputStream(getApkStorageDir() + "/" + mFileName);

            byte buf[] = new byte[1024];
            int downLoadFileSize = 0;
            int progress = -1;
            long lastUpdateTime = System.currentTimeMillis();

            // This must run before the loop, which updates the mBuilder and mNotifyManager created
            // here.
            showNotification(mFileName);

            flag = true;
            do {
                int numread = is.read(buf);
                if (numread == -1) {
                    break;
                }

                fos.write(buf, 0, numread);

                downLoadFileSize += numread;

                // update progress
                progress = (int) (((long) downLoadFileSize * 100) / fileSize);
                if (mOnUpgradeChangeListener != null) {
                    mOnUpgradeChangeListener.OnProgressChanged(progress);
                }

                long now = System.currentTimeMillis();
                // Notification updates are throttled to one every five seconds, while the listener
                // gets every chunk.
                if(now - lastUpdateTime > 5 * 1000) {
                    lastUpdateTime = System.currentTimeMillis();
                    mBuilder.setProgress(100, progress, false);
                    mNotifyManager.notify(mNotifyId, mBuilder.build());
                }
            } while (flag);

            // Checked only when the download was not cancelled: a stream that ends early counts as
            // a failure and goes to the catch block.
            if (flag && downLoadFileSize < fileSize) {
                throw new RuntimeException("incomplete download");
            }

            if (flag) {
                mBuilder
                    .setContentText(mContext.getString(R.string.download_apk_down))
                    // Removes the progress bar
                    .setProgress(0, 0, false);
                mNotifyManager.notify(mNotifyId, mBuilder.build());
            }

            if (is != null) {
                is.close();
            }

            if (fos != null) {
                fos.close();
            }

            // After a cancel, the partial file is deleted and the notification removed instead of
            // installing.
            if(flag) {
                install(mContext, url);
            } else {
                deleteApkDir();

                if (mNotifyManager != null) {
                    mNotifyManager.cancel(mNotifyId);
                }
            }

            isDownloading = false;
        } catch (Exception e) {

            // On any failure, OnError is called, the streams are closed, the folder is deleted and
            // the notification is cancelled.
            if (mOnUpgradeChangeListener != null) {
                mOnUpgradeChangeListener.OnError();
            }
            Logger.e(TAG, e.getMessage());

            try {
                if (is != null) {
                    is.close();
                }

                if (fos != null) {
                    fos.close();
                }
            } catch (Exception ex) {
                Logger.e(TAG, "error: " + ex.getMessage(), ex);
            }

            deleteApkDir();
            if (mNotifyManager != null) {
                mNotifyManager.cancel(mNotifyId);
            }

            isDownloading = false;
        }
    }

    public static interface OnUpgradeChangeListener {  
        public void OnProgressChanged(int progress);  
        public void OnError();  
    }  

    public void cancel() {
        flag = false;
    }

    private static String getApkStorageDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + FILE_PATH;
    }

    public void deleteApkDir() {
        File dir = new File(getApkStorageDir());
        recursiveDelete(dir);
    }

    private void recursiveDelete(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            // Children are deleted first because File.delete fails on a directory that is not
            // empty.
            for (File child : fileOrDirectory.listFiles()) {
                recursiveDelete(child);
            }
        }
        fileOrDirectory.delete();
    }

    public static void install(Context context, String url) {
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opens the file with the package-archive MIME type. NEW_TASK is required because the
        // context may be the application context rather than an activity.
        intent.setDataAndType(Uri.fromFile(new File(getApkStorageDir() + "/" + fileName)), 
                              "application/vnd.android.package-archive");
        context.startActivity(intent);
       
    }

    private void showNotification(String fileName) {
        mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(mContext);
        mBuilder.setContentTitle(fileName)
        .setContentText(mContext.getString(R.string.download_apk_progress))
        .setSmallIcon(R.drawable.ic_launcher);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tapping the notification opens the same file that install opens.
        intent.setDataAndType(Uri.fromFile(new File(getApkStorageDir() + "/" + mFileName)), "application/vnd.android.package-archive");
        PendingIntent pendingIntent =
            PendingIntent.getActivity(mContext, 0, intent, 0);

        mBuilder.setContentIntent(pendingIntent);
    }
}
