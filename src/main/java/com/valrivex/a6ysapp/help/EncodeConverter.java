/*
 * Retrofit converter factory that turns response bodies into Strings, returning the same String
 * converter whatever type is requested. The charset is chosen in order: an encoding fixed at
 * creation, then the charset in the body's Content-Type header, then one sniffed from the bytes by
 * EncodingDetect.getEncodeInHtml.
 */
package com.valrivex.a6ysapp.help;

import android.text.TextUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class EncodeConverter extends Converter.Factory{

    private String encode;

    private EncodeConverter() {
    }

    private EncodeConverter(String encode) {
        this.encode = encode;
    }

    /**
     * With no encoding given, the field stays null, so each body is decoded by the charset its
     * header declares, or else by the one found in the body itself.
     */
    public static EncodeConverter create() {
        return new EncodeConverter();
    }

    /**
     * A null or empty name behaves like create(), because the converter tests it with
     * TextUtils.isEmpty before using it.
     */
    public static EncodeConverter create(String encode) {
        return new EncodeConverter(encode);
    }

    @Override
    public Converter<ResponseBody, String> responseBodyConverter(Type type, Annotation[] annotations,
                                                                 Retrofit retrofit) {
        return value -> {
            if (!TextUtils.isEmpty(encode)) {
                return new String(value.bytes(), encode);
            }
            // 尝试在Header里找到编码
            MediaType mediaType = value.contentType();
            // The body is read once here and the same array serves both the header path and the
            // sniffing path, since a response body cannot be read twice.
            byte[] bytes = value.bytes();
            if (mediaType != null) {
                Charset charset = mediaType.charset();
                if (charset != null) {
                    String displayName = charset.displayName();
                    if (!TextUtils.isEmpty(displayName)) {
                        return new String(bytes, Charset.forName(displayName));
                    }
                }
            }
            String charset = EncodingDetect.getEncodeInHtml(bytes);
            return new String(bytes, Charset.forName(charset));
        };
    }
}
