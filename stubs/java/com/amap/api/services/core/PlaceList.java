// Part of the stand-in for the AMap search SDK: the small list of places its searches use
// (Shanghai "021" and Beijing "010", and a port whose entry has no city), filtered by keyword and
// city, and the nearest place with a city to a point.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

public class PlaceList {
    private static final List<PoiItem> PLACES = new ArrayList<PoiItem>();

    static {
        sh("人民广场 People's Square", "黄浦区人民大道 Renmin Avenue, Huangpu", 31.2317, 121.4726);
        sh("外滩 The Bund", "黄浦区中山东一路 Zhongshan East 1st Road, Huangpu", 31.2400, 121.4900);
        sh("静安寺 Jing'an Temple", "静安区南京西路1686号 1686 West Nanjing Road, Jing'an", 31.2235, 121.4453);
        sh("新天地 Xintiandi", "黄浦区太仓路181弄 181 Taicang Road, Huangpu", 31.2196, 121.4750);
        sh("陆家嘴 Lujiazui", "浦东新区陆家嘴环路 Lujiazui Ring Road, Pudong", 31.2397, 121.4998);
        sh("徐家汇 Xujiahui", "徐汇区肇嘉浜路 Zhaojiabang Road, Xuhui", 31.1950, 121.4370);
        sh("中山公园 Zhongshan Park", "长宁区长宁路780号 780 Changning Road, Changning", 31.2227, 121.4208);
        sh("虹桥火车站 Hongqiao Railway Station", "闵行区申贵路1500号 1500 Shengui Road, Minhang", 31.1945, 121.3203);
        bj("天安门广场 Tiananmen Square", "东城区东长安街 East Chang'an Avenue, Dongcheng", 39.9055, 116.3976);
        bj("王府井 Wangfujing", "东城区王府井大街 Wangfujing Street, Dongcheng", 39.9149, 116.4105);
        bj("三里屯 Sanlitun", "朝阳区三里屯路 Sanlitun Road, Chaoyang", 39.9365, 116.4550);
        bj("国贸 Guomao", "朝阳区建国门外大街1号 1 Jianguomenwai Avenue, Chaoyang", 39.9087, 116.4605);
        bj("中关村 Zhongguancun", "海淀区中关村大街 Zhongguancun Street, Haidian", 39.9841, 116.3075);
        bj("五道口 Wudaokou", "海淀区成府路 Chengfu Road, Haidian", 39.9925, 116.3380);
        bj("北京站 Beijing Railway Station", "东城区毛家湾胡同甲13号 13A Maojiawan Hutong, Dongcheng", 39.9029, 116.4272);
        PLACES.add(new PoiItem("洋山深水港 Yangshan Port", "洋山镇 Yangshan Town", new LatLonPoint(30.6215, 122.0633), "", "", ""));
    }

    private static void sh(String title, String snippet, double lat, double lng) {
        PLACES.add(new PoiItem(title, snippet, new LatLonPoint(lat, lng), "上海", "上海", "021"));
    }

    private static void bj(String title, String snippet, double lat, double lng) {
        PLACES.add(new PoiItem(title, snippet, new LatLonPoint(lat, lng), "北京", "北京", "010"));
    }

    /** Places whose title or snippet holds the keyword (any case) in the city (name or code; empty = all). */
    public static ArrayList<PoiItem> search(String keyword, String city) {
        ArrayList<PoiItem> result = new ArrayList<PoiItem>();
        String key = keyword == null ? "" : keyword.trim().toLowerCase();
        for (PoiItem item : PLACES) {
            boolean inCity = city == null || city.length() == 0 || city.equals(item.getCityCode())
                    || city.startsWith(item.getCityName());
            if (inCity && (item.getTitle().toLowerCase().contains(key)
                    || item.getSnippet().toLowerCase().contains(key))) {
                result.add(item);
            }
        }
        return result;
    }

    /** The nearest place with a city within radius metres of the point, or null. */
    public static PoiItem nearest(LatLonPoint point, double radius) {
        PoiItem best = null;
        double bestDistance = Math.pow(radius / 111195, 2);
        for (PoiItem item : PLACES) {
            if (item.getCityCode().length() == 0) {
                continue;
            }
            double dy = item.getLatLonPoint().getLatitude() - point.getLatitude();
            double dx = (item.getLatLonPoint().getLongitude() - point.getLongitude())
                    * Math.cos(Math.toRadians(point.getLatitude()));
            double distance = dx * dx + dy * dy;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = item;
            }
        }
        return best;
    }
}
