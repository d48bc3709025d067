package com.zalsanor.ordermaster.APIService;

import com.zalsanor.ordermaster.entity.AppVersionEntity;
import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.LoginEntity;
import com.zalsanor.ordermaster.entity.OrganizationEntity;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 身份认证接口
 */
public interface AuthService {

    /*登录*/
    @FormUrlEncoded
    @POST("auth/login.json")
    Observable<HttpResult<LoginEntity>> login(@Field("phone") String phone,
                                              @Field("password") String password,
                                              @Field("client_id") String client_id,
                                              @Field("app_version") String app_version,
                                              @Field("device_platform") String device_platform);

    /*获取(简要)组织列表*/
    @FormUrlEncoded
    @POST("auth/orgs_tab")
    Observable<HttpResult<CommonDataEntity<List<OrganizationEntity>>>> getOrganizations(@Field("user_id") String user_id);

    /*选择组织*/
    @FormUrlEncoded
    @POST("auth/choose_org")
    Observable<HttpResult> chooseOrganization(@Field("org_id") String org_id,
                                              @Field("user_id") String user_id,
                                              @Field("client_id") String client_id,
                                              @Field("app_version") String app_version,
                                              @Field("device_platform") String device_platform
    );

    /*获取短信验证码*/
    @FormUrlEncoded
    @POST("auth/check_login.json")
    Observable<HttpResult> getVerificationCode(@Field("phone") String phone);

    /*获取语音验证码*/
    @FormUrlEncoded
    @POST("auth/check_voice.json")
    Observable<HttpResult> getVoice(@Field("phone") String phone);

    /*检验短信或语音验证码是否正确*/
    @FormUrlEncoded
    @POST("auth/check_verify_code.json")
    Observable<HttpResult> checkVerificationCode(@Field("phone") String phone,
                                                 @Field("verify_code") String verify_code
    );

    /*重置密码*/
    @FormUrlEncoded
    @POST("auth/change_password.json")
    Observable<HttpResult> changePassword(@Field("phone") String phone,
                                          @Field("password") String password
    );

    /*注销*/
    @FormUrlEncoded
    @POST("auth/logout.json")
    Observable<HttpResult> logout(@Field("client_id") String client_id);

    /*版本信息*/
    @POST("auth/check.json")
    Observable<HttpResult<AppVersionEntity>> getAppVersionInfo();

}
