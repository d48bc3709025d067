package com.zalsanor.ordermaster.APIService;

import com.zalsanor.ordermaster.entity.AbortReasonEntity;
import com.zalsanor.ordermaster.entity.AloneTaskStatusEntity;
import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.ConditionLastEntity;
import com.zalsanor.ordermaster.entity.DocuBreifBean;
import com.zalsanor.ordermaster.entity.DocuDetails_p;
import com.zalsanor.ordermaster.entity.DocuDynamicBean;
import com.zalsanor.ordermaster.entity.DocumentBean;
import com.zalsanor.ordermaster.entity.DocumentListBean;
import com.zalsanor.ordermaster.entity.DocumentaryInfoEntity;
import com.zalsanor.ordermaster.entity.FilterEntity;
import com.zalsanor.ordermaster.entity.GainMembersEntity;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.PaymentEntity;
import com.zalsanor.ordermaster.entity.PaymentScheduleEntity;
import com.zalsanor.ordermaster.entity.ProduceScheduleEntity;
import com.zalsanor.ordermaster.entity.ProductSpecsEntity;
import com.zalsanor.ordermaster.entity.SamplePriceEntity;
import com.zalsanor.ordermaster.entity.SpTabBean;
import com.zalsanor.ordermaster.entity.TrackItemModel;
import com.zalsanor.ordermaster.entity.TrackingEntity;
import com.zalsanor.ordermaster.model.ProducePlansModel;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit declarations for the trackings (跟单) endpoints and the task endpoints they lead to, all
 * POST with the token in the Authorization header. {id} is the tracking gid unless noted; task_id /
 * task_status_id name the task inside the tracking, as in DRequestParamsUtils.
 */
public interface TrackingsService {

    /** Lists: one page of price / sample / order trackings, page plus the filter and sort map. */
    @FormUrlEncoded
    @POST("trackings/prices")
    Observable<HttpResult<DocumentListBean>> getPrices(@Header("Authorization") String authorization,
                                                       @Field("page") int page,
                                                       @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("trackings/samples")
    Observable<HttpResult<DocumentListBean>> getSamples(@Header("Authorization") String authorization,
                                                        @Field("page") int page,
                                                        @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("trackings/orders")
    Observable<HttpResult<DocumentListBean>> getOrders(@Header("Authorization") String authorization,
                                                       @Field("page") int page,
                                                       @FieldMap Map<String, String> fields);

    /** Set (type 1) or cancel (type 0) the urgent flag of a tracking. */
    @FormUrlEncoded
    @POST("trackings/{id}/jiaji_action")
    Observable<HttpResult> addJiAction(@Header("Authorization") String authorization,
                                       @Path("id") String gid,
                                       @Field("type") int type);

    /** Search of one kind of tracking; category is "price", "sample" or "order". */
    @FormUrlEncoded
    @POST("trackings/search_trackings")
    Observable<HttpResult<DocumentListBean>> searchTrackings(@Header("Authorization") String authorization,
                                                             @Field("category") String category,
                                                             @Field("query") String query,
                                                             @Field("page") int page);

    /** Hand a task of the tracking over to another member. */
    @FormUrlEncoded
    @POST("trackings/{id}/alter_assignee")
    Observable<HttpResult<TrackingEntity>> alterAssignee(@Header("Authorization") String authorization,
                                                         @Path("id") String gid,
                                                         @Field("task_id") String task_id,
                                                         @Field("member_id") String member_id);

    /** Filter and sort options of the tracking lists. */
    @POST("trackings/search_parameters")
    Observable<HttpResult<FilterEntity>> searchParameters(@Header("Authorization") String authorization);

    /** Filter options of the home task list. */
    @POST("trackings/search_home_parameters")
    Observable<HttpResult<FilterEntity>> searchHomeParameters(@Header("Authorization") String authorization);

    /** Order info of a tracking. */
    @POST("trackings/{id}/order_info")
    Observable<HttpResult<DocumentaryInfoEntity>> getOrderInfo(@Header("Authorization") String authorization,
                                                               @Path("id") String gid);

    /** Activity feed of the whole tracking (twin: Constants.getNewOrderActivityesUrl). */
    @FormUrlEncoded
    @POST("trackings/{id}/new_activities")
    Observable<HttpResult<DocuDynamicBean>> getAllDynamic(@Header("Authorization") String authorization,
                                                          @Path("id") String gid,
                                                          @Field("page") int page);

    /** Activity feed of one task (twin: Constants.getTaskActivitiesUrl). */
    @FormUrlEncoded
    @POST("activities/task_activities")
    Observable<HttpResult<DocuDynamicBean>> getDynamic(@Header("Authorization") String authorization,
                                                       @Field("gid") String gid,
                                                       @Field("page") int page,
                                                       @Field("task_status_id") String task_status_id);

    /** Sample / price (cost) info of a tracking. */
    @POST("trackings/{id}/sample_price")
    Observable<HttpResult<List<SamplePriceEntity>>> getSamplePrice(@Header("Authorization") String authorization,
                                                                   @Path("id") String gid);

    /** Members a task can be assigned to (twin: Constants.getGainMembersUrl). */
    @FormUrlEncoded
    @POST("trackings/gain_members")
    Observable<HttpResult<CommonDataEntity<List<GainMembersEntity>>>> gainMembers(@Header("Authorization") String authorization,
                                                                                  @Field("page") int page);

    @FormUrlEncoded
    @POST("trackings/search_members")
    Observable<HttpResult<CommonDataEntity<List<GainMembersEntity>>>> searchMembers(@Header("Authorization") String authorization,
                                                                                    @Field("query") String query,
                                                                                    @Field("page") int page);

    /** The price / sample / order tabs of a tracking. */
    @POST("trackings/{id}/sp_tab")
    Observable<HttpResult<SpTabBean>> spTabInfo(@Header("Authorization") String authorization,
                                                @Path("id") String gid);

    /** Brief of one document; type is "prices", "samples" or "orders", id the tab item id. */
    @POST("{type}/{id}/breif")
    Observable<HttpResult<DocuBreifBean>> docuBreif(@Header("Authorization") String authorization,
                                                    @Path("id") String id,
                                                    @Path("type") String type);

    /** Full detail of one document; type is "prices", "samples" or "orders". */
    @POST("{type}/{id}/detail_info")
    Observable<HttpResult<DocuDetails_p>> docuDetailInfo(@Header("Authorization") String authorization,
                                                         @Path("id") String id,
                                                         @Path("type") String type);

    /** State of one task (twin: Constants.getAloneTaskStatusUrl). */
    @FormUrlEncoded
    @POST("trackings/{id}/alone_task_status")
    Observable<HttpResult<AloneTaskStatusEntity>> aloneTaskStatus(@Header("Authorization") String authorization,
                                                                  @Field("task_id") String task_id,
                                                                  @Field("task_type") String task_type,
                                                                  @Path("id") String gid);

    /** The task steps of the production module. */
    @POST("trackings/task_status_show")
    Observable<HttpResult<List<ConditionLastEntity>>> taskStatusShow(@Header("Authorization") String authorization);

    /**
     * Follows an operation link of a task: href without its leading "/", relative to /api/v3/
     * (e.g. "tasks/12/completed").
     */
    @POST
    Observable<HttpResult> updateTaskStatus(@Header("Authorization") String authorization,
                                            @Url String href);

    /** New due date of a task, answered with the tracking. */
    @FormUrlEncoded
    @POST("trackings/{id}/alter_due_at")
    Observable<HttpResult<TrackingEntity>> alterDueAt(@Header("Authorization") String authorization,
                                                      @Path("id") String gid,
                                                      @Field("task_id") String task_id,
                                                      @Field("due_at") String due_at);

    /** Production state of a task. */
    @FormUrlEncoded
    @POST("trackings/{id}/produce_status_show")
    Observable<HttpResult<ProductSpecsEntity>> produceStatusShow(@Header("Authorization") String authorization,
                                                                 @Path("id") String gid,
                                                                 @Field("task_status_id") String task_status_id);

    /** One tracking row (price, sample and order fields). */
    @POST("trackings/{id}/show")
    Observable<HttpResult<TrackItemModel<DocumentBean>>> getTrackingByGid(@Header("Authorization") String authorization,
                                                                          @Path("id") String gid);

    /** Records produced quantity for one product of a production task. */
    @FormUrlEncoded
    @POST("tasks/{id}/update_produce")
    Observable<HttpResult> updateProduce(@Header("Authorization") String authorization,
                                         @Path("id") String task_id,
                                         @Field("product_id") String product_id,
                                         @Field("quantity") String quantity);

    /** Production records of a task (twin: Constants.getProduceProgressUrl). */
    @FormUrlEncoded
    @POST("trackings/{id}/produce_progress")
    Observable<HttpResult<CommonDataEntity<List<ProduceScheduleEntity>>>> produceProgress(@Header("Authorization") String authorization,
                                                                                          @Path("id") String gid,
                                                                                          @Field("task_status_id") String task_status_id,
                                                                                          @Field("page") int page);

    /** Revokes one schedule record; category is e.g. "payment_schedules" (twin: Constants.deletePaymentSchedulesUrl). */
    @POST("{category}/{id}/delete")
    Observable<HttpResult> deleteTaskSchedule(@Header("Authorization") String authorization,
                                              @Path("category") String category,
                                              @Path("id") String id);

    /** Payment state of a task (twin: Constants.getPaymentStatusShowUrl). */
    @FormUrlEncoded
    @POST("trackings/{id}/payment_status_show")
    Observable<HttpResult<PaymentEntity>> paymentStatusShow(@Header("Authorization") String authorization,
                                                            @Path("id") String gid,
                                                            @Field("task_status_id") String task_status_id);

    /** Invoice state of a task (twin: Constants.getInvoiceStatusShowUrl). */
    @FormUrlEncoded
    @POST("trackings/{id}/invoice_status_show")
    Observable<HttpResult<PaymentEntity>> invoiceStatusShow(@Header("Authorization") String authorization,
                                                            @Path("id") String gid,
                                                            @Field("task_status_id") String task_status_id);

    /** Records a received amount on a payment task. */
    @FormUrlEncoded
    @POST("trackings/{id}/payment_schedule")
    Observable<HttpResult<TrackingEntity>> paymentSchedule(@Header("Authorization") String authorization,
                                                           @Path("id") String gid,
                                                           @Field("task_status_id") String task_status_id,
                                                           @Field("amount") String amount);

    /** Records an invoiced amount on an invoice task. */
    @FormUrlEncoded
    @POST("trackings/{id}/invoice_schedule")
    Observable<HttpResult<TrackingEntity>> invoiceSchedule(@Header("Authorization") String authorization,
                                                           @Path("id") String gid,
                                                           @Field("task_status_id") String task_status_id,
                                                           @Field("amount") String amount);

    /** Payment records of a task (twin: Constants.getPaymentProgressUrl). */
    @FormUrlEncoded
    @POST("trackings/{id}/payment_progress")
    Observable<HttpResult<CommonDataEntity<List<PaymentScheduleEntity>>>> paymentProgress(@Header("Authorization") String authorization,
                                                                                          @Path("id") String gid,
                                                                                          @Field("task_status_id") String task_status_id,
                                                                                          @Field("page") int page);

    /** Invoice records of a task (twin: Constants.getInvoiceProgressUrl). */
    @FormUrlEncoded
    @POST("trackings/{id}/invoice_progress")
    Observable<HttpResult<CommonDataEntity<List<PaymentScheduleEntity>>>> invoiceProgress(@Header("Authorization") String authorization,
                                                                                          @Path("id") String gid,
                                                                                          @Field("task_status_id") String task_status_id,
                                                                                          @Field("page") int page);

    /** Approval state of a tracking (twin: Constants.getApproveStatusUrl). */
    @POST("trackings/{id}/approve_status")
    Observable<HttpResult<TrackingEntity>> approveStatus(@Header("Authorization") String authorization,
                                                         @Path("id") String gid);

    /** Price approval action ("submit", "access", "reject"), answered with the tracking (twin: Constants.getPriceApproveStatusUrl). */
    @FormUrlEncoded
    @POST("trackings/{id}/price_approve_status")
    Observable<HttpResult<TrackingEntity>> priceApproveStatus(@Header("Authorization") String authorization,
                                                              @Path("id") String gid,
                                                              @Field("task_id") String task_id,
                                                              @Field("status") String status);

    /** Reasons offered when voiding a tracking. */
    @FormUrlEncoded
    @POST("trackings/abort_causes")
    Observable<HttpResult<CommonDataEntity<List<AbortReasonEntity>>>> abortCause(@Header("Authorization") String authorization,
                                                                                 @Field("page") int page);

    /** Voids a tracking for the chosen reason. */
    @FormUrlEncoded
    @POST("trackings/{id}/abort")
    Observable<HttpResult> abortTracking(@Header("Authorization") String authorization,
                                         @Path("id") String gid,
                                         @Field("reason_id") String reason_id);

    @POST("trackings/{id}/unabort")
    Observable<HttpResult> unabort(@Header("Authorization") String authorization,
                                   @Path("id") String gid);

    @POST("trackings/{id}/archive")
    Observable<HttpResult> archiveTracking(@Header("Authorization") String authorization,
                                           @Path("id") String gid);

    @POST("trackings/{id}/revoke_archive")
    Observable<HttpResult> revokeArchiveTracking(@Header("Authorization") String authorization,
                                                 @Path("id") String gid);

    @POST("trackings/{id}/delete")
    Observable<HttpResult> deleteTrackings(@Header("Authorization") String authorization,
                                           @Path("id") String gid);

    /** Production plans (stages) of a task. */
    @FormUrlEncoded
    @POST("trackings/{id}/produce_plans")
    Observable<HttpResult<CommonDataEntity<List<ProducePlansModel>>>> producePlans(@Header("Authorization") String authorization,
                                                                                   @Path("id") String gid,
                                                                                   @Field("task_status_id") String task_status_id,
                                                                                   @Field("page") int page);

    /** New planned quantity of one production plan row; id is the plan id. */
    @FormUrlEncoded
    @POST("produce_plans/{id}/for_update")
    Observable<HttpResult> updateProducePlan(@Header("Authorization") String authorization,
                                             @Path("id") String id,
                                             @Field("quantity") String quantity);

    /** Task note. */
    @FormUrlEncoded
    @POST("tasks/{id}/update_note")
    Observable<HttpResult> update_note(@Header("Authorization") String authorization,
                                       @Path("id") String task_id,
                                       @Field("note") String note);

    /** Task assignee (member id). */
    @FormUrlEncoded
    @POST("tasks/{id}/update_assignee")
    Observable<HttpResult> update_assignee(@Header("Authorization") String authorization,
                                           @Path("id") String task_id,
                                           @Field("assignee") String assignee);

    /** Task due date. */
    @FormUrlEncoded
    @POST("tasks/{id}/update_due_at")
    Observable<HttpResult> update_due_at(@Header("Authorization") String authorization,
                                         @Path("id") String task_id,
                                         @Field("due_at") String due_at);

    /** New amount of a payment / invoice plan; category is "payment_plans" or "invoice_plans", id the plan id. */
    @FormUrlEncoded
    @POST("{category}/{id}/for_update")
    Observable<HttpResult> updateTaskPlansByType(@Header("Authorization") String authorization,
                                                 @Path("category") String category,
                                                 @Path("id") String id,
                                                 @Field("task_id") String task_id,
                                                 @Field("amount") String amount);

    /** New payment / invoice record; category is "payment_schedules" or "invoice_schedules". */
    @FormUrlEncoded
    @POST("{category}/for_create")
    Observable<HttpResult> createTaskScheduleByType(@Header("Authorization") String authorization,
                                                    @Path("category") String category,
                                                    @Field("task_id") String task_id,
                                                    @Field("amount") String amount);
}
