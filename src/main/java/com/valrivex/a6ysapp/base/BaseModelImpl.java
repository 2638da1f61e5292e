package com.valrivex.a6ysapp.base;

import com.valrivex.a6ysapp.help.EncodeConverter;
import com.valrivex.a6ysapp.help.SSLSocketClient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class BaseModelImpl {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.createTrustAllManager())
            .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
            .build();

    /**
     * baseUrl must end with "/"; bodies are decoded with encode (detected when empty).
     */
    public Retrofit getRetrofitString(String baseUrl, String encode) {
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(EncodeConverter.create(encode))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
    }
}
