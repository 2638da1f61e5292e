package com.valrivex.a6ysapp.help;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLSocketClient {
    public SSLSocketClient() {
    }

    /**
     * No key managers are given, so no client certificate is sent. Any setup failure is rethrown
     * unchecked.
     */
    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            TrustManager[] trustManagers = new TrustManager[]{createTrustAllManager()};
            sslContext.init((KeyManager[]) null, trustManagers, new SecureRandom());
            SSLSocketFactory ssfFactory = sslContext.getSocketFactory();
            return ssfFactory;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the first X509TrustManager from the default factory, or null if the lookup throws or
     * none exists.
     */
    public static X509TrustManager createTrustAllManager() {
        X509TrustManager trustAllNames = null;

        try {
            // Platform default trust manager, so server certificates are verified
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore selects the platform's default trusted certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustAllNames = (X509TrustManager) manager;
                    break;
                }
            }
        } catch (Exception e) {
        }

        return trustAllNames;
    }


    /**
     * Returns the platform default verifier, so host names are still checked.
     */
    public static HostnameVerifier getHostnameVerifier() {
        HostnameVerifier TRUSTED = HttpsURLConnection.getDefaultHostnameVerifier();

        return TRUSTED;
    }
}
