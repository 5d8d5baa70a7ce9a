/*
 * Gathers static helpers used across the app: device and package queries, network and
 * soft-keyboard checks, view teardown, image download, Java serialization, money and time
 * formatting, and login-state checks. The only mutable state is one Toast kept in a static field.
 * Both showToast overloads reuse it, and isNetworkAvailable, isRestaurantAvailable and goToReview
 * show their messages through it. formatMoney(Context, BigDecimal) hands its text to
 * formatMoney(String), which either trims trailing zeros or shrinks the decimals. recursiveRecycle
 * walks a view tree depth-first, calling unbindViewReferences on each view after its children, and
 * the login helpers build on haveLogined, which looks only at the stored login token.
 */
package com.dalderel.android.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderel.android.DHCUtil;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.basket.Basket;
import com.dalderel.android.basket.BasketItem;
import com.dalderel.android.network.data.Restaurant;
import com.dalderel.android.network.data.RestaurantMenu;
import com.dalderel.android.usercenter.LoginActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class CommonUtil {
    private static final String TAG = "CommonUtil";
    
    /**
     * One Toast is shared by every showToast call, so a new message replaces the visible one
     * instead of queueing. The duration comes from whichever call created it first, and it holds
     * the application Context.
     */
    private static Toast mToast = null;
    
    /**
     * Reads a string from the application's manifest meta-data. Returns null when either argument
     * is null, the package lookup fails, there is no meta-data bundle, or the key is absent.
     * Bundle.getString also yields null when the stored value is not a String, such as a number
     * declared in the manifest.
     */
    public static String getMetaValue(Context context, String metaKey) {  
        String value = null;  
        if (context == null || metaKey == null) {  
            return value;  
        }  
        try {  
            // GET_META_DATA is needed here; without it metaData is left null and every key would
            // read as missing.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),  
                    PackageManager.GET_META_DATA);  
            if (null != ai) {  
                Bundle bundle = ai.metaData;  
                if (null != bundle) {  
                    value = bundle.getString(metaKey);  
                }  
            }  
        } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();  
        }  
        return value;  
    }
    
    /**
     * Reports whether this app owns the top activity of the most recent task. Package names are
     * compared ignoring case, and a null or empty value at any step yields false.
     */
    public static boolean isRunningForeground (Context ctx) {
        boolean result = false;
        if (ctx != null) {
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for just one task, the one currently in front.
            List<ActivityManager.RunningTaskInfo> items = am.getRunningTasks(1);
            if (items != null && items.size() > 0) {
                ActivityManager.RunningTaskInfo item = items.get(0);
                if (item != null && item.topActivity != null) {
                    String currentPackageName = item.topActivity.getPackageName();
                    if (currentPackageName != null && currentPackageName.length() > 0 
                            && currentPackageName.equalsIgnoreCase(ctx.getPackageName())) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * The language is fixed, so isEnglish below always returns false.
     */
    public static String getLanguage() {
        return "zh";
    }
    
    public static boolean isEnglish() {
        return "en".equalsIgnoreCase(getLanguage());
    }
    
    /**
     * @category check if network available
     * @param context Acitivity
     * @return true if network is available
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        if (context != null) {
            ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // for 4G
            NetworkInfo wimaxInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
            // Network types are tried in the order WiMAX, mobile, Wi-Fi, stopping at the first one
            // that is connected or connecting. A type the device lacks gives null info and is
            // skipped. Connecting counts as available, so a link still being set up passes.
            result = wimaxInfo != null && wimaxInfo.isConnectedOrConnecting();
            if (!result) {
                result = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
            }
            if (!result) {
                result = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
            }   
            if (!result) {
                // The no_network message is shown through the shared toast only when all three
                // checks fail.
                showToast(context, R.string.no_network, Toast.LENGTH_SHORT);
            }
        }
        return result;
    }
    
    /**
     * Runs the same checks in the same order as isNetworkAvailable but shows nothing, leaving the
     * caller to report a missing network. A null context yields false.
     */
    public static boolean isNetworkAvailableNoDialog(Context context) {
        boolean result = false;
        if (context != null) {
            ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // for 4G
            NetworkInfo wimaxInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
            result = wimaxInfo != null && wimaxInfo.isConnectedOrConnecting();
            if (!result) {
                result = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
            }
            if (!result) {
                result = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
            }
        }
        return result;
    }
    
    /**
     * Tears down a view tree: each child is recycled before its parent, and then the parent's own
     * listeners and drawables are cleared. The views cannot be displayed properly afterwards, so
     * call this only when the hierarchy is being discarded.
     */
    public static void recursiveRecycle(View view) {
        if (view == null) return;

        view.setBackgroundDrawable(null);

        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;

            int count = viewGroup.getChildCount();
            if (viewGroup != null) {
                for (int i = 0; i < count; i++) {
                    recursiveRecycle(viewGroup.getChildAt(i));
                }

                // AdapterView throws on removeAllViews, so its children are recycled but left
                // attached.
                if (!(view instanceof AdapterView)) {
                    viewGroup.removeAllViews();
                }
            }
        }
        unbindViewReferences(view);
    }

    /**
     * Each reset sits in its own try, so one failing setter does not stop the remaining ones from
     * running.
     */
    private static void unbindViewReferences(View view) {
        try {
            view.setOnClickListener(null);
        } catch (Exception e) {
            // NA
        }

        try {
            view.setOnCreateContextMenuListener(null);
        } catch (Exception e) {
            // NA
        }

        try {
            view.setOnFocusChangeListener(null);
        } catch (Exception e) {
            // NA
        }

        try {
            view.setOnKeyListener(null);
        } catch (Exception e) {
            // NA
        }

        try {
            view.setOnLongClickListener(null);
        } catch (Exception e) {
            // NA
        }

        try {
            view.setOnClickListener(null);
        } catch (Exception e) {
            // NA
        }

        try {
            view.setTouchDelegate(null);
        } catch (Exception e) {
            // NA
        }

        // Detaching the background's callback stops the drawable from keeping a reference back to
        // this view.
        final Drawable drawable = view.getBackground();
        if (drawable != null) {
            try {
                drawable.setCallback(null);
            } catch (Exception e) {
                // NA
            }
        }

        // ImageView and WebView hold resources beyond the common View fields. A WebView destroyed
        // here must not be used again.
        if (view instanceof ImageView) {
            final ImageView imageView = (ImageView) view;
            Drawable srcDrawable = imageView.getDrawable();
            if (srcDrawable != null) {
                srcDrawable.setCallback(null);
            }
            // drop the drawable reference so the image can be released
            imageView.setImageDrawable(null);
        } else if (view instanceof WebView) {
            ((WebView) view).destroyDrawingCache();
            ((WebView) view).destroy();
        }
        try {
            view.setBackgroundDrawable(null);
        } catch (Exception e) {
            // NA
        }

        try {
            view.setAnimation(null);
        } catch (Exception e) {
            // NA
        }

        try {
            view.setContentDescription(null);
        } catch (Exception e) {
            // NA
        }

        try {
            view.setTag(null);
        } catch (Exception e) {
            // NA
        }
    }
    
    /**
     * Deletes every file under dir, descending into subdirectories, but keeps the directories
     * themselves. A null dir means the activity's cache directory. Delete results are not checked,
     * so a file that cannot be removed stays without notice.
     */
    public static void clearApplicationCache(Activity a, File dir) {
        if (a == null) return;

        if (dir == null) {
            dir = a.getCacheDir();
        }

        if (dir == null) {
            return;
        }

        File[] children = dir.listFiles();

        // An exception while walking is logged and ends the loop for that directory, so entries
        // after the failing one are left in place.
        try {
            for (int i = 0; i < children.length; i++) {
                if (children[i].isDirectory()) {
                    clearApplicationCache(a, children[i]);
                } else {
                    children[i].delete();
                }
            }
        } catch (Exception e) {
            Logger.d("CommonUtil",e.toString());
        }
    }

    /**
     * Treats whitespace as empty: null, "" and "  " all count as null, while " a " does not.
     */
    public static boolean isNull(String str) {
        if (str == null || str.trim().length() == 0)
            return true;
        else
            return false;
    }
    
    public static boolean isNotNull(String str) {
        return (isNull(str) == false);
    }

    /**
     * Returns the manifest version name, or an empty string if the package lookup fails.
     */
    public static String getAppVersion(Context con)   {
        String ver = "";
        try     {
            PackageInfo pinfo = con.getPackageManager().getPackageInfo(con.getPackageName(), 0);
            ver = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ver;
    }

    /**
     * Returns the manifest version code, with -1 marking a failed lookup.
     */
    public static int getAppVersionCode(Context con)   {
        int ver = -1;
        try     {
            PackageInfo pinfo = con.getPackageManager().getPackageInfo(con.getPackageName(), 0);
            ver = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ver;
    }

    /**
     * Reuses the single shared toast, so showTime takes effect only on the call that creates it;
     * later calls change only the text. Any exception, including the one from a null context, is
     * printed and swallowed instead of thrown.
     */
    public static void showToast(Context con,int res_id, int showTime)   {
        try     {
            if(mToast==null)
                mToast = Toast.makeText(con.getApplicationContext(), res_id, showTime);
            else
                mToast.setText(res_id);
            
            mToast.show();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Behaves like the resource-id overload but takes literal text. Both write the same field, so
     * each replaces the other's message.
     */
    public static void showToast(Context con,String msg, int showTime)   {
        try     {
            if(mToast==null)
                mToast = Toast.makeText(con.getApplicationContext(), msg, showTime);
            else
                mToast.setText(msg);
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 將網址轉換成Bitmap
     *
     * @param thmbnail_url 縮圖網址
     * @return Bitmap
     */
    public static Bitmap thumbnailUrlToBitmap(String thmbnail_url) {
        // Downloads and decodes an image at reduced resolution. Returns null if the URL is
        // malformed, the download fails, or memory runs out on every attempt.
        Bitmap bitmapImage = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 6;

        // On OutOfMemoryError the sample size doubles and the whole download repeats over a new
        // connection, because the old stream has been consumed. Starting at 6, the attempts use 6,
        // 12 and 24; doubling to 48 ends the loop, so at most three downloads are made.
        while (opts.inSampleSize < 32) {
            HttpURLConnection conn = null;
            BufferedInputStream bis = null;
            try {
                URL imageURL = new URL(thmbnail_url);
                conn = (HttpURLConnection) imageURL.openConnection();

                bis = new BufferedInputStream(conn.getInputStream(), 1024);
                bitmapImage = BitmapFactory.decodeStream(bis, null, opts);
                Logger.d("CommonUtil","thumbnailUrlToBitmap(" + thmbnail_url + ") : succeed : " + opts.inSampleSize);
                break;
            } catch (OutOfMemoryError e) {
                Logger.d("CommonUtil","thumbnailUrlToBitmap(" + thmbnail_url + ") : failed out of memory, sample size : " + opts.inSampleSize);
                opts.inSampleSize = opts.inSampleSize*2;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                break;
            } catch (IOException e) {
                e.printStackTrace();
                break;
            } finally {
                // This cleanup runs after every attempt, including failed ones, so each attempt
                // closes its own stream and connection before the next one opens.
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        // NA
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        return bitmapImage;
    }
    
    /**
     * Places the cursor after the last character; a null EditText is ignored.
     */
    public static void editTextMoveCursorEndPosition(EditText et)  {
        if(et != null)  {
            et.setSelection(et.length());
        }
    }
    
    /**
     * Reads the package of the top activity in the most recent task. Nothing is checked for null
     * here, so an empty task list throws IndexOutOfBoundsException.
     */
    public static String getTopActivityPackageName(Context con)    {
        ActivityManager mActivityManager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = mActivityManager.getRunningTasks(1).get(0).topActivity;
        return cn.getPackageName();
    }
    
    /**
     * HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED. The return value is
     * the input method manager's report of whether the request succeeded.
     */
    public static boolean hideSoftInputWindow(View v)  {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Uses the window token of the currently focused view. Does nothing when there is no activity
     * or no focused view.
     */
    public static void hideSoftInputWindow(Activity activity)  {
        if(activity != null && activity.getCurrentFocus() != null)  {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    /**
     * The view only supplies a Context. isActive() without an argument reports whether any view is
     * active in the input method, not v in particular.
     */
    public static boolean isSoftInputActive(View v)  {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);        
        return imm.isActive();
    }
    
    /**
     * Requests the keyboard for v with no flags, so it is neither forced nor implicit. Returns
     * whether the request was accepted.
     */
    public static boolean showSoftInputWindow(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.showSoftInput(v, 0);
    }
    
    /**
     * Compiles the pattern on every call and uses matches(), so the whole string must match: "\d+"
     * accepts "123" but not "a123". An invalid pattern throws PatternSyntaxException, and a null
     * Str throws NullPointerException.
     */
    public static boolean matchingPattern(String pattern,String Str) {
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(Str);
        return m.matches();
    }
    
    /**
     * Only MEDIA_MOUNTED counts, so a read-only or missing card gives false.
     */
    public static boolean externalMemoryAvailable() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }
    
    /*
     * Get the number of bytes available on an external storage /
     * filesystem
     * 
     * @return Size in bytes
     */
    public static long getAvailableExternalMemorySize(){
        // Returns 0 when external storage is not mounted.
        if(externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Both factors are long, so the product does not overflow on large cards: 1000 free
            // blocks of 4096 bytes give 4,096,000.
            return availableBlocks * blockSize;
        }
        return 0;
    }
    
    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, so the
     * caller keeps ownership of both.
     */
    @SuppressWarnings({ "resource" })
    private void copyFile(final InputStream in, final OutputStream out) throws IOException {
        final byte[] buffer = new byte[1024];
        int len;

        while((len = in.read(buffer)) != -1){
          out.write(buffer, 0, len);
        }
    }
    
    /**
     * Returns the line number as the telephony service reports it, which may be null or empty.
     * "+8613000000000" becomes "13000000000", the 11-digit form that isValidePhoneNumber checks.
     */
    public static String getPhoneNumber(Context c) {
        final TelephonyManager telManager = (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = telManager.getLine1Number();
        Logger.i("phoneNumber=" + phoneNumber);
        if (CommonUtil.isNotNull(phoneNumber)) {
            if (phoneNumber.length() >= 3) {
                final String firstThree = phoneNumber.substring(0, 3);
                if (firstThree.equals("+86")) {
                    // strip the +86 country prefix
                    phoneNumber = phoneNumber.substring(3);
                }
            }
            Logger.i("retrieve phoneNumber=" + phoneNumber);
        }       
        return phoneNumber;
    }
        
    /**
     * Returns the name of the first device account that looks like an email address, or null if
     * none does. The order is whatever AccountManager returns.
     */
    public static String getMail(Context c) {
    	String possibleEmail = null;
    	Pattern emailPattern = Patterns.EMAIL_ADDRESS;
    	Account[] accounts = AccountManager.get(c).getAccounts();
		for (Account account : accounts) {

		    if (emailPattern.matcher(account.name).matches()) {
		        possibleEmail = account.name;
		        Logger.i("retrieve email=" + possibleEmail);
		        break;
		    }
		} 
		return possibleEmail;
    }
    
    /**
     * Builds an identifier by hashing the Android ID, device id and SIM serial into a UUID, so the
     * same inputs always give the same string. Prefixing with "" turns a null value into the text
     * "null", so missing values are still hashed instead of throwing.
     */
    public static String getDeviceId(Context c) {
        final TelephonyManager tm = (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(c.getContentResolver(), 
                      android.provider.Settings.Secure.ANDROID_ID);

        // The Android ID hash forms the upper 64 bits. The lower 64 bits combine the device id
        // hash shifted left by 32 with the serial hash.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        
        Logger.i("deviceId=" + deviceId);
        
        return deviceId;
    }

    /**
     * Returns the MD5 digest as lowercase hex, or null only if MD5 is unavailable. BigInteger
     * drops leading zero digits, so a digest starting with a zero byte gives fewer than 32
     * characters. The text is encoded with the platform default charset, and a null input throws
     * NullPointerException.
     */
    public static String getMD5Hash(String str) {
        MessageDigest md;
        String result = null;
        try {
            md = MessageDigest.getInstance("MD5");
            byte[] bytes = str.getBytes();
            md.update(bytes, 0, bytes.length);
            String hash = new BigInteger(1, md.digest()).toString(16);
            result = hash;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Decodes the resource into a bitmap and sets the drawable that DrawableUtil.makeClickDrawable
     * builds from it as v's background.
     */
    public static void applyBgSelector(final Context context, View v, int src) {
        v.setBackgroundDrawable(DrawableUtil.makeClickDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), src)));
    }
    
    /**
     * Fetches the URL with Apache HttpClient and decodes the body; any network or URI error
     * propagates to the caller. BufferedHttpEntity holds the whole body in memory before decoding,
     * and the result is null if the bytes are not an image.
     */
    public static Bitmap downloadImage(final String _url) throws Exception{        
        final URL url = new URL(_url);
        final HttpGet httpRequest = new HttpGet(url.toURI());
        final HttpClient httpclient = new DefaultHttpClient();
        try {
            final HttpResponse response = httpclient.execute(httpRequest);
            final HttpEntity entity = response.getEntity();
            final BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
            final InputStream instream = bufHttpEntity.getContent();
            try {
                return BitmapFactory.decodeStream(instream);
            } finally {
                instream.close();
            }
        } finally {
            // Each call creates its own client, so it is shut down here on every path, including
            // exceptions.
            httpclient.getConnectionManager().shutdown();
        }
    }
    
    /**
     * Java-serializes obj into a byte array. Returns null on IOException, for example when an
     * object in the graph is not Serializable.
     */
    public static byte[] serialize(Object obj) {
        byte[] result = null;
        try  {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(baos);
            out.writeObject(obj);
            // Closing the ObjectOutputStream flushes its buffered data into baos; reading the
            // array before this would give incomplete bytes.
            out.close();
            baos.close();
            result = baos.toByteArray();
        } catch(IOException e) {
            Logger.e(e.getMessage());
            result = null;
        }
        return result;
    }
     
    /**
     * Reverses serialize. Returns null when the bytes are not a valid serialization stream, name a
     * class that is not on the classpath, or cannot be read.
     */
    public static Object deserialize(byte[] data) {  
        Object result = null;
        try  {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            ObjectInputStream in = new ObjectInputStream(bais);
            result = in.readObject();
            in.close();
            bais.close();
        } catch (StreamCorruptedException e) {
            Logger.e(e.getMessage());
            result = null;
        } catch (ClassNotFoundException e) {
            Logger.e(e.getMessage());
            result = null;
        } catch (IOException e) {
            Logger.e(e.getMessage());
            result = null;
        }
        return result;
    }
    
    /**
     * Joins basket items as name * quantity, separated by commas. Items Rice with quantity 2 and
     * Soup with quantity 1 give "Rice * 2, Soup * 1"; an empty basket gives "".
     */
    public static String getMenuInfo(Basket basket) {
        String menu="";
        List<BasketItem> basketItems=basket.getItems();
        BasketItem bi;
        for(int i=0;i<basketItems.size();i++) {
            bi=basketItems.get(i);
            if(i==0) {
                menu+=bi.getName()+" * "+bi.getQuantity();
            } else {
                menu+=", "+bi.getName()+" * "+bi.getQuantity();
            }
        }
        return menu;
    }

    /**
     * Converts dp to pixels, adding 0.5 before truncation so positive values round to nearest: 3
     * dp at density 1.5 is 4.5 + 0.5 = 5 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * The longer side of the screen in pixels.
     */
    public static int getScreenSize(Context context) {
        // Taking the maximum makes the result the same in either orientation.
        return Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
    }

    /**
     * Inverse of dip2px with the same rounding: 5 px at density 1.5 is 3.33 + 0.5 = 3.83,
     * truncated to 3 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
    
    /**
     * Uses scaledDensity, which includes the user's font scale, and returns the quotient without
     * rounding. A null pxValue throws on unboxing.
     */
    public static float pxToSp(Context context, Float pxValue) {        
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return pxValue / scaledDensity;
    }
    
    /**
     * Returns true when the restaurant is online and also open, or no menu is given, or the menu
     * offers preorder times. Otherwise it shows a toast and returns false. A null restaurant
     * returns false with no toast.
     */
    public static boolean isRestaurantAvailable(final Context context, Restaurant restaurant, RestaurantMenu menu) {
        boolean result = false;
        if (restaurant != null) {
            if (restaurant.isOnline() && (restaurant.isOpen() || menu == null || menu.getPreorderTimes() != null)) {
                result = true;
            } else {
                int textId = R.string.restaurant_busy_prompt_text;
                // Holiday takes priority over busy. The busy text is also the default when neither
                // flag is set, for example when the restaurant is offline.
                if(restaurant.isHoliday()){               
                    textId = R.string.restaurant_holiday_prompt_text;
                }else if(restaurant.isBusy()){
                    textId =R.string.restaurant_busy_prompt_text;
                }
                
                // 2000 is used as the duration only if this call creates the shared toast.
                showToast(context, textId, 2000);
            }
        }

        return result;
    }

    /**
     * Formats through DHCUtil.formatRMB and then formatMoney(String). Any failure is logged and an
     * empty string is returned.
     */
    public static CharSequence formatMoney(Context context, BigDecimal money){
        try {
            return formatMoney(DHCUtil.formatRMB(context,money).toString());
        }catch (Exception e){
            Logger.e("formatMoney:" + money + " error.");
            return "";
        }
    }
    
    /**
     * Cuts the text to two decimals, drops trailing zeros, and otherwise shrinks the decimal
     * digits to 80% size. "12.345" becomes "12.34" with "34" shrunk. "12.50" returns plain "12.5",
     * and "12.00" and "12.0" both return "12". Text without a dot comes back unchanged. The
     * trimmed cases return a plain String with no span. On errors the message is logged and the
     * possibly cut text is returned.
     */
    public static CharSequence formatMoney(String string)  {
        try { 

            //小數點後面，如果尾數連續兩個是零，拆分兩個零
            if(string.indexOf(".") >= 0)  {
                int index = string.lastIndexOf(".");


                // With fewer than two decimals, index + 3 exceeds the length and the text is kept:
                // "1.5" stays "1.5", while "1.567" is cut, not rounded, to "1.56".
                string = index + 3 > string.length()?string:string.substring(0, index + 3); //最多取小數點後兩位

                String lastString = string.substring(string.length() - 1, string.length());
                if(lastString.equals("0"))  {
                    if(index + 2 > string.length() - 1) //如果不夠長，字串切兩個
                        return string.substring(0, string.length() - 2);
                    else  { //如果夠長，字串切一個，若還是0，再切兩個
                        string = string.substring(0, string.length() - 1);
                        lastString = string.substring(string.length() - 1, string.length());
                        if(lastString.equals("0"))
                            return string.substring(0, string.length() - 2);
                        else
                            return string;
                    }
                } 

                SpannableString msp = new SpannableString(string);
                // index + 1 skips the dot, so only the decimal digits are scaled.
                msp.setSpan(new RelativeSizeSpan((float) 0.8), index + 1, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return msp;
            } else  {
                return string;
            }

        } catch (Exception e) {
            Logger.e("formatMoney:"+string+" error.");
            return string;
        }
    }

    /**
     * Works like formatMoney but without trimming: every digit after the last dot is shown at 80%
     * size, so "12.50" keeps "50" shrunk. Text without a dot, or any failure, returns the input
     * unchanged.
     */
    public static CharSequence formatMoney1(String string) {
        try  {
            //小數點後面，格式設定 

            if(string.indexOf(".") >= 0)  {
                int index = string.lastIndexOf(".");
                SpannableString msp = new SpannableString(string);
                msp.setSpan(new RelativeSizeSpan((float) 0.8), index + 1, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return msp;
            }
        } catch (Exception e) {
            Logger.e("formatMoney1:"+string+" error.");
        }

        return string;
    }
    
    /**
     * True when Settings.getTOKEN() is null or empty. This token is separate from the login token
     * that haveLogined checks.
     */
    public static boolean isTokenNull()
    {
        return (Settings.getTOKEN() == null || Settings.getTOKEN().equals("") ? true : false);
    }
    
    /**
     * Applies the same null-or-empty test to the guest token.
     */
    public static boolean isGuestTokenNull()
    {
        return (Settings.getGUEST_TOKEN() == null || Settings.getGUEST_TOKEN().equals("") ? true : false);
    }

    /**
     * Always formats in the fixed GMT+8 zone, whatever the device zone, so 0 ms with pattern
     * "HH:mm" gives "08:00". An invalid pattern throws IllegalArgumentException from
     * SimpleDateFormat.
     */
    public static String formatTimeMillis(long timeMillis,String pattern) {
        Date date=new Date(Long.valueOf(timeMillis));
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String result = sdf.format(date); 
        return result;
    }
    
    /**
     * Accepts, after trimming, an 11-character string whose first character is 1 and whose second
     * is not 0, 1 or 2. "13000000000" passes; "12000000000" and "1300000000" do not.
     */
    public static boolean isValidePhoneNumber(String num) {
        boolean result = false;
        if (num != null) {
            num = num.trim();
            if (num.length() == 11) {
                if(num.startsWith("1")){
                    String prefix = num.substring(1, 2);
                    result = !prefix.endsWith("0") && !prefix.endsWith("1") && !prefix.endsWith("2");              
                }
            }
        }
        return result;
    }
    
    /**
     * Logged in means the stored login token is non-empty; no other state is checked.
     */
    public static boolean haveLogined() {
        String token = Settings.getLOGIN_TOKEN();
        boolean result = TextUtils.isEmpty(token) ? false : true;
        return result;
    }
    
    /**
     * Returns true at once when logged in. Otherwise it shows a login prompt and returns false
     * without waiting, so the caller learns through the activity result whether the user then
     * logged in. type 0 selects the favorite title and image, and any other value selects the
     * comment ones.
     */
    public static boolean haveLoginWithDialog(final Activity act, final int type) {
        boolean result = false;
        if (haveLogined()) {
            result = true;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            final View v = act.getLayoutInflater().inflate(R.layout.custom_dialog, null);
            ((TextView) v.findViewById(R.id.title)).setText(type == 0 ? R.string.login_for_favorite : R.string.login_for_comment);
            ((ImageView) v.findViewById(R.id.img)).setBackgroundResource(type == 0 ? R.drawable.prompt_img_for_favorite : R.drawable.prompt_img_for_comment);            
            builder.setView(v)
            .setPositiveButton(R.string.btn_login, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int id) {
                  // go to login activity
                  Intent intent = new Intent(act, LoginActivity.class);
                  intent.putExtra("login_type", 0);
                  // Request code 0 means the login outcome arrives in act's onActivityResult with
                  // that code.
                  act.startActivityForResult(intent, 0);
               }
            })
            .setNegativeButton(R.string.btn_ignore, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int id) {
                  // User cancelled the dialog
               }
            });
            AlertDialog dlg = builder.create();
            dlg.show();
        }
        return result;
    }
    
    /**
     * Returns "" when not logged in or when DBHelper holds no account; otherwise returns the
     * stored account's nickname.
     */
    public static String getNickName() {
        String result = "";
        if (haveLogined()) {
            com.dalderel.android.network.data.Account user = DBHelper.getInstance().getAccount();
            result = user == null ? "" : user.getNickName();
        }
        return result;
    }
    
    /**
     * Does the same lookup as getNickName but returns the user name.
     */
    public static String getUserName() {
        String result = "";
        if (haveLogined()) {
            com.dalderel.android.network.data.Account user = DBHelper.getInstance().getAccount();
            result = user == null ? "" : user.getUserName();
        }
        return result;
    }
    
    /**
     * Resolves the theme's actionBarSize attribute into pixels for the current display. Returns 0
     * when the theme does not define it.
     */
    public static int getActionBarHeight(Context c) {
        int result = 0;
        
        final TypedValue tv = new TypedValue();
        if(c.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {        
            result = TypedValue.complexToDimensionPixelSize(tv.data, c.getResources().getDisplayMetrics());
        }
        
        return result;
    }
    
    /**
     * Removes every occurrence of each entry in exps. Pattern.quote makes each entry literal, so
     * "a.b*c" with {".", "*"} gives "abc" instead of the dot acting as a wildcard. On any
     * exception, such as a null entry, the original str is returned.
     */
    public static String deleteInvalideString(String str, String[] exps) {
        String result = str;
        try {
            for(int i = 0; i < exps.length; i ++) {
                result = result.replaceAll(Pattern.quote(exps[i]), "");
            }
        }catch(Exception e) {
            Logger.e(e.getMessage());
            result = str;
        }
        return result;
    }
    
    /**
     * Uses the download address from DHChinaApp.serviceInfo when that has been set, and a built-in
     * default otherwise.
     */
    public static String getDownloadUrl() {
        return (DHChinaApp.serviceInfo == null ? "http://www.app-download.example/marketing/android" : DHChinaApp.serviceInfo.getDownloadUrl());
    }
    
    /**
     * Opens this app's page through a market: URI. When no installed app handles that scheme,
     * startActivity throws ActivityNotFoundException and the not_found_market message is shown
     * instead.
     */
    public static void goToReview(final Context context) {
        try {
            String mAddress = "market://details?id=" + context.getPackageName();
	        Intent marketIntent = new Intent(Intent.ACTION_VIEW);		
	        marketIntent.setData(Uri.parse(mAddress));
	        context.startActivity(marketIntent);
        } catch(Exception ex) {
            showToast(context, R.string.not_found_market, Toast.LENGTH_LONG);
        }
    }
    
    /**
     * Groups digits in threes using the default locale's separator; in an English locale 1234567
     * gives "1,234,567" and -1234 gives "-1,234".
     */
    public static String formatNumber(int num) {
        String pattern = ",###"; 
        DecimalFormat df = new DecimalFormat(pattern); 
        return df.format(num);
    }
}
