/*
 * Builds Retrofit instances lazily and caches each one in a static field, so it is created on
 * first use and reused afterwards. All three instances share one OkHttpClient with 60-second
 * connect and read timeouts and a logging interceptor, and each converts JSON with Gson. Callers
 * pass an interface such as ApiInterface to one of the create methods and get back a generated
 * implementation bound to that instance's base URL.
 */
package com.sm.videocompressor.datalayers.retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {
  /**
   * BODY level covers headers and bodies of every call made through the shared client.
   */
  private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
    @Override
    public void log(String message) {
      // log output is discarded
    }
  }).setLevel(HttpLoggingInterceptor.Level.BODY);
  private static OkHttpClient okHttpClient;
  private static Retrofit retrofit;

  private static Retrofit adRetrofit;
  private static Retrofit retrofitConsent;

  /**
   * Created once and reused by every Retrofit instance, so timeouts and the interceptor apply to
   * all of them.
   */
  private static OkHttpClient getHttpClient() {
    if (okHttpClient == null) {
      okHttpClient = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS)
          .addInterceptor(loggingInterceptor).build();
    }
    return okHttpClient;
  }

  private static Retrofit getAdRetrofit() {
    if (adRetrofit != null) {
      return adRetrofit;
    }
    // The ad and default instances use the same base URL but are cached in separate fields.
    adRetrofit = new Retrofit.Builder().baseUrl("http://ads.example/")
        .client(getHttpClient()).addConverterFactory(GsonConverterFactory.create()).build();
    return adRetrofit;
  }

  private static Retrofit getRetrofit() {
    if (retrofit != null) {
      return retrofit;
    }
    retrofit = new Retrofit.Builder().baseUrl("http://ads.example/")
        .client(getHttpClient()).addConverterFactory(GsonConverterFactory.create()).build();
    return retrofit;
  }

  private static Retrofit getRetrofitForConsent() {

    if (retrofitConsent != null) {
      return retrofitConsent;
    }
    retrofitConsent = new Retrofit.Builder().baseUrl("http://consent.example:8081/")
        .client(getHttpClient()).addConverterFactory(GsonConverterFactory.create()).build();
    return retrofitConsent;
  }

  public static <S> S createConsentService(final Class<S> serviceClass) {
    return getRetrofitForConsent().create(serviceClass);
  }

  public static <S> S createAdService(final Class<S> serviceClass) {
    return getAdRetrofit().create(serviceClass);
  }

  /**
   * Unlike the two static factories, this one needs a RetrofitProvider object, though it still
   * draws on the shared static cache.
   */
  public <S> S createService(final Class<S> serviceClass) {
    return getRetrofit().create(serviceClass);
  }


}
