package com.zalsanor.ordermaster.APIService;

import com.zalsanor.ordermaster.entity.DocuDetails_p;
import com.zalsanor.ordermaster.entity.DocuInitEntity;
import com.zalsanor.ordermaster.entity.GidEntity;
import com.zalsanor.ordermaster.entity.OrderParamEntity;
import com.zalsanor.ordermaster.http.HttpMethods;

import rx.Observable;
import rx.Subscriber;

/**
 * Wraps PricesService calls: each method attaches the authorization value and a result mapping
 * step, then hands the stream to toSubscribe.
 */
public class PricesServiceImp extends HttpMethods{
    /**
     * Holder idiom: INSTANCE is created only when getInstance is first called, and JVM class
     * initialization makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        private static final PricesServiceImp INSTANCE = new PricesServiceImp();

    }

    public static PricesServiceImp getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 复制报价
     * @param subscriber 回调
     * @param priceId 复制的报价
     */
    public void priceCopy(Subscriber<DocuDetails_p> subscriber, String priceId) {
        // getAuthorization is read on every call, so a changed token takes effect on the next
        // request.
        Observable observable=pricesService.priceCopy(getAuthorization(),priceId)
                .map(new HttpResultFunc<DocuDetails_p>());
        toSubscribe(observable,subscriber);
    }


    /**
     * 新建报价的初始化必要信息
     * @param subscriber 回调
     */
    public void getInitInfo(Subscriber<DocuInitEntity> subscriber) {
        Observable observable=pricesService.getInitInfo(getAuthorization())
                .map(new HttpResultFunc<DocuInitEntity>());
        toSubscribe(observable,subscriber);
    }

    /**
     * 新建报价
     * @param subscriber 回调
     */
    public void addPrice(Subscriber subscriber, OrderParamEntity params) {
        // Here and in updatePrice, SuccessResultFunc and a raw Subscriber are used; with raw types
        // the compiler cannot check that the subscriber accepts what the map step emits, so a
        // mismatch shows up only at run time.
        Observable observable=pricesService.addPrice(getAuthorization(),params)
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
        Observable observable=pricesService.toByType(getAuthorization(),id,type)
                .map(new HttpResultFunc<DocuDetails_p>());
        toSubscribe(observable,subscriber);
    }

    /**
     * 编辑报价界面
     * @param subscriber 回调
     */
    public void editPrice(Subscriber<DocuDetails_p> subscriber,
                          String priceId) {
        Observable observable=pricesService.editPrice(getAuthorization(),priceId)
                .map(new HttpResultFunc<DocuDetails_p>());
        toSubscribe(observable,subscriber);
    }

    /**
     * 重新提交
     * @param subscriber 回调
     */
    public void priceToRetry(Subscriber<DocuDetails_p> subscriber,
                             String priceId) {
        Observable observable=pricesService.priceToRetry(getAuthorization(),priceId)
                .map(new HttpResultFunc<DocuDetails_p>());
        toSubscribe(observable,subscriber);
    }

    /**
     * 更新
     * @param subscriber 回调
     */
    public void updatePrice(Subscriber subscriber,
                             String priceId,
                             OrderParamEntity params) {
        Observable observable=pricesService.updatePrice(getAuthorization(),priceId,params)
                .map(new SuccessResultFunc<DocuDetails_p>());
        toSubscribe(observable,subscriber);
    }
}
