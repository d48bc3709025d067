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
 * Singleton facade over the tracking endpoints. Every method takes the same steps in order: build
 * the call with the current getAuthorization() token, map the response, then hand the observable
 * to toSubscribe. The token is read on each call, so a changed token applies to later requests.
 * Retrofit observables are cold, so the call is only sent on subscription.
 */
public class TrackingsServiceImp extends HttpMethods {
    /**
     * Holder idiom: the instance is created on the first getInstance() call. JVM class
     * initialisation makes that creation happen once, even across threads.
     */
    private static class SingletonHolder {
        private static final TrackingsServiceImp INSTANCE = new TrackingsServiceImp();
    }
    
    public static TrackingsServiceImp getInstance() {
        return TrackingsServiceImp.SingletonHolder.INSTANCE;
    }
    
    /**
     * 加急跟单
     */
    public void addJiajiActionTrackings(Subscriber<HttpResult> subscriber, String id, int type) {
        // There is no map step here, unlike the calls below, so the subscriber receives the
        // service's response object unchanged.
        Observable observable = trackingsService.addJiAction(getAuthorization(), id, type);
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 已报价跟单
     */
    public void getPrices(Subscriber<DocumentListBean> subscriber, int page, Map<String, String> request) {
        // getPrices, getSamples and getOrders differ only in the service call. All three map to
        // DocumentListBean, so one subscriber type serves all three. page and the filter map are
        // passed through as given.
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
    public void searchTrackings(Subscriber<DocumentListBean> subscriber, String query, String category, int type) {
        Observable observable = trackingsService.searchTrackings(getAuthorization(),
                query,
                category,
                type)
                .map(new HttpResultFunc<DocumentListBean>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 移交Action
     */
    public void alterAssignee(Subscriber<TrackingEntity> subscriber, String id, String target_member_code, String tp) {
        // id, target_member_code and tp are all strings, so swapped arguments still compile. Keep
        // them in the order of the service signature.
        Observable observable = trackingsService.alterAssignee(getAuthorization(),
                id,
                target_member_code,
                tp)
                .map(new HttpResultFunc<TrackingEntity>());
        toSubscribe(observable, subscriber);
    }
    
    
    /**
     * search模块
     */
    public void searchParameters(Subscriber<FilterEntity> subscriber) {
        Observable observable = trackingsService.searchParameters(getAuthorization())
                .map(new HttpResultFunc<FilterEntity>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 跟单详情
     */
    public void getOrderInfo(Subscriber<DocumentaryInfoEntity> subscriber, String idOrCode) {
        
        Observable<DocumentaryInfoEntity> observable = trackingsService.getOrderInfo(getAuthorization(), idOrCode)
                .map(new HttpResultFunc<DocumentaryInfoEntity>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 跟单动态
     */
    public void getDynamic(Subscriber<DocuDynamicBean> subscriber, String idOrCode, int page, String key) {
        Observable<DocuDynamicBean> observable;
        //若为空，显示全部动态,不为空则显示sp Tab信息
        if (key == null) {
            observable = trackingsService.getAllDynamic(getAuthorization(), idOrCode, page)
                    .map(new HttpResultFunc<DocuDynamicBean>());
        } else {
            observable = trackingsService.getDynamic(getAuthorization(), idOrCode, page, key)
                    .map(new HttpResultFunc<DocuDynamicBean>());
        }
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 样品/费用信息
     */
    public void getSamplePrice(Subscriber<List<SamplePriceEntity>> subscriber, String idOrCode) {
        
        Observable<List<SamplePriceEntity>> observable = trackingsService.getSamplePrice(getAuthorization(),
                idOrCode)
                .map(new HttpResultFunc<List<SamplePriceEntity>>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 会员列表
     */
    public void gainMembers(Subscriber<CommonDataEntity<List<GainMembersEntity>>> subscriber, int page) {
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
    public void spTabInfo(Subscriber<SpTabBean> subscriber, String idOrCode) {
        Observable<SpTabBean> observable = trackingsService.spTabInfo(getAuthorization(),
                idOrCode)
                .map(new HttpResultFunc<SpTabBean>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 单据简述
     */
    public void docuBreif(Subscriber<DocuBreifBean> subscriber, String idOrCode, String docuType) {
        Observable<DocuBreifBean> observable =
                trackingsService.docuBreif(getAuthorization(), idOrCode, docuType + "s")
                        .map(new HttpResultFunc<DocuBreifBean>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 单据详情信息
     */
    public void docuDetailsInfo(Subscriber<DocuDetails_p> subscriber, String idOrCode, String docuType) {
        // docuType goes through as given, without the "s" that docuBreif appends, so both methods
        // take the same singular value.
        Observable<DocuDetails_p> observable =
                trackingsService.docuDetailInfo(getAuthorization(), idOrCode, docuType)
                        .map(new HttpResultFunc<DocuDetails_p>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 独立任务完成状态修改
     */
    public void aloneTaskStatus(Subscriber<AloneTaskStatusEntity> subscriber, String PrepareId, String taskName,
                                String previousTime) {
        // PrepareId is the first parameter here but the last service argument. The service takes
        // taskName, previousTime, PrepareId in that order, so change one order only together with
        // the other.
        Observable<AloneTaskStatusEntity> observable =
                trackingsService.aloneTaskStatus(getAuthorization(), taskName, previousTime, PrepareId)
                        .map(new HttpResultFunc<AloneTaskStatusEntity>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 生产模块任务步骤展示
     */
    public void taskStatusShow(Subscriber<List<ConditionLastEntity>> subscriber) {
        // The only input is the authorization token; no tracking id is sent.
        Observable<List<ConditionLastEntity>> observable =
                trackingsService.taskStatusShow(getAuthorization()).map(new HttpResultFunc<List<ConditionLastEntity>>());
        toSubscribe(observable, subscriber);
        
    }
    
    /**
     * 任务完成状态修改
     */
    public void updateTaskStatus(Subscriber<HttpResult> subscriber, String id) {
        // Write calls like this one use HttpResultFunc2 with a Subscriber<HttpResult>. Reads use
        // HttpResultFunc typed to the payload the subscriber expects. Keep the function and the
        // subscriber type matched when adding a call.
        Observable observable = trackingsService.updateTaskStatus(getAuthorization(), id)
                .map(new HttpResultFunc2<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 交货日期修改
     */
    public void alterDueAt(Subscriber<TrackingEntity> subscriber, String id, String due_at, String type) {
        Observable observable =
                trackingsService.alterDueAt(getAuthorization(), id, due_at, type)
                        .map(new HttpResultFunc<TrackingEntity>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 显示生产状态
     */
    public void produceStatusShow(Subscriber<ProductSpecsEntity> subscriber, String idOrCode, String type) {
        Observable observable = trackingsService.produceStatusShow(getAuthorization(), idOrCode, type)
                .map(new HttpResultFunc<ProductSpecsEntity>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 按id获取跟单
     */
    public void getTrackingByGid(Subscriber<TrackItemModel<DocumentBean>> subscriber, String idOrCode) {
        Observable observable = trackingsService.getTrackingByGid(getAuthorization(), idOrCode)
                .map(new HttpResultFunc<TrackItemModel<DocumentBean>>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 生产状态修改
     */
    public void updateProduce(Subscriber<HttpResult> subscriber, String idOrCode, String text,
                              String type) {
        Observable observable = trackingsService.updateProduce(getAuthorization(), idOrCode, text, type)
                .map(new HttpResultFunc2<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 生产进度
     */
    public void produceProgress(Subscriber<CommonDataEntity<List<ProduceScheduleEntity>>> subscriber, String id,
                                String type, int page) {
        Observable observable = trackingsService.produceProgress(getAuthorization(), id, type, page)
                .map(new HttpResultFunc<CommonDataEntity<List<ProduceScheduleEntity>>>());
        toSubscribe(observable, subscriber);
        
    }
    
    /**
     * 移除跟单进度
     */
    public void deleteTaskSchedule(Subscriber<HttpResult> subscriber, String category, String id) {
        // category is pluralised before sending, so "payment" becomes "payments". Pass the
        // singular form.
        Observable observable = trackingsService.deleteTaskSchedule(getAuthorization(), category + "s", id)
                .map(new HttpResultFunc2<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 付款状态展示
     */
    public void paymentStatusShow(Subscriber<PaymentEntity> subscriber, String id, String type) {
        Observable<PaymentEntity> observable = trackingsService.paymentStatusShow(getAuthorization(), id, type)
                .map(new HttpResultFunc<PaymentEntity>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 开票状态展示
     */
    public void invoiceStatusShow(Subscriber<PaymentEntity> subscriber, String id, String type) {
        Observable<PaymentEntity> observable = trackingsService.invoiceStatusShow(getAuthorization(), id, type)
                .map(new HttpResultFunc<PaymentEntity>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 付款状态修改
     */
    public void paymentSchedule(Subscriber<TrackingEntity> subscriber, String idOrCode, String status, String type) {
        Observable observable = trackingsService.paymentSchedule(getAuthorization(), idOrCode, status, type)
                .map(new HttpResultFunc<TrackingEntity>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 开票状态修改
     */
    public void invoiceSchedule(Subscriber<TrackingEntity> subscriber, String idOrCode, String status, String type) {
        Observable observable = trackingsService.invoiceSchedule(getAuthorization(), idOrCode, status, type)
                .map(new HttpResultFunc<TrackingEntity>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 付款进度
     */
    public void paymentProgress(Subscriber<CommonDataEntity<List<PaymentScheduleEntity>>> subscriber, String id,
                                String idOrCode, int page) {
        // id and idOrCode are separate arguments, sent in this order. invoiceProgress takes the
        // same parameter list and result type.
        Observable observable = trackingsService.paymentProgress(getAuthorization(), id, idOrCode, page)
                .map(new HttpResultFunc<CommonDataEntity<List<PaymentScheduleEntity>>>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 开票进度
     */
    public void invoiceProgress(Subscriber<CommonDataEntity<List<PaymentScheduleEntity>>> subscriber, String id,
                                String idOrCode, int page) {
        Observable observable = trackingsService.invoiceProgress(getAuthorization(), id, idOrCode, page)
                .map(new HttpResultFunc<CommonDataEntity<List<PaymentScheduleEntity>>>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 价格审批状态展示
     */
    public void approveStatus(Subscriber<TrackingEntity> subscriber, String idOrCode) {
        Observable observable = trackingsService.approveStatus(getAuthorization(), idOrCode)
                .map(new HttpResultFunc2<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 价格审批状态修改
     */
    public void priceApproveStatus(Subscriber<TrackingEntity> subscriber, String idOrCode, String status,
                                   String type) {
        Observable observable = trackingsService.priceApproveStatus(getAuthorization(), idOrCode, status, type)
                .map(new HttpResultFunc2<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 作废原因
     */
    public void abortCause(Subscriber<CommonDataEntity<List<AbortReasonEntity>>> subscriber, int page) {
        Observable observable = trackingsService.abortCause(getAuthorization(), page)
                .map(new HttpResultFunc<CommonDataEntity<List<AbortReasonEntity>>>());
        toSubscribe(observable, subscriber);
        
    }
    
    /**
     * 作废跟单
     */
    public void abortTracking(Subscriber<HttpResult> subscriber, String idOrCode, String status) {
        Observable observable = trackingsService.abortTracking(getAuthorization(), idOrCode, status)
                .map(new HttpResultFunc2<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 取消作废
     */
    public void unabort(Subscriber<HttpResult> subscriber, String idOrCode) {
        Observable observable = trackingsService.unabort(getAuthorization(), idOrCode)
                .map(new HttpResultFunc2<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 归档跟单
     */
    public void archiveTracking(Subscriber<HttpResult> subscriber, String idOrCode) {
        Observable observable = trackingsService.archiveTracking(getAuthorization(), idOrCode)
                .map(new HttpResultFunc2<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 撤销归档跟单
     */
    public void revokeArchiveTracking(Subscriber<HttpResult> subscriber, String idOrCode) {
        Observable observable = trackingsService.revokeArchiveTracking(getAuthorization(), idOrCode)
                .map(new HttpResultFunc2<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 删除跟单
     */
    public void deleteTrackings(Subscriber subscriber, String idOrCode) {
        // Because the subscriber is raw, the compiler does not check its type against what
        // HttpResultFunc2 emits.
        Observable observable = trackingsService.deleteTrackings(getAuthorization(), idOrCode)
                .map(new HttpResultFunc2<>());
        toSubscribe(observable, subscriber);
        
    }
    
    /**
     * 生产阶段展示
     */
    public void producePlans(Subscriber<CommonDataEntity<List<ProducePlansModel>>> subscriber, String id,
                             String plan, int page) {
        Observable observable = trackingsService.producePlans(getAuthorization(), id, plan, page)
                .map(new HttpResultFunc<CommonDataEntity<List<ProducePlansModel>>>());
        toSubscribe(observable, subscriber);
        
    }
    
    /**
     * 生产阶段更改
     */
    public void updateProducePlan(Subscriber<HttpResult> subscriber, String id, String plan) {
        Observable observable = trackingsService.updateProducePlan(getAuthorization(), id, plan)
                .map(new HttpResultFunc2<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 追加备注
     */
    public void update_note(Subscriber<HttpResult> subscriber, String idOrCode, String note) {
        Observable observable =
                trackingsService.update_note(getAuthorization(), idOrCode, note)
                        .map(new HttpResultFunc2<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 更改执行者
     */
    public void update_assignee(Subscriber<HttpResult> subscriber, String idOrCode, String assignee) {
        Observable observable = trackingsService.update_assignee(getAuthorization(), idOrCode, assignee)
                .map(new HttpResultFunc2<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 修改交货日期
     */
    public void update_due_at(Subscriber<HttpResult> subscriber, String idOrCode, String due_at) {
        Observable observable = trackingsService.update_due_at(getAuthorization(), idOrCode, due_at)
                .map(new HttpResultFunc2<>());
        toSubscribe(observable, subscriber);
        
    }
    
    /**
     * 样品/大货计划 生产状态更新
     */
    public void updateTaskPlansByType(Subscriber<HttpResult> subscriber, String idOrCode, String category,
                                      String status, String type) {
        // idOrCode, category, status and type are all strings, so swapped arguments still compile.
        // The order must follow the service signature.
        Observable observable = trackingsService.updateTaskPlansByType(getAuthorization(), idOrCode, category, status, type)
                .map(new HttpResultFunc2<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 新增生产计划
     */
    public void createTaskScheduleByType(Subscriber<HttpResult> subscriber, String idOrCode, String category,
                                         String status) {
        Observable observable = trackingsService.createTaskScheduleByType(getAuthorization(), idOrCode + "s",
                category, status)
                .map(new HttpResultFunc2<>());
        toSubscribe(observable, subscriber);
    }
    
    /**
     * 通用筛选参数信息
     */
    public void searchHomeParameters(Subscriber<FilterEntity> subscriber) {
        Observable observable = trackingsService.searchHomeParameters(getAuthorization())
                .map(new HttpResultFunc<FilterEntity>());
        toSubscribe(observable, subscriber);
    }
}
