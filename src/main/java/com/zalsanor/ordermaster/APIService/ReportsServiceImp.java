/*
 * Wraps the report endpoints for screens. Each public method builds the request with the token
 * from getAuthorization(), optionally maps the reply, and passes the Observable and the caller's
 * Subscriber to toSubscribe. Most methods map with HttpResultFunc, so their subscribers are typed
 * for the bare payload. companyAchievementReports, customerDealReports and saleAchievementReports
 * skip that step, and their subscribers are typed for the full HttpResult. The reportsService
 * field and toSubscribe are inherited from HttpMethods, and one shared instance is reached through
 * getInstance.
 */
package com.zalsanor.ordermaster.APIService;

import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.CompanyAchievementEntity;
import com.zalsanor.ordermaster.entity.ConditionLastEntity;
import com.zalsanor.ordermaster.entity.CustomerAchievementEntity;
import com.zalsanor.ordermaster.entity.FilterEntity;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.ReportOrderEntity;
import com.zalsanor.ordermaster.entity.ReportTaskEntity;
import com.zalsanor.ordermaster.entity.ReportsHomeEntity;
import com.zalsanor.ordermaster.http.HttpMethods;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class ReportsServiceImp extends HttpMethods{
    /**
     * Holder idiom: the JVM initializes SingletonHolder, and so builds INSTANCE, only on the first
     * getInstance call. Class initialization runs once even with concurrent callers, so no locking
     * is needed.
     */
    private static class SingletonHolder {
        private static final ReportsServiceImp INSTANCE = new ReportsServiceImp();

    }

    public static ReportsServiceImp getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 条件列表获取
     * @param subscriber 回调
     */
    public void reportsList(Subscriber<List<ConditionLastEntity>> subscriber) {
        // The map step turns HttpResult<List<ConditionLastEntity>> into the list type the
        // subscriber declares. Because the variable is a raw Observable, the compiler does not
        // check that the two types match.
        Observable observable=reportsService.reportsList(getAuthorization())
                .map(new HttpResultFunc<List<ConditionLastEntity>>());
        // The lines above send nothing; the call starts when the Observable is subscribed, and
        // toSubscribe is where it and the subscriber are joined.
        toSubscribe(observable,subscriber);
    }

    /**
     * 我的任务
     * @param subscriber 回调
     * @param page 页码
     * @param condition 条件
     */
    public void underlingTaskReports(Subscriber<ReportTaskEntity> subscriber,
                                     int page,
                                     String condition) {
        // page and condition go out as form fields of the same names; a null condition is left out
        // of the form.
        Observable observable=reportsService.underlingTaskReports(getAuthorization(),page,condition)
                .map(new HttpResultFunc<ReportTaskEntity>());
        toSubscribe(observable,subscriber);
    }

    /**
     * 订单管理——公司订单查询
     * @param subscriber 回调
     * @param page 页码
     * @param condition 条件
     */
    public void orderReports(Subscriber<ReportOrderEntity> subscriber,
                             int page,
                                     String condition) {
        Observable observable=reportsService.orderReports(getAuthorization(),page,condition)
                .map(new HttpResultFunc<ReportOrderEntity>());
        toSubscribe(observable,subscriber);
    }

        //---------------------------------------------------------部门业绩：
    /**
     * 部门业绩——条件查询项获取
     * @param subscriber 回调
     */
    public void searchCompanyParameters(Subscriber<FilterEntity> subscriber) {
        Observable observable=reportsService.searchCompanyParameters(getAuthorization())
                .map(new HttpResultFunc<FilterEntity>());
        toSubscribe(observable,subscriber);
    }

    /**
     * 部门业绩——公司业绩报表
     * @param subscriber 回调
     * @param field 过滤项
     */
    public void companyAchievementReports(Subscriber<HttpResult<CompanyAchievementEntity>> subscriber,
                                          Map<String,String> field) {
        // No map step: the subscriber is declared for HttpResult<CompanyAchievementEntity>, so it
        // receives the whole wrapper, and any check of the reply is left to it. Adding
        // HttpResultFunc here would change the type every caller's subscriber must accept.
        Observable observable=reportsService.companyAchievementReports(getAuthorization(),field);
        toSubscribe(observable,subscriber);
    }

    //-----------------------------------------------------------客户业绩：
    /**
     * 客户业绩——条件查询项获取
     * @param subscriber 回调
     */
    public void searchCustomerParameters(Subscriber<FilterEntity> subscriber) {
        Observable observable=reportsService.searchCustomerParameters(getAuthorization())
                .map(new HttpResultFunc<FilterEntity>());
        toSubscribe(observable,subscriber);
    }

    /**
     * 客户业绩——客户交易报表
     * @param subscriber 回调
     * @param field 过滤项
     * @param page 页码
     */
    public void customerDealReports(Subscriber<HttpResult<CommonDataEntity<List<CustomerAchievementEntity>>>> subscriber,
                                    Map<String,String> field,
                                          int page) {
        // Forwarded unmapped like companyAchievementReports; the arguments go in the interface's
        // order, map first and page second.
        Observable observable=reportsService.customerDealReports(getAuthorization(),field,page);
        toSubscribe(observable,subscriber);
    }

    //----------------------------------------------------------经办人业绩：

    /**
     * 经办人业绩——条件查询项获取
     * @param subscriber 回调
     */
    public void searchSaleParameters(Subscriber<FilterEntity> subscriber) {
        // Returns the same FilterEntity type as the company and customer lookups and differs only
        // in endpoint.
        Observable observable=reportsService.searchSaleParameters(getAuthorization())
                .map(new HttpResultFunc<FilterEntity>());
        toSubscribe(observable,subscriber);
    }

    /**
     * 经办人业绩——经办人业绩报表
     * @param subscriber 回调
     * @param field 过滤项
     * @param page 页码
     */
    public void saleAchievementReports(Subscriber<HttpResult<CommonDataEntity<List<CustomerAchievementEntity>>>> subscriber,
                                    Map<String,String> field,
                                    int page) {
        Observable observable=reportsService.saleAchievementReports(getAuthorization(),field,page);
        toSubscribe(observable,subscriber);
    }

    /**
     * 报表中心首页数据
     * @param subscriber 回调
     */
    public void reportsHome(Subscriber<List<ReportsHomeEntity>> subscriber) {
        Observable observable=reportsService.reportsHome(getAuthorization())
                .map(new HttpResultFunc<List<ReportsHomeEntity>>());
        toSubscribe(observable,subscriber);
    }
}
