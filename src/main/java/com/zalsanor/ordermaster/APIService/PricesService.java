package com.zalsanor.ordermaster.APIService;

import com.zalsanor.ordermaster.entity.DocuDetails_p;
import com.zalsanor.ordermaster.entity.DocuInitEntity;
import com.zalsanor.ordermaster.entity.GidEntity;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.OrderParamEntity;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface PricesService {

    /**
     * 复制报价
     * @param Authorization 验证信息
     * @param gid 复制的报价
     */
    @POST("prices/{id}/copy")
    Observable<HttpResult<DocuDetails_p>> priceCopy(@Header("Authorization") String Authorization,
                                                    @Path("id") String gid);


    /**
     * 新建报价——提前获取必要信息
     * @param Authorization 验证信息
     */
    @POST("prices/for_new")
    Observable<HttpResult<DocuInitEntity>> getInitInfo(@Header("Authorization") String Authorization);

    /**
     * 新建报价界面保存
     * @param Authorization 验证信息
     */
    @POST("prices/for_create")
    Observable<HttpResult<GidEntity>> addPrice(@Header("Authorization") String Authorization,
                                              @Body OrderParamEntity params);



    /**
     * 提交或者撤回审核
     * @param Authorization 验证信息
     * @param gid price_id
     * @param type 状态字符串
     */
    @POST("prices/{id}/{type}")
    Observable<HttpResult<DocuDetails_p>> toByType(@Header("Authorization") String Authorization,
                                                   @Path("id") String gid,
                                                   @Path("type") String type);

    /**
     * 编辑报价界面
     * @param Authorization 验证信息
     * @param gid price_id
     */
    @POST("prices/{id}/for_edit")
    Observable<HttpResult<DocuDetails_p>> editPrice(@Header("Authorization") String Authorization,
                                                @Path("id") String gid);

    /**
     * 重新提交
     * @param Authorization 验证信息
     * @param gid price_id
     */
    @POST("prices/{id}/retry")
    Observable<HttpResult<DocuDetails_p>> priceToRetry(@Header("Authorization") String Authorization,
                                                      @Path("id") String gid);
    /**
     * 编辑报价更新
     * @param Authorization 验证信息
     * @param gid price_id
     * @param params 报价参数
     */
    @POST("prices/{id}/for_update")
    Observable<HttpResult> updatePrice(@Header("Authorization") String Authorization,
                                       @Path("id") String gid,
                                       @Body OrderParamEntity params);


}
