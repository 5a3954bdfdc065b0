/*
 * Builds Retrofit proxies for several backends, each bound to its own LyConfig base URL with a
 * Gson converter, an RxJava 1 call adapter and main-thread callbacks. Every factory except
 * create_LOG builds a fresh Retrofit and, through createOkhttp, a fresh OkHttpClient. That
 * client's body-parameter interceptor is rebuilt from the current language, time zone and
 * logged-in hotel or group. A proxy keeps the values captured when it was created, so only proxies
 * created later see a changed session. The log proxy is built once and reused, with a client that
 * has no shared parameters or cookie jar.
 */
package com.ixdarex.common.net;

import android.os.Handler;
import android.os.Looper;

import com.ixdarex.common.LyConfig;
import com.ixdarex.common.bean.home.ChooseGroup;
import com.ixdarex.common.bean.home.ChooseHotel;
import com.ixdarex.common.db.UserCenter;
import com.ixdarex.common.net.converter.GsonConverterFactory;
import com.ixdarex.common.utils.ActivityUtils;
import com.ixdarex.common.utils.MultiLanguageUtil;
import com.ixdarex.common.utils.SPUtils;
import com.ixdarex.common.utils.Utils;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrofitClient {

    /**
     * Seconds; used for the connect, read and write timeouts in both client builders.
     */
    public static final int CONNECT_TIMEOUT_IN_SECONDS = 30;

    /**
     * Overwritten by every createOkhttp and createLogOkhttp call. Each builder returns its new
     * client directly, so the field holds only the most recent client of either kind.
     */
    private static OkHttpClient mOkHttpClient = null;
    /**
     * Shared by the base, CM, CMS and PUSH builders. Each overwrites it and returns its own new
     * instance, so after any call it holds whichever of those was built last.
     */
    private static Retrofit mRetrofit = null;
    /**
     * The only cached instance: built on the first create_LOG call and reused afterwards.
     */
    private static Retrofit mLogRetrofit = null;
    private static Retrofit mPayRetrofit = null;
    private static Retrofit mIMRetrofit = null;
    /**
     * Call.enqueue callbacks run on the main thread, as Retrofit's own Android platform delivers
     * them; set here because a JVM host (Robolectric) is not detected as Android by Retrofit.
     */
    private static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    /**
     * Each call builds a new Retrofit and OkHttpClient, so the returned proxy carries the common
     * parameters as they are at this moment.
     */
    public static LyServerApi create() {
        return createRetrofit().create(LyServerApi.class);
    }

    public static LyServerCmApi create_CM() {
        return createRetrofit_CM().create(LyServerCmApi.class);
    }

    public static LyPayServerApi create_Pay() {
        return createRetrofit_Pay().create(LyPayServerApi.class);
    }
    public static LyServerIMApi create_IM() {
        return createRetrofit_IM().create(LyServerIMApi.class);
    }

    /**
     * Uses the same LyServerApi interface as create but against BASE_URL_PUSH, so the same method
     * set goes to another host.
     */
    public static LyServerApi create_PUSH() {
        return createRetrofit_PUSH().create(LyServerApi.class);
    }

    public static LyServerLogApi create_LOG() {
        return createRetrofit_LOG().create(LyServerLogApi.class);
    }

    public static LyServerCMSApi create_CMS() {
        return createRetrofit_CMS().create(LyServerCMSApi.class);
    }
    private static Retrofit createRetrofit_PUSH() {
        // Guards the write to the shared mRetrofit. createOkhttp takes the same monitor again,
        // which Java allows because monitors are reentrant.
        synchronized (RetrofitClient.class) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(LyConfig.BASE_URL_PUSH)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(createOkhttp())
                    .callbackExecutor(MAIN_THREAD)
                    .build();
            return mRetrofit;
        }
    }
    private static Retrofit createRetrofit_CMS() {
        synchronized (RetrofitClient.class) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(LyConfig.BASE_URL_CMS)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(createOkhttp())
                    .callbackExecutor(MAIN_THREAD)
                    .build();
            return mRetrofit;
        }
    }

    /**
     * Double-checked: the outer test skips the lock once the instance exists, and the inner test
     * keeps two threads that both saw null from building it twice.
     */
    private static Retrofit createRetrofit_LOG() {
        if (mLogRetrofit == null) {
            synchronized (RetrofitClient.class) {
                if (mLogRetrofit == null) {
                    mLogRetrofit = new Retrofit.Builder()
                            .baseUrl(LyConfig.URL_LOG)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(createLogOkhttp())
                            .callbackExecutor(MAIN_THREAD)
                            .build();
                }
            }
        }
        return mLogRetrofit;
    }

    private static Retrofit createRetrofit() {
        synchronized (RetrofitClient.class) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(LyConfig.BASE_URL_M)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(createOkhttp())
                    .callbackExecutor(MAIN_THREAD)
                    .build();
            return mRetrofit;
        }
    }

    private static Retrofit createRetrofit_CM() {
        synchronized (RetrofitClient.class) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(LyConfig.BASE_URL_CM)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(createOkhttp())
                    .callbackExecutor(MAIN_THREAD)
                    .build();
            return mRetrofit;
        }
    }


    /**
     * Stores its result in mPayRetrofit rather than the shared mRetrofit, but is still rebuilt on
     * every create_Pay call.
     */
    private static Retrofit createRetrofit_Pay() {
        synchronized (RetrofitClient.class) {
            mPayRetrofit = new Retrofit.Builder()
                    .baseUrl(LyConfig.BASE_URL_PAY)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(createOkhttp())
                    .callbackExecutor(MAIN_THREAD)
                    .build();
            return mPayRetrofit;
        }
    }

    private static Retrofit createRetrofit_IM() {
        synchronized (RetrofitClient.class) {
            mIMRetrofit = new Retrofit.Builder()
                    .baseUrl(LyConfig.BASE_URL_IM)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(createOkhttp())
                    .callbackExecutor(MAIN_THREAD)
                    .build();
            return mIMRetrofit;
        }
    }

    /**
     * Replaced by every updateBodyInterceptor call. Clients built earlier keep the interceptor
     * object they were given, so a new value reaches only clients built afterwards.
     */
    private static BasicParamsInterceptor commBodyParamsInterceptor;


    /**
     * Interceptors run in the order added, so the logging interceptor sees each request after the
     * CommParamsInterceptorUtil interceptor and before commBodyParamsInterceptor.
     */
    public static OkHttpClient createOkhttp() {
        synchronized (RetrofitClient.class) {
            CommParamsInterceptorUtil instance = CommParamsInterceptorUtil.getInstance();
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // Must run before the builder below reads commBodyParamsInterceptor. On the first call
            // that field is still null, and on later calls it would otherwise carry an earlier
            // session's parameters.
            updateBodyInterceptor();
            mOkHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(instance.create().build())
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(commBodyParamsInterceptor)
                    .cookieJar(instance.getCookieJar())
                    .connectTimeout(CONNECT_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(CONNECT_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(CONNECT_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                    .build();
            return mOkHttpClient;
        }
    }

    /**
     * Always adds lang and timeZone. busiSystem plus hotelId or groupId are added only when a top
     * activity exists and SYSTEM holds one of the two known values, so any other stored value
     * yields just the first two parameters.
     */
    private static void updateBodyInterceptor() {
        BasicParamsInterceptor.Builder updateBodyInterceptorBuilder = new BasicParamsInterceptor.Builder()
                .addParam("lang", MultiLanguageUtil.getInstance().getLanguageType())
                .addParam("timeZone", String.valueOf(Utils.getTimeZone()));
        //获取通过哪个模块(crs或者pms)进入客户端
        String system = SPUtils.getInstance().getString("SYSTEM", "SYSTEM_PMS");
        // UserCenter is reached through the top activity, so with no activity on top all session
        // parameters are skipped.
        if (ActivityUtils.getTopActivity() != null) {
            if ("SYSTEM_PMS".equals(system)) {
                updateBodyInterceptorBuilder.addParam("busiSystem", "xpms");
                ChooseHotel chooseHotel = UserCenter.getInstance(ActivityUtils.getTopActivity()).getLoginHotelBean();
                // A null hotel leaves hotelId out; otherwise its id is concatenated into a string,
                // so id 1024 is sent as "1024".
                if (chooseHotel != null) {
                    updateBodyInterceptorBuilder.addParam("hotelId", "" + chooseHotel.id);
                }
            } else if ("SYSTEM_CRS".equals(system)) {
                updateBodyInterceptorBuilder.addParam("busiSystem", "xcrs");
                ChooseGroup chooseGroup = UserCenter.getInstance(ActivityUtils.getTopActivity()).getLoginGroupBean();
                // A missing or empty group still sends groupId as "0", so whenever this branch
                // runs the field is present. A group with id 37 sends "37".
                if (chooseGroup != null && chooseGroup.isNotEmpty()) {
                    updateBodyInterceptorBuilder.addParam("groupId", "" + chooseGroup.getId());
                } else {
                    updateBodyInterceptorBuilder.addParam("groupId", "0");
                }
            }
        }
        commBodyParamsInterceptor = updateBodyInterceptorBuilder.build();
    }

    /**
     * Builds a client with only the logging interceptor and the shared timeouts. It also
     * overwrites mOkHttpClient, so that field may hold either kind of client.
     */
    public static OkHttpClient createLogOkhttp() {
        synchronized (RetrofitClient.class) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            mOkHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .connectTimeout(CONNECT_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(CONNECT_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(CONNECT_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                    .build();
            return mOkHttpClient;
        }
    }

}
