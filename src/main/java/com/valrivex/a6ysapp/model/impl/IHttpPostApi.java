package com.valrivex.a6ysapp.model.impl;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface IHttpPostApi {
    /**
     * Fields go out as they are: a keyword of a non-utf-8 rule arrives already percent-encoded.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<String>> postMap(@Url String url, @FieldMap(encoded = true) Map<String, String> fields,
                                         @HeaderMap Map<String, String> headers);
}
