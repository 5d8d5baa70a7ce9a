// Stand-in for the Tencent map SDK's place search result.
package com.tencent.tencentmap.mapsdk.search;

import java.util.List;

public class PoiResults {
    private List<PoiItem> items;

    public PoiResults(List<PoiItem> items) {
        this.items = items;
    }

    public List<PoiItem> getCurrentPagePoiItems() {
        return items;
    }
}
