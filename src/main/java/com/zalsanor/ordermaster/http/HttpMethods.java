package com.zalsanor.ordermaster.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalsanor.ordermaster.APIService.ActivitiesService;
import com.zalsanor.ordermaster.APIService.AuthService;
import com.zalsanor.ordermaster.APIService.CustomersService;
import com.zalsanor.ordermaster.APIService.NotificationsService;
import com.zalsanor.ordermaster.APIService.OrdersService;
import com.zalsanor.ordermaster.APIService.PricesService;
import com.zalsanor.ordermaster.APIService.ProductsService;
import com.zalsanor.ordermaster.APIService.ReportsService;
import com.zalsanor.ordermaster.APIService.SamplesService;
import com.zalsanor.ordermaster.APIService.TrackingsService;
import com.zalsanor.ordermaster.APIService.UsersService;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.app.IApplication;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.event.OnlineExceptionEvent;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Base of the *ServiceImp classes: builds the Retrofit services on BASE_URL + "/api/v3/" and runs
 * the calls.
 *
 * Response codes (HttpResult.code): "0" is success; HttpResultFunc and SuccessResultFunc turn any
 * other code into an error whose message is the server's message, shown by the subscriber
 * (AnyResultFunc passes every answer on). Three codes also end the session, matching the
 * disabledType values BaseActivity knows:
 * "4" = signed in elsewhere (or no valid session): posts OnlineExceptionEvent(true) once per token,
 *       so BaseActivity logs out to LoginActivity; if no screen listens, isDisabled/disabledType "4"
 *       are set instead and BaseActivity.onRestart shows the notice.
 * "1" = account disabled, "2" = account deleted: set AppConfig.isDisabled and disabledType to the
 *       code, so BaseActivity.onRestart shows the notice and logs out.
 */
public class HttpMethods {

    private static final int DEFAULT_TIMEOUT = 30;

    /** Session-ending codes, see the class comment. */
    public static final String CODE_SIGNED_ELSEWHERE = "4";
    public static final String CODE_DISABLED = "1";
    public static final String CODE_DELETED = "2";

    protected ActivitiesService activitiesService;
    protected AuthService authService;
    protected CustomersService customersService;
    protected NotificationsService notificationsService;
    protected OrdersService ordersService;
    protected PricesService pricesService;
    protected ProductsService productsService;
    protected ReportsService reportsService;
    protected SamplesService samplesService;
    protected TrackingsService trackingsService;
    protected UsersService usersService;

    public HttpMethods() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(IApplication.BASE_URL + "/api/v3/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        activitiesService = retrofit.create(ActivitiesService.class);
        authService = retrofit.create(AuthService.class);
        customersService = retrofit.create(CustomersService.class);
        notificationsService = retrofit.create(NotificationsService.class);
        ordersService = retrofit.create(OrdersService.class);
        pricesService = retrofit.create(PricesService.class);
        productsService = retrofit.create(ProductsService.class);
        reportsService = retrofit.create(ReportsService.class);
        samplesService = retrofit.create(SamplesService.class);
        trackingsService = retrofit.create(TrackingsService.class);
        usersService = retrofit.create(UsersService.class);
    }

    /**
     * The Authorization header value: the stored user token (the same value DRequestParamsUtils
     * sends).
     */
    public String getAuthorization() {
        return AppConfig.userToken;
    }

    /**
     * Sends the request on the io scheduler and delivers the result on the main thread.
     */
    public <T> void toSubscribe(Observable<T> o, Subscriber<T> s) {
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * A response refused by the server; the message is the server's text.
     */
    public static class ApiException extends RuntimeException {
        public ApiException(String message) {
            super(message);
        }
    }

    /** The session (token) whose "signed in elsewhere" answer has been acted on. */
    private static boolean signedOutHandled = false;
    private static String signedOutToken;

    /**
     * Acts on the session-ending codes (see the class comment). Runs on the io thread, so the event
     * is posted on the main thread.
     */
    private static void checkSession(HttpResult httpResult) {
        final String code = httpResult.code;
        if (CODE_SIGNED_ELSEWHERE.equals(code)) {
            final String token = AppConfig.userToken;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Several requests of the same session may be refused; one logout is enough.
                    if (signedOutHandled && TextUtils.equals(signedOutToken, token)) {
                        return;
                    }
                    signedOutHandled = true;
                    signedOutToken = token;
                    if (EventBus.getDefault().hasSubscriberForEvent(OnlineExceptionEvent.class)) {
                        EventBus.getDefault().post(new OnlineExceptionEvent(true));
                    } else {
                        AppConfig.isDisabled = true;
                        AppConfig.disabledType = code;
                    }
                }
            });
        } else if (CODE_DISABLED.equals(code) || CODE_DELETED.equals(code)) {
            AppConfig.isDisabled = true;
            AppConfig.disabledType = code;
        }
    }

    /**
     * Emits the payload (data) of a successful response; any other code becomes an ApiException
     * carrying the server's message.
     *
     * @param <T> the payload type
     */
    public static class HttpResultFunc<T> implements Func1<HttpResult, T> {
        @SuppressWarnings("unchecked")
        @Override
        public T call(HttpResult httpResult) {
            checkSession(httpResult);
            if (!"0".equals(httpResult.code)) {
                throw new ApiException(httpResult.message);
            }
            return (T) httpResult.data;
        }
    }

    /**
     * Emits the whole response (code, message, data) when it succeeded; any other code becomes an
     * ApiException carrying the server's message.
     *
     * @param <T> the payload type
     */
    public static class SuccessResultFunc<T> implements Func1<HttpResult, HttpResult<T>> {
        @SuppressWarnings("unchecked")
        @Override
        public HttpResult<T> call(HttpResult httpResult) {
            checkSession(httpResult);
            if (!"0".equals(httpResult.code)) {
                throw new ApiException(httpResult.message);
            }
            return httpResult;
        }
    }

    /**
     * Emits the whole response whatever its code, so the subscriber sees refusals too (only the
     * session-ending codes are acted on).
     *
     * @param <T> the payload type
     */
    public static class AnyResultFunc<T> implements Func1<HttpResult, HttpResult<T>> {
        @SuppressWarnings("unchecked")
        @Override
        public HttpResult<T> call(HttpResult httpResult) {
            checkSession(httpResult);
            return httpResult;
        }
    }
}
