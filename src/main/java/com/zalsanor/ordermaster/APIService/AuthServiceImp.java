/*
 * Wraps the AuthService login, organization, verification-code, password, logout and version calls
 * in one shared instance. None of these calls sends an Authorization header; the caller is
 * identified by form fields such as phone, user_id or client_id. Each method maps the response
 * through HttpResultFunc, SuccessResultFunc or AnyResultFunc and passes it, with the caller's
 * subscriber, to toSubscribe. The chosen mapper decides what the subscriber receives, so changing
 * a mapper changes what every caller of that method gets.
 */
package com.zalsanor.ordermaster.APIService;

import com.zalsanor.ordermaster.entity.AppVersionEntity;
import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.LoginEntity;
import com.zalsanor.ordermaster.entity.OrganizationEntity;
import com.zalsanor.ordermaster.http.HttpMethods;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class AuthServiceImp extends HttpMethods {

    /**
     * Holder idiom: the instance is created when SingletonHolder is first loaded, which happens on
     * the first call, and the same instance is returned from then on.
     */
    public static AuthServiceImp getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 单例对象实例
     */
    private static class SingletonHolder {
        private static final AuthServiceImp INSTANCE = new AuthServiceImp();
    }

    /**
     * 用户登录
     */
    public void login(Subscriber<LoginEntity> subscriber, String phone, String password, String client_id, String app_version, String device_platform) {
        // The five Strings are passed in the interface's field order (phone, password, client_id,
        // app_version, device_platform). Swapping any two would compile without warning.
        Observable observable = authService.login(phone, password, client_id, app_version, device_platform)
                .map(new HttpResultFunc<LoginEntity>());
        toSubscribe(observable, subscriber);

    }

    /**
     * 获取(简要)组织列表
     */
    public void getOrganizations(Subscriber<CommonDataEntity<List<OrganizationEntity>>> subscriber, String user_id) {
        // The subscriber's type argument matches the mapper's type argument,
        // CommonDataEntity<List<OrganizationEntity>>. The raw Observable means the compiler does
        // not check this match.
        Observable observable = authService.getOrganizations(user_id)
                .map(new HttpResultFunc<CommonDataEntity<List<OrganizationEntity>>>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 选择组织
     */
    public void chooseOrganization(Subscriber subscriber, String org_id, String user_id, String client_id, String app_version, String device_platform) {
        // Raw Subscriber; the result is mapped with SuccessResultFunc, like the other calls here
        // that return a bare HttpResult.
        Observable observable = authService.chooseOrganization(org_id, user_id, client_id, app_version, device_platform)
                .map(new SuccessResultFunc<HttpResult>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取短信验证码
     */
    public void getVerificationCode(Subscriber subscriber, String phone) {
        // Uses the same mapper as checkVerificationCode and changePassword, so the SMS code
        // request and the later steps of the reset flow reach their subscribers in the same shape.
        Observable observable = authService.getVerificationCode(phone)
                .map(new SuccessResultFunc<HttpResult>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取语音验证码
     */
    public void getVoice(Subscriber subscriber, String phone) {
        // The only call here mapped with AnyResultFunc; getVerificationCode beside it uses
        // SuccessResultFunc.
        Observable observable = authService.getVoice(phone)
                .map(new AnyResultFunc<HttpResult>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 校验验证码
     */
    public void checkVerificationCode(Subscriber subscriber, String phone, String verify_code) {
        // Only phone and verify_code are sent, with no token, so this check can run before the
        // user has logged in.
        Observable observable = authService.checkVerificationCode(phone, verify_code)
                .map(new SuccessResultFunc<HttpResult>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 重置密码
     */
    public void changePassword(Subscriber subscriber, String phone, String password) {
        // Takes only the phone number and the new password. Nothing here links the call to an
        // earlier checkVerificationCode result.
        Observable observable = authService.changePassword(phone, password)
                .map(new SuccessResultFunc<HttpResult>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 注销
     */
    public void logout(Subscriber subscriber, String client_id) {
        Observable observable = authService.logout(client_id)
                .map(new SuccessResultFunc<HttpResult>());
        // client_id is the only argument, and the same field name is used in login and
        // chooseOrganization.
        toSubscribe(observable, subscriber);
    }

    /**
     * 版本信息
     */
    public void apkVersionInfo(Subscriber<AppVersionEntity> subscriber) {
        // The interface method has no fields, so this posts an empty body with no token. The
        // subscriber receives whatever HttpResultFunc<AppVersionEntity> emits.
        Observable observable = authService.getAppVersionInfo()
                .map(new HttpResultFunc<AppVersionEntity>());
        toSubscribe(observable, subscriber);
    }

}
