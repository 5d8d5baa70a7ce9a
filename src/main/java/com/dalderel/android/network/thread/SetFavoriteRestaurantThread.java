/*
 * Sends a favorite or unfavorite request for one restaurant on a background thread, with nothing
 * reported back on success. On an ApiException it logs the error and, when favorite is non-null,
 * shows a failure toast chosen by the flag's value.
 */
package com.dalderel.android.network.thread;

import android.content.Context;
import android.widget.Toast;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.Logger;

public class SetFavoriteRestaurantThread extends Thread {

    String restaurantId;
    String favorite;
    Context context;

    public SetFavoriteRestaurantThread(Context ctx, String restaurantId, String favorite) {
        this.context = ctx;
        this.restaurantId = restaurantId;
        this.favorite = favorite;
    }

    @Override
    public void run() {
        try {
            DHChinaApp.getInstance().request.setFavorite(restaurantId, favorite);
        } catch (ApiException e) {
            Logger.e("SetFavoriteRestaurantThread error : " + e.getMessage());
            if (favorite != null) {
                // A value of "1" selects the favorite-failed text; any other non-null value, such
                // as "0", selects the cancel-failed text.
                CommonUtil.showToast(context, favorite.equals("1") ? R.string.toast_favorite_failed
                        : R.string.toast_favorite_cancel_failed, Toast.LENGTH_SHORT);
            }
        }
    }

}
