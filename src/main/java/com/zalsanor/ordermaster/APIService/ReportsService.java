/*
 * Declares the report-center endpoints for Retrofit. All of them are POSTs that take the caller's
 * Authorization header and return an rx Observable of HttpResult. Three lookup calls fetch a
 * FilterEntity for the company, customer and handler reports, and the matching report calls then
 * send the chosen filters as a string map; the customer and handler reports also send a page
 * number. The task and order reports send a page plus one condition string instead, while
 * reportsList and reportsHome send no body at all. ReportsServiceImp unwraps most replies with
 * HttpResultFunc but forwards the three achievement reports as whole HttpResult objects.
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

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface ReportsService {

    /**
     * 报表中心首页列表
     * @param Authorization 验证信息
     */
    @POST("reports/reports_list")
    Observable<HttpResult<List<ConditionLastEntity>>> reportsList(@Header("Authorization") String Authorization);


    /**
     * 我的任务
     * @param Authorization 验证信息
     * @param page 页码
     * @param condition 条件
     */
    @FormUrlEncoded
    @POST("reports/underling_task_reports")
    Observable<HttpResult<ReportTaskEntity>> underlingTaskReports(@Header("Authorization") String Authorization,
                                                                  @Field("page") int page,
                                                                  @Field("condition") String condition);

    /**
     * 订单管理——公司订单查询
     * @param Authorization 验证信息
     * @param page 页码
     * @param condition 条件
     */
    @FormUrlEncoded
    @POST("reports/order_reports")
    Observable<HttpResult<ReportOrderEntity>> orderReports(@Header("Authorization") String Authorization,
                                                           @Field("page") int page,
                                                           @Field("condition") String condition);

//---------------------------------------------------------部门业绩：
    /**
     * 部门业绩——条件查询项获取
     * @param Authorization 验证信息
     */
    @POST("reports/search_company_parameters")
    Observable<HttpResult<FilterEntity>> searchCompanyParameters(@Header("Authorization") String Authorization);

    /**
     * 部门业绩——公司业绩报表
     * @param Authorization 验证信息
     * @param fields 过滤项
     */
    @FormUrlEncoded
    @POST("reports/company_achievement_reports")
    Observable<HttpResult<CompanyAchievementEntity>> companyAchievementReports(@Header("Authorization") String Authorization,
                                                                               @FieldMap Map<String,String> fields);

//-----------------------------------------------------------客户业绩：
    /**
     * 客户业绩——条件查询项获取
     * @param Authorization 验证信息
     */
    @POST("reports/search_customer_parameters")
    Observable<HttpResult<FilterEntity>> searchCustomerParameters(@Header("Authorization") String Authorization);


    /**
     * 客户业绩——客户交易报表
     * @param Authorization 验证信息
     * @param fields 过滤项
     * @param page 页码
     */
    @FormUrlEncoded
    @POST("reports/customer_deal_reports")
    Observable<HttpResult<CommonDataEntity<List<CustomerAchievementEntity>>>> customerDealReports(@Header("Authorization") String Authorization,
                                                                                @FieldMap Map<String,String> fields,
                                                                                @Field("page") int page);
//----------------------------------------------------------经办人业绩：

    /**
     * 经办人业绩——条件查询项获取
     * @param Authorization 验证信息
     */
    @POST("reports/search_sale_parameters")
    Observable<HttpResult<FilterEntity>> searchSaleParameters(@Header("Authorization") String Authorization);

    /**
     * 经办人业绩——经办人业绩报表
     * @param Authorization 验证信息
     * @param fields 过滤项
     * @param page 页码
     */
    @FormUrlEncoded
    @POST("reports/sale_achievement_reports")
    Observable<HttpResult<CommonDataEntity<List<CustomerAchievementEntity>>>> saleAchievementReports(@Header("Authorization") String Authorization,
                                                                                                     @FieldMap Map<String,String> fields,
                                                                                                     @Field("page") int page);

    /**
     * 报表中心首页数据
     * @param Authorization 验证信息
     */
    @POST("reports/reports_home")
    Observable<HttpResult<List<ReportsHomeEntity>>> reportsHome(@Header("Authorization") String Authorization);

}
