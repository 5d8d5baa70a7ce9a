// Stand-in for the UMeng push SDK's message class (obfuscated name as the callers use it): built
// from the push body JSON; a field is null when its key is missing.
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
        n = json.optString("title", null);
        o = json.optString("text", null);
        t = json.optString("after_open", null);
        u = json.optString("custom", null);
        v = json.optString("url", null);
    }
}
