/*
 * Static helpers supplying TLS pieces for an HTTPS client: a socket factory from a fresh
 * SSLContext, the platform's default X509 trust manager that context is built on, and
 * HttpsURLConnection's default hostname verifier. getSSLSocketFactory calls
 * getDefaultTrustManager, so each call builds a new context.
 */
package com.valrivex.a6ysapp.help;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLSocketClient {

    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            TrustManager[] trustManagers = new TrustManager[]{getDefaultTrustManager()};
            sslContext.init(null, trustManagers, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any failure creating or initializing the context is rethrown unchecked, so callers
            // need no try block.
            throw new RuntimeException(e);
        }
    }

    public static X509TrustManager getDefaultTrustManager() {
        X509TrustManager trustManager = null;

        try {
            // Platform default trust manager, so server certificates are verified
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    break;
                }
            }
        } catch (Exception e) {
        }

        // Stays null when the factory throws or offers no X509TrustManager.
        return trustManager;
    }


    public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
