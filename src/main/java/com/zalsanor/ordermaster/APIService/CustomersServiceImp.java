/*
 * Wraps the CustomersService calls in one shared instance. Each method adds the token from
 * getAuthorization, maps the response through HttpResultFunc with the same type argument as its
 * subscriber, and passes both to toSubscribe. Results reach the caller only through the
 * subscriber.
 */
package com.zalsanor.ordermaster.APIService;

import com.zalsanor.ordermaster.entity.ContactEntity;
import com.zalsanor.ordermaster.entity.CustomListBean;
import com.zalsanor.ordermaster.entity.CustomerEntity;
import com.zalsanor.ordermaster.entity.SettlementEntity;
import com.zalsanor.ordermaster.http.HttpMethods;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class CustomersServiceImp extends HttpMethods {

    /**
     * Holder idiom: the JVM creates INSTANCE once, when SingletonHolder is first loaded on the
     * first call.
     */
    public static CustomersServiceImp getInstance() {
        return CustomersServiceImp.SingletonHolder.INSTANCE;
    }

    /**
     * 单例对象实例
     */
    private static class SingletonHolder {
        private static final CustomersServiceImp INSTANCE = new CustomersServiceImp();
    }

    /**
     * 搜索客户
     */
    public void searchCustomers( Subscriber<CustomListBean> subscriber,  String query,  int page) {
        // query and page are passed through unchanged; any trimming or checks for an empty query
        // must happen in the caller.
        Observable observable = customersService.searchCustomers(getAuthorization(),query,page)
                .map(new HttpResultFunc<CustomListBean>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取客户列表
     */
    public void getCustomers( Subscriber<CustomListBean> subscriber,  int page) {
        // Uses the same endpoint as searchCustomers, but without a query field.
        Observable observable = customersService.getCustomers(getAuthorization(),page)
                .map(new HttpResultFunc<CustomListBean>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 结算时间列表
     */
    public void getSettlement( Subscriber<SettlementEntity> subscriber) {
        // Has no arguments besides the subscriber; the request sends only the token.
        Observable observable = customersService.getSettlement(getAuthorization())
                .map(new HttpResultFunc<SettlementEntity>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 新增客户
     */
    public void addCustomers( Subscriber<CustomerEntity> subscriber,  Map<String,String> options) {
        // The options map goes straight into form fields, so its keys must be the server's field
        // names.
        Observable observable = customersService.addCustomers(getAuthorization(),options)
                .map(new HttpResultFunc<CustomerEntity>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 新增联系人
     */
    public void addContact( Subscriber<ContactEntity> subscriber,  Map<String,String> options) {
        // Like addCustomers, but the response is mapped to ContactEntity.
        Observable observable = customersService.addContact(getAuthorization(),options)
                .map(new HttpResultFunc<ContactEntity>());
        toSubscribe(observable, subscriber);
    }

}
