/*
 * Retrofit interface posting msg as a query parameter; the Completable signals only completion or
 * error.
 */
package com.beldavik.pms.home.service;

import io.reactivex.Completable;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ExampleRepository {

    @POST("hello-convert-and-send")
    Completable sendRestEcho(@Query("msg") String msg);
}
