package com.dalderel.android.network;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalderel.android.Const;
import com.dalderel.android.util.Settings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A request to the API server at a path under its base URL, sent with the current token as the
 * gateway sends it. A reply whose "status" is not "ok" is delivered as an error.
 */
public class ApiRequest extends JsonObjectRequest {

    private static final int TIMEOUT = 15000;

    public ApiRequest(int method, String path, JSONObject body, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener, int retries) {
        super(method, Const.getApiUrl() + path, body, listener, errorListener);
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, retries, 1f));
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        String token = Settings.getTOKEN();
        if (!TextUtils.isEmpty(token)) {
            headers.put("X-Token", token);
        }
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result = super.parseNetworkResponse(response);
        if (result.isSuccess() && !"ok".equals(result.result.optString("status"))) {
            return Response.error(new VolleyError(result.result.optString("status_msg")));
        }
        return result;
    }
}
