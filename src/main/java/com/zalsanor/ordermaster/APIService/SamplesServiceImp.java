package com.zalsanor.ordermaster.APIService;

import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.DocuDetails_p;
import com.zalsanor.ordermaster.entity.DocuInitEntity;
import com.zalsanor.ordermaster.entity.GidEntity;
import com.zalsanor.ordermaster.entity.OrderParamEntity;
import com.zalsanor.ordermaster.entity.ProgressTemplatesEntity;
import com.zalsanor.ordermaster.http.HttpMethods;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Wraps SamplesService calls, attaching the current authorization value and a result mapping step
 * before handing the stream to toSubscribe.
 */
public class SamplesServiceImp extends HttpMethods{

    /**
     * Holder idiom: INSTANCE is created once, on the first getInstance call, with thread safety
     * from JVM class initialization.
     */
    private static class SingletonHolder {
        private static final SamplesServiceImp INSTANCE = new SamplesServiceImp();

    }

    public static SamplesServiceImp getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 复制订单
     * @param subscriber 回调
     * @param sampleId sample_id
     */
    public void sampleCopy(Subscriber<DocuDetails_p> subscriber, String sampleId) {
        Observable observable=samplesService.sampleCopy(getAuthorization(),sampleId)
                .map(new HttpResultFunc<DocuDetails_p>());
        toSubscribe(observable,subscriber);
    }

    /**
     * 新建订单的初始化必要信息
     * @param subscriber 回调
     */
    public void getInitInfo(Subscriber<DocuInitEntity> subscriber) {
        Observable observable=samplesService.getInitInfo(getAuthorization())
                .map(new HttpResultFunc<DocuInitEntity>());
        toSubscribe(observable,subscriber);
    }
    /**
     * 查询状态模板
     * @param subscriber 回调
     */
    public void chooseProgressTemplate(Subscriber<CommonDataEntity<List<ProgressTemplatesEntity>>> subscriber,
                                       int page) {
        Observable observable=samplesService.chooseProgressTemplate(getAuthorization(),page)
                .map(new HttpResultFunc<CommonDataEntity<List<ProgressTemplatesEntity>>>());
        toSubscribe(observable,subscriber);
    }

    /**
     * 添加订单
     * @param subscriber 回调
     */
    public void addSample(Subscriber subscriber, OrderParamEntity params) {
        // Here and in updateSample, SuccessResultFunc and a raw Subscriber are used; with raw types
        // the compiler cannot check that the subscriber accepts what the map step emits, so a
        // mismatch appears only at run time.
        Observable observable=samplesService.addSample(getAuthorization(),params)
                .map(new SuccessResultFunc<GidEntity>());
        toSubscribe(observable,subscriber);
    }

    /**
     *提交审核
     * @param subscriber 回调
     */
    public void toByType(Subscriber<DocuDetails_p> subscriber,
                         String id,
                         String type) {
        // type becomes the last URL path segment, so it selects the server action; a null id or
        // type fails the request.
        Observable observable=samplesService.toByType(getAuthorization(),id,type)
                .map(new HttpResultFunc<DocuDetails_p>());
        toSubscribe(observable,subscriber);
    }

    /**
     * 编辑订单界面
     * @param subscriber 回调
     */
    public void editSample(Subscriber<DocuDetails_p> subscriber,
                          String sampleId) {
        Observable observable=samplesService.editSample(getAuthorization(),sampleId)
                .map(new HttpResultFunc<DocuDetails_p>());
        toSubscribe(observable,subscriber);
    }

    /**
     * 更新
     * @param subscriber 回调
     */
    public void updateSample(Subscriber subscriber,
                             String sampleId,
                             OrderParamEntity params) {
        Observable observable=samplesService.updateSample(getAuthorization(),sampleId,params)
                .map(new SuccessResultFunc<DocuDetails_p>());
        toSubscribe(observable,subscriber);
    }
}
