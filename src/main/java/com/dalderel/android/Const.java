package com.dalderel.android;

public class Const {

    public static final boolean DEV_MODE = false;

    /**
     * true: the gateway serves the JSON files in assets instead of calling the server. Read from
     * the system property "dalderel.emulation" once, when this class is loaded.
     */
    public static final boolean PROTOCOL_EMULATION = Boolean.getBoolean("dalderel.emulation");

    public static final String DEFAULT_API_HOST = "http://www.dalderel.com";

    public static final String API_PATH = "/api/v1";

    /**
     * Server base address. The system property "dalderel.api" overrides the default; it is read on
     * every call, so it may be set after this class is loaded.
     */
    public static String getApiHost() {
        return System.getProperty("dalderel.api", DEFAULT_API_HOST);
    }

    public static String getApiUrl() {
        return getApiHost() + API_PATH;
    }
}
