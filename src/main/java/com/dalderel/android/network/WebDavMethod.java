/*
 * Uploads local files by HTTP PUT with Apache Commons HttpClient. init must run before executePut.
 * It builds a client with a multithreaded connection manager allowing up to 20 connections to the
 * host, offers the username and password for any auth scope, and stores the host. executePut
 * streams one file to the host string followed by the target name and reports whether the response
 * status was below 300.
 */
package com.dalderel.android.network;

import com.dalderel.android.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;

public class WebDavMethod {
    HttpClient client;
    String host;
    HostConfiguration hostConfig;

    /**
     * host is both the configured host and the prefix of every PUT target, so it must suit both
     * uses.
     */
    public void init(String host, String id, String password) {
        hostConfig = new HostConfiguration();
        hostConfig.setHost(host);
        this.host = host;
        HttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();
        HttpConnectionManagerParams params = new HttpConnectionManagerParams();
        int maxHostConnections = 20;
        params.setMaxConnectionsPerHost(hostConfig, maxHostConnections);
        connectionManager.setParams(params);
        client = new HttpClient(connectionManager);

        Credentials creds = new UsernamePasswordCredentials(id, password);
        client.getState().setCredentials(AuthScope.ANY, creds);
        client.setHostConfiguration(hostConfig);
    }

    public boolean executePut(String putFilePath, String putFileName) throws HttpException, IOException {
        File f = new File(putFilePath);

        // No separator is inserted: host "h" and name "/a.jpg" give "h/a.jpg", while name "a.jpg"
        // gives "ha.jpg".
        String hostFileName = host + putFileName;
        PutMethod putMethod = new PutMethod(hostFileName);

        // Opened before the try, so a missing file throws FileNotFoundException before any request
        // is made. The finally block then closes the file and returns the connection to the
        // manager even if the request throws.
        FileInputStream in = new FileInputStream(f);
        try {
            RequestEntity requestEntity = new InputStreamRequestEntity(in);
            putMethod.setRequestEntity(requestEntity);

            client.executeMethod(putMethod);

            Logger.v(putMethod.getStatusCode() + ":" + putMethod.getStatusText());
            // Only a 2xx status counts as success; a redirect has not stored the file.
            if(putMethod.getStatusCode() < 300)
                return true;
            else
                return false;
        } finally {
            putMethod.releaseConnection();
            in.close();
        }
    }
}
