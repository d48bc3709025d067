/*
 * Declares the user-account endpoints as a Retrofit interface. Each method is a POST under users/
 * that carries the token in the Authorization header and returns an rx Observable of HttpResult.
 * UsersServiceImp calls these through its inherited usersService, then maps and subscribes the
 * results. Most methods send form fields, uploadAttachment sends multipart parts and getUserInfo
 * posts with no body. Three methods share the revise_information path and differ only in the
 * single field they send.
 */
package com.zalsanor.ordermaster.APIService;

import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.TaskCateEntity;
import com.zalsanor.ordermaster.entity.TaskInfoEntity;
import com.zalsanor.ordermaster.entity.UserInfoEntity;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

public interface UsersService {
    
    @FormUrlEncoded
    @POST("users/get_email_verify_code")
    Observable<HttpResult> getEmailVerifyCode(@Header("Authorization") String token, @Field("new_email") String email);
    
    @POST("users/user_show")
    Observable<HttpResult<UserInfoEntity>> getUserInfo(@Header("Authorization") String token);
    
    @Multipart
    @POST("users/avatar")
    Observable<HttpResult<UserInfoEntity>> uploadAttachment(@Header("Authorization") String token,
                                                            @PartMap Map<String, RequestBody> params);
    
    /**
     * The three revise_information methods post to one path with one field each (name, gender or
     * email); UsersServiceImp picks among them by its modify code.
     */
    @FormUrlEncoded
    @POST("users/revise_information")
    Observable<HttpResult<UserInfoEntity>> updateUserInfoName(@Header("Authorization") String token,
                                                              @Field("name") String name);
    //更新性别
    @FormUrlEncoded
    @POST("users/revise_information")
    Observable<HttpResult<UserInfoEntity>> updateUserInfoGender(@Header("Authorization") String token,
                                                                 @Field("gender") String gender);
    
    @FormUrlEncoded
    @POST("users/revise_information")
    Observable<HttpResult<UserInfoEntity>> updateUserInfoEmail(@Header("Authorization") String token,
                                                               @Field("email") String email);
    
    
    /**
     * Sends new_phone together with verify_code; new_phone is the same field name that
     * getValidateCode and getVoiceValidateCode send.
     */
    @FormUrlEncoded
    @POST("users/change_phone")
    Observable<HttpResult<UserInfoEntity>> updatePhone(@Header("Authorization") String token,
                                                       @Field("new_phone") String phone,
                                                       @Field("verify_code") String verify_code);
    
    /**
     * The three password values go as separate fields; nothing in this interface compares password
     * with password_confirmation.
     */
    @FormUrlEncoded
    @POST("users/update_password")
    Observable<HttpResult<UserInfoEntity>> updatePassword(@Header("Authorization") String token,
                                                          @Field("current_password") String current_password,
                                                          @Field("password") String password,
                                                          @Field("password_confirmation") String password_confirmation);
    
    
    @FormUrlEncoded
    @POST("users/change_email")
    Observable<HttpResult<UserInfoEntity>> changeEmail(@Header("Authorization") String token,
                                                       @Field("new_email") String email,
                                                       @Field("verify_code") String verify_code);
    
    
    /**
     * Typed as a raw HttpResult with no payload type, like the other code-request calls here.
     */
    @FormUrlEncoded
    @POST("users/get_verify_code")
    Observable<HttpResult> getValidateCode(@Header("Authorization") String token,
                                           @Field("new_phone") String phone);
    
    @FormUrlEncoded
    @POST("users/get_voice_code")
    Observable<HttpResult> getVoiceValidateCode(@Header("Authorization") String token,
                                                @Field("new_phone") String phone);
    
    /**
     * Sends client_id, app_version and device_platform as three form fields, each exactly as the
     * caller passes it.
     */
    @FormUrlEncoded
    @POST("users/supply_igetui")
    Observable<HttpResult> supplyIgetui(@Header("Authorization") String token,
                                        @Field("client_id") String clientId,
                                        @Field("app_version") String appVersion,
                                        @Field("device_platform") String devicePlatform);
    
    
    //已完成列表
    @FormUrlEncoded
    @POST("users/completed_tasks")
    Observable<HttpResult<CommonDataEntity<List<TaskInfoEntity>>>> completedTasks(@Header("Authorization") String token,
                                                                                  @Field("page") int page);
    
    
    /**
     * completingTasks yields TaskCateEntity items, while the completed calls and both list
     * variants yield TaskInfoEntity.
     */
    @FormUrlEncoded
    @POST("users/completing_tasks")
    Observable<HttpResult<CommonDataEntity<List<TaskCateEntity>>>> completingTasks(@Header("Authorization") String token,
                                                                                   @Field("page") int page);
    
    
    @FormUrlEncoded
    @POST("users/completing_tasks_list")
    Observable<HttpResult<CommonDataEntity<List<TaskInfoEntity>>>> completingTasksList(@Header("Authorization") String token,
                                                                                       @Field("page") int page,
                                                                                       @FieldMap Map<String, String> map);
    
    @FormUrlEncoded
    @POST("users/completed_tasks_list")
    Observable<HttpResult<CommonDataEntity<List<TaskInfoEntity>>>> completedTasksList(@Header("Authorization") String token,
                                                                                      @Field("page") int page,
                                                                                      @FieldMap Map<String, String> map);
    
    @FormUrlEncoded
    @POST("users/tasks_search")
    Observable<HttpResult<CommonDataEntity<List<TaskInfoEntity>>>> tasksSearch(@Header("Authorization") String token,
                                                                               @Field("page") int page,
                                                                               @Field("query") String query);
}
