// Stand-in for the UMeng push SDK's message class (obfuscated name as the callers use it): built
// from the push body JSON; a field is "" when its key is missing, as in the SDK.
package com.umeng.message.a;

import org.json.JSONObject;

public class a_2 {
    /** title */
    public String n;
    /** text */
    public String o;
    /** action after opening */
    public String t;
    /** custom content */
    public String u;
    /** url */
    public String v;

    public a_2(JSONObject json) {
        n = json.optString("title");
        o = json.optString("text");
        t = json.optString("after_open");
        u = json.optString("custom");
        v = json.optString("url");
    }
}
