/*
 * Wraps the tracking requests of trackingsService, inherited from HttpMethods, in one void method
 * per request that a screen calls with its own Subscriber. Each method passes getAuthorization()
 * as the first service argument and then its own parameters in the order the service declares.
 * Nearly every call maps the Observable through HttpResultFunc or SuccessResultFunc before handing
 * it to toSubscribe with the subscriber. Results reach the caller only through that subscriber.
 * The class holds no fields, so calls can be made in any order on the one instance reached through
 * getInstance.
 */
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
import com.zalsanor.ordermaster.http.HttpMethods;
import com.zalsanor.ordermaster.model.ProducePlansModel;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * Gets trackingsService, getAuthorization, toSubscribe and the result functions from HttpMethods,
 * and adds only the singleton accessor and the request methods.
 */
public class TrackingsServiceImp extends HttpMethods {
    private static class SingletonHolder {
        /**
         * Built when the JVM first initializes SingletonHolder, which happens on the first
         * getInstance call; class initialization runs once, so every caller shares this object.
         */
        private static final TrackingsServiceImp INSTANCE = new TrackingsServiceImp();
    }
    
    /**
     * The first call loads SingletonHolder and so triggers the single construction, and later
     * calls return the same reference.
     */
    public static TrackingsServiceImp getInstance() {
        return TrackingsServiceImp.SingletonHolder.INSTANCE;
    }
    
    /**
     * 加急跟单
     */
    public void addJiajiActionTrackings(Subscriber<HttpResult> subscriber, String id, int type) {
        // No result function is applied here, so whatever addJiAction emits goes straight to
        // toSubscribe; type is sent as the int given.
        Observable observable = trackingsService.addJiAction(getAuthorization(), id, type);
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 已报价跟单
     */
    public void getPrices(Subscriber<DocumentListBean> subscriber, int page, Map<String, String> request) {
        // The request map and page go to the service unchanged; getSamples and getOrders below
        // have the same shape and differ only in the service method they call.
        Observable observable = trackingsService.getPrices(getAuthorization(), page, request)
                .map(new HttpResultFunc<DocumentListBean>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 已签样跟单
     */
    public void getSamples(Subscriber<DocumentListBean> subscriber, int page, Map<String, String> request) {
        Observable observable = trackingsService.getSamples(getAuthorization(), page, request)
                .map(new HttpResultFunc<DocumentListBean>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 执行单跟单
     */
    public void getOrders(Subscriber<DocumentListBean> subscriber, int page, Map<String, String> request) {
        
        Observable observable = trackingsService.getOrders(getAuthorization(), page, request)
                .map(new HttpResultFunc<DocumentListBean>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 跟单搜索
     */
    public void searchTrackings(Subscriber<DocumentListBean> subscriber, String category, String query, int page) {
        // The order here is category, query, page, while tasksSearch in UsersService takes page
        // before query.
        Observable observable = trackingsService.searchTrackings(getAuthorization(),
                category,
                query,
                page)
                .map(new HttpResultFunc<DocumentListBean>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 移交Action
     */
    public void alterAssignee(Subscriber<TrackingEntity> subscriber, String gid, String taskId, String memberId) {
        // Addresses the task through both gid and taskId and emits a TrackingEntity, whereas
        // update_assignee further down uses only taskId and reports success alone.
        Observable observable = trackingsService.alterAssignee(getAuthorization(),
                gid,
                taskId,
                memberId)
                .map(new HttpResultFunc<TrackingEntity>());
        toSubscribe(observable, subscriber);
    }
    
    
    /**
     * search模块
     */
    public void searchParameters(Subscriber<FilterEntity> subscriber) {
        // Requests the filter options for tracking search; searchHomeParameters at the end fills
        // the same FilterEntity type from its own service call.
        Observable observable = trackingsService.searchParameters(getAuthorization())
                .map(new HttpResultFunc<FilterEntity>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 跟单详情
     */
    public void getOrderInfo(Subscriber<DocumentaryInfoEntity> subscriber, String gid) {
        
        // This Observable is typed, so the compiler checks the mapped payload against the
        // subscriber; the methods that declare a raw Observable get no such check.
        Observable<DocumentaryInfoEntity> observable = trackingsService.getOrderInfo(getAuthorization(), gid)
                .map(new HttpResultFunc<DocumentaryInfoEntity>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 跟单动态
     */
    public void getDynamic(Subscriber<DocuDynamicBean> subscriber, String gid, int page, String taskStatusId) {
        Observable<DocuDynamicBean> observable;
        //若为空，显示全部动态,不为空则显示sp Tab信息
        if (taskStatusId == null) {
            observable = trackingsService.getAllDynamic(getAuthorization(), gid, page)
                    .map(new HttpResultFunc<DocuDynamicBean>());
        } else {
            observable = trackingsService.getDynamic(getAuthorization(), gid, page, taskStatusId)
                    .map(new HttpResultFunc<DocuDynamicBean>());
        }
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 样品/费用信息
     */
    public void getSamplePrice(Subscriber<List<SamplePriceEntity>> subscriber, String gid) {
        
        Observable<List<SamplePriceEntity>> observable = trackingsService.getSamplePrice(getAuthorization(),
                gid)
                .map(new HttpResultFunc<List<SamplePriceEntity>>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 会员列表
     */
    public void gainMembers(Subscriber<CommonDataEntity<List<GainMembersEntity>>> subscriber, int page) {
        // gainMembers and searchMembers emit the same CommonDataEntity of GainMembersEntity, so
        // one subscriber type can take both the plain and the searched member list.
        Observable observable =
                trackingsService.gainMembers(getAuthorization(), page)
                        .map(new HttpResultFunc<CommonDataEntity<List<GainMembersEntity>>>());
        
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 会员列表搜索
     */
    public void searchMembers(Subscriber<CommonDataEntity<List<GainMembersEntity>>> subscriber, String query, int page) {
        Observable observable =
                trackingsService.searchMembers(getAuthorization(), query, page)
                        .map(new HttpResultFunc<CommonDataEntity<List<GainMembersEntity>>>());
        
        toSubscribe(observable, subscriber);
    }
    
    /**
     * Sp Tab信息
     */
    public void spTabInfo(Subscriber<SpTabBean> subscriber, String gid) {
        Observable<SpTabBean> observable = trackingsService.spTabInfo(getAuthorization(),
                gid)
                .map(new HttpResultFunc<SpTabBean>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 单据简述
     */
    public void docuBreif(Subscriber<DocuBreifBean> subscriber, String id, String docuType) {
        // Appends "s" to docuType, so "sample" reaches the service as "samples"; a null docuType
        // becomes the string "nulls" through Java string concatenation.
        Observable<DocuBreifBean> observable =
                trackingsService.docuBreif(getAuthorization(), id, docuType + "s")
                        .map(new HttpResultFunc<DocuBreifBean>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 单据详情信息
     */
    public void docuDetailsInfo(Subscriber<DocuDetails_p> subscriber, String id, String docuType) {
        // docuType goes through as given, without the "s" that docuBreif appends, so callers pass
        // the plural form ("samples", "prices", "orders").
        Observable<DocuDetails_p> observable =
                trackingsService.docuDetailInfo(getAuthorization(), id, docuType)
                        .map(new HttpResultFunc<DocuDetails_p>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 独立任务完成状态修改
     */
    public void aloneTaskStatus(Subscriber<AloneTaskStatusEntity> subscriber, String gid, String taskId,
                                String taskType) {
        // gid is the first parameter here but the last service argument. The service takes
        // taskId, taskType, gid in that order, so change one order only together with the other.
        Observable<AloneTaskStatusEntity> observable =
                trackingsService.aloneTaskStatus(getAuthorization(), taskId, taskType, gid)
                        .map(new HttpResultFunc<AloneTaskStatusEntity>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 生产模块任务步骤展示
     */
    public void taskStatusShow(Subscriber<List<ConditionLastEntity>> subscriber) {
        // Sends only the token, with no gid or task id, and emits the list of ConditionLastEntity
        // steps.
        Observable<List<ConditionLastEntity>> observable =
                trackingsService.taskStatusShow(getAuthorization()).map(new HttpResultFunc<List<ConditionLastEntity>>());
        toSubscribe(observable, subscriber);
        
    }
    
    /**
     * 任务完成状态修改
     */
    public void updateTaskStatus(Subscriber<HttpResult> subscriber, String href) {
        // Write calls like this one use SuccessResultFunc with a Subscriber<HttpResult>. Reads use
        // HttpResultFunc typed to the payload the subscriber expects. Keep the function and the
        // subscriber type matched when adding a call.
        Observable observable = trackingsService.updateTaskStatus(getAuthorization(), href)
                .map(new SuccessResultFunc<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 交货日期修改
     */
    public void alterDueAt(Subscriber<TrackingEntity> subscriber, String gid, String taskId, String dueAt) {
        // Addresses the task by gid and taskId and emits the updated TrackingEntity, while
        // update_due_at below takes only taskId; dueAt is forwarded as the string the caller
        // built.
        Observable observable =
                trackingsService.alterDueAt(getAuthorization(), gid, taskId, dueAt)
                        .map(new HttpResultFunc<TrackingEntity>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 显示生产状态
     */
    public void produceStatusShow(Subscriber<ProductSpecsEntity> subscriber, String gid, String taskStatusId) {
        Observable observable = trackingsService.produceStatusShow(getAuthorization(), gid, taskStatusId)
                .map(new HttpResultFunc<ProductSpecsEntity>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 按id获取跟单
     */
    public void getTrackingByGid(Subscriber<TrackItemModel<DocumentBean>> subscriber, String gid) {
        // Emits one tracking, looked up by gid, wrapped in TrackItemModel<DocumentBean>.
        Observable observable = trackingsService.getTrackingByGid(getAuthorization(), gid)
                .map(new HttpResultFunc<TrackItemModel<DocumentBean>>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 生产状态修改
     */
    public void updateProduce(Subscriber<HttpResult> subscriber, String taskId, String productId,
                              String quantity) {
        // quantity travels as a String with no parsing here, so the caller decides its format; the
        // subscriber receives only what SuccessResultFunc emits.
        Observable observable = trackingsService.updateProduce(getAuthorization(), taskId, productId, quantity)
                .map(new SuccessResultFunc<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 生产进度
     */
    public void produceProgress(Subscriber<CommonDataEntity<List<ProduceScheduleEntity>>> subscriber, String id,
                                String taskStatusId, int page) {
        // id, taskStatusId and page go to the service unchanged; the caller advances page to load
        // further entries.
        Observable observable = trackingsService.produceProgress(getAuthorization(), id, taskStatusId, page)
                .map(new HttpResultFunc<CommonDataEntity<List<ProduceScheduleEntity>>>());
        toSubscribe(observable, subscriber);
        
    }
    
    /**
     * 移除跟单进度
     */
    public void deleteTaskSchedule(Subscriber<HttpResult> subscriber, String category, String id) {
        // category gets "s" appended, so "sample" goes out as "samples"; createTaskScheduleByType
        // does the same, while updateTaskPlansByType sends category unchanged.
        Observable observable = trackingsService.deleteTaskSchedule(getAuthorization(), category + "s", id)
                .map(new SuccessResultFunc<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 付款状态展示
     */
    public void paymentStatusShow(Subscriber<PaymentEntity> subscriber, String id, String taskStatusId) {
        // paymentStatusShow and invoiceStatusShow take the same arguments and both emit
        // PaymentEntity; they differ only in the service call.
        Observable<PaymentEntity> observable = trackingsService.paymentStatusShow(getAuthorization(), id, taskStatusId)
                .map(new HttpResultFunc<PaymentEntity>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 开票状态展示
     */
    public void invoiceStatusShow(Subscriber<PaymentEntity> subscriber, String id, String taskStatusId) {
        Observable<PaymentEntity> observable = trackingsService.invoiceStatusShow(getAuthorization(), id, taskStatusId)
                .map(new HttpResultFunc<PaymentEntity>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 付款状态修改
     */
    public void paymentSchedule(Subscriber<TrackingEntity> subscriber, String gid, String taskStatusId, String amount) {
        // amount is forwarded as text without parsing; invoiceSchedule below takes the same
        // arguments and emits the same TrackingEntity.
        Observable observable = trackingsService.paymentSchedule(getAuthorization(), gid, taskStatusId, amount)
                .map(new HttpResultFunc<TrackingEntity>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 开票状态修改
     */
    public void invoiceSchedule(Subscriber<TrackingEntity> subscriber, String gid, String taskStatusId, String amount) {
        Observable observable = trackingsService.invoiceSchedule(getAuthorization(), gid, taskStatusId, amount)
                .map(new HttpResultFunc<TrackingEntity>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 付款进度
     */
    public void paymentProgress(Subscriber<CommonDataEntity<List<PaymentScheduleEntity>>> subscriber, String id,
                                String taskStatusId, int page) {
        // invoiceProgress takes the same parameter list and result type.
        Observable observable = trackingsService.paymentProgress(getAuthorization(), id, taskStatusId, page)
                .map(new HttpResultFunc<CommonDataEntity<List<PaymentScheduleEntity>>>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 开票进度
     */
    public void invoiceProgress(Subscriber<CommonDataEntity<List<PaymentScheduleEntity>>> subscriber, String id,
                                String taskStatusId, int page) {
        Observable observable = trackingsService.invoiceProgress(getAuthorization(), id, taskStatusId, page)
                .map(new HttpResultFunc<CommonDataEntity<List<PaymentScheduleEntity>>>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 价格审批状态展示
     */
    public void approveStatus(Subscriber<TrackingEntity> subscriber, String gid) {
        Observable observable = trackingsService.approveStatus(getAuthorization(), gid)
                .map(new SuccessResultFunc<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 价格审批状态修改
     */
    public void priceApproveStatus(Subscriber<TrackingEntity> subscriber, String gid, String taskId,
                                   String status) {
        Observable observable = trackingsService.priceApproveStatus(getAuthorization(), gid, taskId, status)
                .map(new SuccessResultFunc<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 作废原因
     */
    public void abortCause(Subscriber<CommonDataEntity<List<AbortReasonEntity>>> subscriber, int page) {
        // Emits one page of AbortReasonEntity inside a CommonDataEntity, chosen by page.
        Observable observable = trackingsService.abortCause(getAuthorization(), page)
                .map(new HttpResultFunc<CommonDataEntity<List<AbortReasonEntity>>>());
        toSubscribe(observable, subscriber);
        
    }
    
    /**
     * 作废跟单
     */
    public void abortTracking(Subscriber<HttpResult> subscriber, String gid, String reasonId) {
        // abortTracking and unabort act on a tracking by gid as a pair, as do archiveTracking and
        // revokeArchiveTracking below, and each passes its result through SuccessResultFunc.
        Observable observable = trackingsService.abortTracking(getAuthorization(), gid, reasonId)
                .map(new SuccessResultFunc<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 取消作废
     */
    public void unabort(Subscriber<HttpResult> subscriber, String gid) {
        Observable observable = trackingsService.unabort(getAuthorization(), gid)
                .map(new SuccessResultFunc<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 归档跟单
     */
    public void archiveTracking(Subscriber<HttpResult> subscriber, String gid) {
        Observable observable = trackingsService.archiveTracking(getAuthorization(), gid)
                .map(new SuccessResultFunc<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 撤销归档跟单
     */
    public void revokeArchiveTracking(Subscriber<HttpResult> subscriber, String gid) {
        Observable observable = trackingsService.revokeArchiveTracking(getAuthorization(), gid)
                .map(new SuccessResultFunc<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 删除跟单
     */
    public void deleteTrackings(Subscriber subscriber, String gid) {
        // Because the subscriber is raw, the compiler does not check its type against what
        // SuccessResultFunc emits.
        Observable observable = trackingsService.deleteTrackings(getAuthorization(), gid)
                .map(new SuccessResultFunc<>());
        toSubscribe(observable, subscriber);
        
    }
    
    /**
     * 生产阶段展示
     */
    public void producePlans(Subscriber<CommonDataEntity<List<ProducePlansModel>>> subscriber, String id,
                             String taskStatusId, int page) {
        // The items here are ProducePlansModel from the model package, not an entity type as in
        // the other paged lists.
        Observable observable = trackingsService.producePlans(getAuthorization(), id, taskStatusId, page)
                .map(new HttpResultFunc<CommonDataEntity<List<ProducePlansModel>>>());
        toSubscribe(observable, subscriber);
        
    }
    
    /**
     * 生产阶段更改
     */
    public void updateProducePlan(Subscriber<HttpResult> subscriber, String id, String quantity) {
        // Changes one plan by its id and quantity only; unlike updateTaskPlansByType it sends no
        // category or taskId.
        Observable observable = trackingsService.updateProducePlan(getAuthorization(), id, quantity)
                .map(new SuccessResultFunc<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 追加备注
     */
    public void update_note(Subscriber<HttpResult> subscriber, String taskId, String note) {
        // update_note, update_assignee and update_due_at each address a task only by taskId and
        // forward their single value unchanged.
        Observable observable =
                trackingsService.update_note(getAuthorization(), taskId, note)
                        .map(new SuccessResultFunc<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 更改执行者
     */
    public void update_assignee(Subscriber<HttpResult> subscriber, String taskId, String assignee) {
        Observable observable = trackingsService.update_assignee(getAuthorization(), taskId, assignee)
                .map(new SuccessResultFunc<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 修改交货日期
     */
    public void update_due_at(Subscriber<HttpResult> subscriber, String taskId, String due_at) {
        Observable observable = trackingsService.update_due_at(getAuthorization(), taskId, due_at)
                .map(new SuccessResultFunc<>());
        toSubscribe(observable, subscriber);
        
    }
    
    /**
     * 样品/大货计划 生产状态更新
     */
    public void updateTaskPlansByType(Subscriber<HttpResult> subscriber, String category, String planId,
                                      String taskId, String amount) {
        // category goes out exactly as given here, unlike createTaskScheduleByType and
        // deleteTaskSchedule, which append "s"; check which form the caller holds before reusing a
        // category value.
        Observable observable = trackingsService.updateTaskPlansByType(getAuthorization(), category, planId, taskId, amount)
                .map(new SuccessResultFunc<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 新增生产计划
     */
    public void createTaskScheduleByType(Subscriber<HttpResult> subscriber, String category, String taskId,
                                         String amount) {
        // Appends "s" to category just as deleteTaskSchedule does, so both take the same singular
        // value from the caller.
        Observable observable = trackingsService.createTaskScheduleByType(getAuthorization(), category + "s",
                taskId, amount)
                .map(new SuccessResultFunc<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 通用筛选参数信息
     */
    public void searchHomeParameters(Subscriber<FilterEntity> subscriber) {
        // Fills the same FilterEntity type as searchParameters, but through the
        // searchHomeParameters service call.
        Observable observable = trackingsService.searchHomeParameters(getAuthorization())
                .map(new HttpResultFunc<FilterEntity>());
        toSubscribe(observable, subscriber);
    }
}
