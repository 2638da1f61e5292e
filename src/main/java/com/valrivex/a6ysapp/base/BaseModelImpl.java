package com.valrivex.a6ysapp.base;

import com.valrivex.a6ysapp.help.EncodeConverter;
import com.valrivex.a6ysapp.help.SSLSocketClient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class BaseModelImpl {
    /**
     * The app's one HTTP client, trusting what SSLSocketClient trusts; a caller that needs other
     * timeouts takes client.newBuilder(), which shares its connections and threads.
     */
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getDefaultTrustManager())
            .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
            .build();
    private static final OkHttpClient retrofitClient = client.newBuilder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * baseUrl must end with "/"; bodies are decoded with encode (detected when empty).
     */
    public Retrofit getRetrofitString(String baseUrl, String encode) {
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(EncodeConverter.create(encode))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(retrofitClient)
                .build();
    }
}
