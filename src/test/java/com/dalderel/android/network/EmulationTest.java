package com.dalderel.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.res.AssetManager;

import com.dalderel.android.AppTest;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.network.data.Location;
import com.dalderel.android.network.data.Pagenated;
import com.dalderel.android.network.data.Restaurant;
import com.dalderel.android.network.data.RestaurantMenu;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The offline gateway (Const.PROTOCOL_EMULATION) on the files in src/main/assets. */
public class EmulationTest extends AppTest {

    private final RequestGateWayEmulation offline = new RequestGateWayEmulation();

    @Test
    public void servesTheAssetFiles() throws Exception {
        assertEquals("1.0.0", offline.serviceInfo().getAvailable_version());
        assertEquals(3, offline.serviceCities().size());
        Pagenated<List<Restaurant>> page = offline.restaurantList("1001", "", "", 1, 20);
        assertEquals(2, page.getData().size());
        assertEquals(1, page.getPageTotal());
        RestaurantMenu menu = offline.restaurantsMenu("1001", "1");
        assertEquals("Noodles", menu.getCategories().get(0).getName());
        assertEquals(2, menu.getCategories().get(1).getItemCount());
        Location location = offline.locationCreate(31.2304, 121.4737, "88 Nanjing West Road", DHChinaApp.getCurrentCity());
        assertEquals("1001", location.getLocationId());
        assertEquals(2, offline.locationSearch("88", "Nanjing West Road", "021").size());
        String orderId = offline.orderCreate(null, location);
        assertEquals("A20240601001", offline.orderPlace(orderId, null).getOrderNumber());
        assertEquals(new BigDecimal("5"), offline.couponCheck("13800138000", null, "DH5").getDiscount());
    }

    @Test
    public void anAssetsErrorStatusReachesTheCallerWithItsCodeAndMessage() throws Exception {
        // an asset whose status is not "ok", laid over the app's own file
        File apk = File.createTempFile("assets", ".apk");
        apk.deleteOnExit();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk));
        out.putNextEntry(new ZipEntry("assets/coupon_check.json"));
        out.write("{\"status\":\"error\",\"status_code\":5,\"status_msg\":\"Coupon expired\"}".getBytes("UTF-8"));
        out.close();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(DHChinaApp.getContext().getAssets(), apk.getPath());
        try {
            offline.couponCheck("13800138000", null, "DH5");
            fail("an expired coupon must fail");
        } catch (ApiException e) {
            assertEquals(5, e.getCode());
            assertEquals("Coupon expired", e.getMessage());
        }
    }
}
