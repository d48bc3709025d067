/*
 * Wraps the OrdersService calls in one shared instance. Each method adds the token from
 * getAuthorization, maps the response through HttpResultFunc or SuccessResultFunc, and passes the
 * Observable and the caller's subscriber to toSubscribe. Because the Observables are raw, the
 * compiler does not check that a subscriber's type argument matches its mapper's type argument;
 * keeping them aligned is up to each method. addOrder and updateOrder pass the order entity and
 * the query map through unchanged, so building them is the caller's job.
 */
package com.zalsanor.ordermaster.APIService;

import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.ContactEntity;
import com.zalsanor.ordermaster.entity.CurrencyEntity;
import com.zalsanor.ordermaster.entity.DocuDetails_p;
import com.zalsanor.ordermaster.entity.DocuInitEntity;
import com.zalsanor.ordermaster.entity.GainMembersEntity;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.OrderParamEntity;
import com.zalsanor.ordermaster.entity.ProgressTemplatesEntity;
import com.zalsanor.ordermaster.entity.SystemPopedomEntity;
import com.zalsanor.ordermaster.http.HttpMethods;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class OrdersServiceImp extends HttpMethods {

    /**
     * Holder idiom: the JVM builds INSTANCE once, when SingletonHolder is first loaded on the
     * first call.
     */
    public static OrdersServiceImp getInstance() {
        return OrdersServiceImp.SingletonHolder.INSTANCE;
    }

    /**
     * 单例对象实例
     */
    private static class SingletonHolder {
        private static final OrdersServiceImp INSTANCE = new OrdersServiceImp();
    }

    /**
     * 获取订单权限列表
     */
    public void getSystemPopedom( Subscriber<SystemPopedomEntity> subscriber) {
        // The subscriber type and the mapper's type argument are both SystemPopedomEntity.
        Observable observable = ordersService.getSystemPopedom(getAuthorization())
                .map(new HttpResultFunc<SystemPopedomEntity>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 新增订单
     */
    public void addOrder( Subscriber subscriber,  OrderParamEntity entity,  HashMap<String,String> options) {
        // The interface types this response as HttpResult<GidEntity>, but it is mapped with
        // SuccessResultFunc<HttpResult> and the subscriber is raw.
        Observable observable = ordersService.addOrder(getAuthorization(),entity,options)
                .map(new SuccessResultFunc<HttpResult>());
        // toSubscribe receives a raw subscriber, so any type the caller gives it compiles whatever
        // the mapper emits.
        toSubscribe(observable, subscriber);
    }

    /**
     * 修改订单
     */
    public void updateOrder( Subscriber subscriber,  String id,  OrderParamEntity entity,  HashMap<String,String> options) {
        // The id fills the URL path, and entity and options become the body and the query string,
        // in the interface's order.
        Observable observable = ordersService.updateOrder(getAuthorization(),id,entity,options)
                .map(new SuccessResultFunc<HttpResult>());
        toSubscribe(observable, subscriber);
    }


    /**
     * 获取币种
     */
    public void chooseCurrency( Subscriber<List<CurrencyEntity>> subscriber) {
        // The subscriber takes List<CurrencyEntity> because the interface types this response's
        // data as a bare list.
        Observable observable = ordersService.chooseCurrency(getAuthorization())
                .map(new HttpResultFunc<List<CurrencyEntity>>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取编号
     */
    public void getAutoNum( Subscriber<DocuInitEntity> subscriber) {
        // Takes no arguments besides the subscriber; the request carries only the token.
        Observable observable = ordersService.getAutoNum(getAuthorization())
                .map(new HttpResultFunc<DocuInitEntity>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取模板
     */
    public void chooseProgressTemplate( Subscriber<CommonDataEntity<List<ProgressTemplatesEntity>>> subscriber,  int page) {
        // page is passed unchanged; the subscriber type matches the mapper's type argument.
        Observable observable = ordersService.chooseProgressTemplate(getAuthorization(),page)
                .map(new HttpResultFunc<CommonDataEntity<List<ProgressTemplatesEntity>>>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取客户联系人
     */
    public void chooseContact( Subscriber<CommonDataEntity<List<ContactEntity>>> subscriber,  String customer_id,  int page) {
        // customer_id and page are passed in the interface's order; both go into the form body.
        Observable observable = ordersService.chooseContact(getAuthorization(),customer_id,page)
                .map(new HttpResultFunc<CommonDataEntity<List<ContactEntity>>>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取审批人
     */
    public void chooseApprover( Subscriber<CommonDataEntity<List<GainMembersEntity>>> subscriber,  int page) {
        // Same shape as chooseProgressTemplate, with GainMembersEntity as the list element type.
        Observable observable = ordersService.chooseApprover(getAuthorization(),page)
                .map(new HttpResultFunc<CommonDataEntity<List<GainMembersEntity>>>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 编辑订单
     */
    public void editOrder( Subscriber<DocuDetails_p> subscriber,  String id) {
        // id is passed unchanged into the for_edit path.
        Observable observable = ordersService.editOrder(getAuthorization(),id)
                .map(new HttpResultFunc<DocuDetails_p>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 复制订单
     */
    public void copyOrder( Subscriber<DocuDetails_p> subscriber,  String id) {
        // Mirrors editOrder, but calls the copy path.
        Observable observable = ordersService.copyOrder(getAuthorization(),id)
                .map(new HttpResultFunc<DocuDetails_p>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 删除额外费用
     */
    public void deleteExtraCharges( Subscriber subscriber,  String id) {
        // Maps with HttpResultFunc, while addOrder and updateOrder, which also return a bare
        // HttpResult, use SuccessResultFunc.
        Observable observable = ordersService.deleteExtraCharges(getAuthorization(),id)
                .map(new HttpResultFunc<HttpResult>());
        // The subscriber is raw, so the compiler does not tie it to the HttpResult type argument
        // used above.
        toSubscribe(observable, subscriber);
    }

}
