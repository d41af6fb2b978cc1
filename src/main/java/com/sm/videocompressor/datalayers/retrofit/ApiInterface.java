/*
 * Declares three Retrofit endpoints: a POST whose map becomes the JSON body of a consent choice, a
 * GET for the privacy policy whose map entries become query parameters, and a GET for ads selected
 * by an appKey query parameter.
 */
package com.sm.videocompressor.datalayers.retrofit;

import com.common.module.model.AdDataResponse;
import com.common.module.model.Consent;
import com.common.module.model.ConsentResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiInterface {

  @POST("consent/policy-button")
  Call<ConsentResponse> postSelection(@Body HashMap<String, Object> params);

  @GET("/consent/privacy-policy")
  Call<Consent> getConsent(@QueryMap HashMap<String, Object> params);

  @GET("/app/getAds")
  Call<AdDataResponse> getServerAdsUsingAppKey(@Query("appKey") String key);
}
