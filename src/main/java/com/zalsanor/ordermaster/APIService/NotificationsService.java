/*
 * Declares the Retrofit endpoints for personal and system notice lists, the notice history, and
 * marking notices as read. Each call carries the caller's Authorization header.
 */
package com.zalsanor.ordermaster.APIService;

import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.NoticeEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface NotificationsService {

    /**
     * The page number and notice_type are sent as form fields, and the response data is typed as
     * NoticeEntity.
     */
    @FormUrlEncoded
    @POST("notifications/notices")
    Observable<HttpResult<NoticeEntity>> getNotices(@Header("Authorization") String authorization,
                                                    @Field("page") int page,
                                                    @Field("notice_type") String notice_type);

    /**
     * Retrofit URL-encodes the id into the path, so an id of "7" posts to
     * notifications/7/mark_as_read.
     */
    @POST("notifications/{id}/mark_as_read")
    Observable<HttpResult> markReaded(@Header("Authorization") String authorization,
                                                    @Path("id") String id);

    @POST("notifications/mark_all_as_read")
    Observable<HttpResult> markAllReaded(@Header("Authorization") String authorization);

    /**
     * System notices come from affiches/list, but their data is typed as NoticeEntity, the same
     * type as the personal notices.
     */
    @FormUrlEncoded
    @POST("affiches/list")
    Observable<HttpResult<NoticeEntity>> getSysNotices(@Header("Authorization") String authorization,
                                                       @Field("page") int page);

    /**
     * Takes no page argument and posts an empty body.
     */
    @POST("notifications/history_notify")
    Observable<HttpResult<NoticeEntity>> historyNotify(@Header("Authorization") String authorization);

}
