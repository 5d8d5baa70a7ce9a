// Stand-in for the Tencent map SDK's place search: a synchronous search of its own small place
// list (Shanghai and Beijing) by keyword (in name or address, any case) and city name.
package com.tencent.tencentmap.mapsdk.search;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps places and their city names in two parallel lists filled once at class load;
 * searchPoiInCity returns matches in list order, and an empty or null keyword matches every place.
 */
public class PoiSearch {
    private static final List<PoiItem> PLACES = new ArrayList<PoiItem>();
    private static final List<String> CITIES = new ArrayList<String>();

    static {
        add("上海", "人民广场 People's Square", "黄浦区人民大道 Renmin Avenue, Huangpu", 31.2317, 121.4726);
        add("上海", "外滩 The Bund", "黄浦区中山东一路 Zhongshan East 1st Road, Huangpu", 31.2400, 121.4900);
        add("上海", "静安寺 Jing'an Temple", "静安区南京西路1686号 1686 West Nanjing Road, Jing'an", 31.2235, 121.4453);
        add("上海", "新天地 Xintiandi", "黄浦区太仓路181弄 181 Taicang Road, Huangpu", 31.2196, 121.4750);
        add("上海", "陆家嘴 Lujiazui", "浦东新区陆家嘴环路 Lujiazui Ring Road, Pudong", 31.2397, 121.4998);
        add("上海", "徐家汇 Xujiahui", "徐汇区肇嘉浜路 Zhaojiabang Road, Xuhui", 31.1950, 121.4370);
        add("上海", "中山公园 Zhongshan Park", "长宁区长宁路780号 780 Changning Road, Changning", 31.2227, 121.4208);
        add("北京", "天安门广场 Tiananmen Square", "东城区东长安街 East Chang'an Avenue, Dongcheng", 39.9055, 116.3976);
        add("北京", "王府井 Wangfujing", "东城区王府井大街 Wangfujing Street, Dongcheng", 39.9149, 116.4105);
        add("北京", "三里屯 Sanlitun", "朝阳区三里屯路 Sanlitun Road, Chaoyang", 39.9365, 116.4550);
        add("北京", "国贸 Guomao", "朝阳区建国门外大街1号 1 Jianguomenwai Avenue, Chaoyang", 39.9087, 116.4605);
        add("北京", "中关村 Zhongguancun", "海淀区中关村大街 Zhongguancun Street, Haidian", 39.9841, 116.3075);
    }

    private static void add(String city, String name, String address, double lat, double lng) {
        PoiItem item = new PoiItem();
        item.name = name;
        item.address = address;
        item.point = new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lng * 1E6));
        PLACES.add(item);
        CITIES.add(city);
    }

    public PoiSearch(Context context) {
    }

    public PoiResults searchPoiInCity(String keyword, String city) throws Exception {
        List<PoiItem> items = new ArrayList<PoiItem>();
        String key = keyword == null ? "" : keyword.trim().toLowerCase();
        for (int i = 0; i < PLACES.size(); i++) {
            PoiItem item = PLACES.get(i);
            // A city passes when it starts with the place's city, so 上海市 matches places filed
            // under 上海; a null or empty city matches them all.
            boolean inCity = city == null || city.length() == 0 || city.startsWith(CITIES.get(i));
            if (inCity && (item.name.toLowerCase().contains(key) || item.address.toLowerCase().contains(key))) {
                items.add(item);
            }
        }
        return new PoiResults(items);
    }
}
