/*
 * Declares the backend endpoints for Retrofit. Every call yields the body as a raw String, which
 * ApiClient.getResponseModal can read when it is a status/msg/result envelope.
 */
package com.app.EdugorillaTest1.Retrofit;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiInterface {

    /**
     * The leading slash makes each fixed path replace any path part of the base URL.
     */
    @GET("/api/v1/android/version")
    Call<String> getVersion();

    /**
     * The URL is supplied per call and is resolved against the base URL.
     */
    @GET
    Call<String> makeGetRequest(@Url String url);

    @FormUrlEncoded
    @POST
    Call<String> makePostRequestForm(@Url String url, @FieldMap Map<String, String> fields);

    @GET("/api/v1/android/prestigious_exams")
    Call<String> getPrestigiousExams();

    @GET("/api/v1/android/topics")
    Call<String> getSubscribe(@Query("subject_id") String subject_id, @Query("l3_id") String l3_id);

    @GET("/api/v1/android/languages")
    Call<String> getLanguages();

    @GET("/api/v1/android/social")
    Call<String> getSocial();
}
