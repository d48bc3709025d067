/*
 * Declares the Retrofit endpoints for activity records: attachment access rights, attachment
 * upload, progress tasks, posting an activity and listing members to remind. Each method returns
 * an rx Observable of HttpResult, and every call carries the caller's value as the Authorization
 * header. ActivitiesServiceImp calls these methods and pairs each one with a result mapper and a
 * subscriber, so a change to a signature here must be matched there.
 */
package com.zalsanor.ordermaster.APIService;

import com.zalsanor.ordermaster.entity.AccessRightsEntity;
import com.zalsanor.ordermaster.entity.AttachmentEntity;
import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.ProgressTaskEntity;
import com.zalsanor.ordermaster.entity.RemindMenEntity;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

/**
 * 任务接口
 */
public interface ActivitiesService {

    /**
     * Form-encoded POST: the attachment id goes in the request body, and the response data is
     * typed as AccessRightsEntity.
     */
    @FormUrlEncoded
    @POST("activities/access_rights")
    Observable<HttpResult<AccessRightsEntity>> accessRights(@Header("Authorization") String authorization,
                                                            @Field("attachment_id") String attachment_id);

    /**
     * access_level and access_roles are plain strings, so the caller fixes their format. The
     * response carries no typed data.
     */
    @FormUrlEncoded
    @POST("activities/set_access")
    Observable<HttpResult> setAccess(@Header("Authorization") String authorization,
                                     @Field("attachment_id") String attachment_id,
                                     @Field("access_level") String access_level,
                                     @Field("access_roles") String access_roles);

    /**
     * Multipart POST: each map key becomes a part name and each value becomes that part's body, so
     * the caller can shape the part header through the key.
     */
    @Multipart
    @POST("activities/attachment")
    Observable<HttpResult<AttachmentEntity>> uploadAttachment(@Header("Authorization") String authorization,
                                                              @PartMap Map<String, RequestBody> params);

    @FormUrlEncoded
    @POST("activities/progress_tasks")
    Observable<HttpResult<CommonDataEntity<List<ProgressTaskEntity>>>> progressTasks(@Header("Authorization") String authorization,
                                                                                     @Field("gid") String gid);

    /**
     * attachment_ids and notification_ids each travel as one string in a form field, so when there
     * are several ids the caller must join them in the form the server expects.
     */
    @FormUrlEncoded
    @POST("activities")
    Observable<HttpResult> activities(@Header("Authorization") String authorization,
                                      @Field("gid") String gid,
                                      @Field("description") String description,
                                      @Field("attachment_ids") String attachment_ids,
                                      @Field("notification_ids") String notification_ids,
                                      @Field("progress_task_id") String progress_task_id);

    /**
     * This endpoint sits under trackings, not activities, and is paged by an int page field.
     */
    @FormUrlEncoded
    @POST("trackings/remind_members")
    Observable<HttpResult<CommonDataEntity<List<RemindMenEntity>>>> remindMen(@Header("Authorization") String authorization,
                                                                              @Field("gid") String gid,
                                                                              @Field("page") int page);

}
