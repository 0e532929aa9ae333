/*
 * Builds one shared Retrofit over an OkHttp client that has a 51 MiB disk cache, cookies kept in
 * shared preferences, 25-second timeouts, Gson conversion, RxJava2 call adapters, and body logging
 * when the test server is selected. Callers reach it through getRetrofit, which reads the instance
 * InstanceHolder creates on first access, so UsApplication.appContext must already be set by then.
 * A request passes the cache interceptor and then the header interceptor, which rewrites the URL
 * and adds headers before the network. The response comes back the other way, and the cache
 * interceptor rewrites its Cache-Control last.
 */
package com.chat.base.busa.usapi;

import android.text.TextUtils;

import app.busa.api.ServerConfig;
import app.payment.AppUtils;
import app.payment.UserSession;

import com.chat.base.busa.usapp.UsApplication;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class UsRetrofitUtil {
    public final Retrofit retrofit;

    private UsRetrofitUtil() {
        // The limit is 1024 * 1024 * 51 = 53,477,376 bytes, kept in an HttpCache folder under the
        // app cache directory. appContext is dereferenced here, so building before
        // UsApplication.onCreate runs throws.
        Cache cache = new Cache(new File(UsApplication.appContext.getCacheDir(), "HttpCache"),
                1024 * 1024 * 51);
        // 使用持久化的 Cookie 管理器
        CookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(),
                new SharedPrefsCookiePersistor(UsApplication.appContext));
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(cache);
        builder.cookieJar(cookieJar);
        // Order matters: the cache interceptor is added first, so it sees the request before the
        // header interceptor changes it and sees the response after it.
        builder.addInterceptor(createCacheInterceptor());
        builder.addInterceptor(createHeaderInterceptor());
        builder.connectTimeout(25, TimeUnit.SECONDS);
        builder.readTimeout(25, TimeUnit.SECONDS);
        builder.writeTimeout(25, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        if (ServerConfig.useTestServer) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }
        OkHttpClient client = builder.build();
        Retrofit.Builder builder2 = new Retrofit.Builder();
        builder2.baseUrl(ServerConfig.mainBaseUrl());
        builder2.client(client);
        builder2.addConverterFactory(GsonConverterFactory.create());
        builder2.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofit = builder2.build();
    }

    public static Retrofit getRetrofit() {
        return InstanceHolder.getInstance().retrofit;
    }

    public final Interceptor createCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                String str;
                Response proceed;
                if (AppUtils.isNetworkConnected(UsApplication.appContext)) {
                    Request request = chain.request();
                    proceed = chain.proceed(request);
                    // If the request sets no directives, this is an empty string, so the response
                    // then carries an empty Cache-Control value.
                    str = request.cacheControl().toString();
                } else {
                    Request.Builder newBuilder = chain.request().newBuilder();
                    newBuilder.cacheControl(CacheControl.FORCE_CACHE);
                    // With FORCE_CACHE, OkHttp does not use the network; if nothing is cached, it
                    // answers with a 504 response instead.
                    proceed = chain.proceed(newBuilder.build());
                    str = "public, only-if-cached, max-stale=" + 518400;
                }
                Response.Builder newBuilder2 = proceed.newBuilder();
                newBuilder2.header("Cache-Control", str);
                newBuilder2.removeHeader("Pragma");
                return newBuilder2.build();
            }
        };
    }

    public final Interceptor createHeaderInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder newBuilder = chain.request().newBuilder();
                if (ServerConfig.useLocalServer) {
                    String httpUrl = chain.request().url().toString();
                    // Swaps the main base for the local one by cutting mainBaseUrl().length()
                    // characters off the front and keeping the path and query. For example, a
                    // 20-character base leaves everything from index 20 onward to append to
                    // localBaseUrl(). This assumes the URL starts with the main base.
                    newBuilder.url(ServerConfig.localBaseUrl() + httpUrl.substring(ServerConfig.mainBaseUrl().length()));
                }
                // addHeader appends rather than replaces, so a header already on the request is
                // sent with two values.
                newBuilder.addHeader("X-DeviceId", AppUtils.getAndroidId());
                newBuilder.addHeader("X-Brand", AppUtils.getBrand());
                newBuilder.addHeader("X-Lang", AppUtils.getLanguage());
                newBuilder.addHeader("X-Source", UsApplication.channelSource);
                newBuilder.addHeader("X-Platform", "1022");
                newBuilder.addHeader("X-Role", "1");
                newBuilder.addHeader("Content-Type", "application/json; charset=UTF-8");
                newBuilder.addHeader("X-Version", UserSession.getInstance().getAppVersion());
                // Optional headers are sent only when non-empty; before the first common data there is
                // no country info, and so no X-Region.
                if (!TextUtils.isEmpty(UserSession.getInstance().getCountryCode()))
                    newBuilder.addHeader("X-Country", UserSession.getInstance().getCountryCode());
                if (!TextUtils.isEmpty(UserSession.getInstance().getAccessToken()))
                    newBuilder.addHeader("X-Access-Token", UserSession.getInstance().getAccessToken());
                if (UserSession.getInstance().getCountryInfo() != null && !TextUtils.isEmpty(UserSession.getInstance().getCountryInfo().getRegion()))
                    newBuilder.addHeader("X-Region", UserSession.getInstance().getCountryInfo().getRegion());
                return chain.proceed(newBuilder.build());
            }
        };
    }

    /**
     * The JVM initializes this holder class once, on first access, so the client is built lazily
     * and only once even with concurrent callers.
     */
    public static class InstanceHolder {
        public static final UsRetrofitUtil INSTANCE = new UsRetrofitUtil();

        public static UsRetrofitUtil getInstance() {
            return INSTANCE;
        }
    }
}
