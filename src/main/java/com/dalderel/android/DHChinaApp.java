/*
 * Application object that holds process-wide state: the city list and current city, the service
 * info and its load status, the network gateway and a shared Volley queue. onCreate stores the
 * instance first, so the static getInstance and getContext work for code that runs afterwards, and
 * then restores saved baskets. The service-cities fetch runs on its own thread, guarded by two
 * flags. enterForeground and enterBackground toggle a flag so a guest token is requested only when
 * the app returns to the front without one.
 */
package com.dalderel.android;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dalderel.android.basket.BasketManager;
import com.dalderel.android.network.RequestGateWay;
import com.dalderel.android.network.data.City;
import com.dalderel.android.network.data.CityList;
import com.dalderel.android.network.data.ServiceInfo;
import com.dalderel.android.network.thread.GetTokenThread;
import com.dalderel.android.network.thread.ServiceCitiesThread;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.Settings;

public class DHChinaApp extends Application {

    /**
     * Distribution channel the build is published through.
     */
    public enum Campaign {
        OFFICIAL("official");

        public final String id;

        Campaign(String id) {
            this.id = id;
        }
    }

    public static final Campaign CAMPAIGN = Campaign.OFFICIAL;

    /**
     * Set in onCreate; null until the Application has been created.
     */
    private static DHChinaApp instance;

    /**
     * Built from the default list, so getCityByCode has data from the start. The field is public
     * and may be replaced.
     */
    public static CityList cities = CityList.defaultCityList();

    /**
     * Filled lazily by getCurrentCity and written through setCurrentCity.
     */
    private static City currentCity;

    public static ServiceInfo serviceInfo;

    /** 0 not loaded or failed, 1 loading, 2 loaded */
    public static int mServiceInfoStatus = 0;

    public static String recentVersion;

    /**
     * The gateway singleton; other classes reach it through getInstance().request.
     */
    public RequestGateWay request;

    /**
     * One queue for the whole process, created in onCreate.
     */
    public static RequestQueue requestQueue;

    /**
     * Fetch guards for getServiceCities: this one means done, and serviceCitying means in
     * progress.
     */
    private boolean serviceCityed = false;

    private boolean serviceCitying = false;

    /**
     * Starts false, so the first enterForeground may fetch a token.
     */
    private boolean foreground = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        request = RequestGateWay.INSTANCE;
        requestQueue = Volley.newRequestQueue(this);
        Settings.setAPP_STARTTIME(this);
        // 恢复保存的购物车
        BasketManager.getInstance().getDataFromDB();
    }

    public static DHChinaApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Never null: the saved city, else the default city.
     */
    public static City getCurrentCity() {
        // Loaded from Settings only once. Later calls return the cached object, even if Settings
        // is changed other than through setCurrentCity.
        if (currentCity == null) {
            currentCity = Settings.getCity(getContext());
            if (currentCity == null) {
                currentCity = City.defaultCity();
            }
        }
        return currentCity;
    }

    public static void setCurrentCity(City city) {
        // A null city is ignored and the current one kept. A real city is cached and saved to
        // Settings, so it survives a restart.
        if (city != null) {
            currentCity = city;
            Settings.setCity(getContext(), city);
        }
    }

    public static City getCityByCode(String code) {
        return cities.getCityByCode(code);
    }

    public boolean isServiceCityed() {
        return serviceCityed;
    }

    public void setServiceCityed(boolean serviceCityed) {
        this.serviceCityed = serviceCityed;
    }

    public boolean isServiceCitying() {
        return serviceCitying;
    }

    public void setIsServiceCitying(boolean serviceCitying) {
        this.serviceCitying = serviceCitying;
    }

    public synchronized void getServiceCities() {
        // The method is synchronized and checks the in-progress flag, so at most one
        // ServiceCitiesThread starts until the flags are reset through the setters. Once the fetch
        // is marked done, no further fetch starts.
        if (!isServiceCityed() && !isServiceCitying()) {
            setIsServiceCitying(true);
            new Thread(new ServiceCitiesThread(null)).start();
        }
    }

    /**
     * Coming back to the foreground without any token fetches a guest token; the handler gets
     * 1988 on success, 1993 on failure.
     */
    public void enterForeground(Handler handler) {
        // Repeated calls while the app is already in front do nothing. Only a return from the
        // background with no token starts GetTokenThread.
        if (!foreground && CommonUtil.isTokenNull()) {
            new GetTokenThread(handler, 1988).start();
        }
        foreground = true;
    }

    public void enterBackground() {
        // Lets the next enterForeground check the token again.
        foreground = false;
    }
}
