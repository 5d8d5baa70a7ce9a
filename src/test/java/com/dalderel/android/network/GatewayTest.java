package com.dalderel.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalderel.android.AppTest;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.network.data.Account;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.network.data.Location;
import com.dalderel.android.network.data.RestaurantMenu;
import com.dalderel.android.util.DBHelper;
import com.dalderel.android.util.Settings;

import org.junit.Test;

public class GatewayTest extends AppTest {

    @Test
    public void errorReplyReachesCallerWithCodeAndMessage() throws Exception {
        try {
            DHChinaApp.getInstance().request.accountLogin("13800138000", "wrong-password");
            fail("a wrong password must fail");
        } catch (ApiException e) {
            assertTrue(e.getCode() > 0);
            assertTrue(e.getMessage().length() > 0);
        }
    }

    @Test
    public void loginTokenIsKeptAndSent() throws Exception {
        RequestGateWay request = DHChinaApp.getInstance().request;
        request.accountLogin("13800138000", "123456");
        assertTrue(Settings.getLOGIN_TOKEN().length() > 0);
        Account account = request.getUserInfo();
        assertEquals("Demo", account.getNickName());
        assertEquals("Demo", DBHelper.getInstance().getAccount().getNickName());
    }

    @Test
    public void menuArrivesWithItsRestaurant() throws Exception {
        RequestGateWay request = DHChinaApp.getInstance().request;
        request.accountLogin("", "");
        Location location = request.locationCreate(31.2304, 121.4737, "People's Square", DHChinaApp.getCurrentCity());
        RestaurantMenu menu = request.restaurantsMenu(location.getLocationId(), "101");
        assertNotNull(menu.getRestaurant());
        assertEquals("Noodle House", menu.getRestaurant().getName());
        assertTrue(menu.getCategories().size() > 0);
    }
}
