/*
 * Declares the sample endpoints for Retrofit as POSTs that each take the caller's Authorization
 * header and return an rx Observable of HttpResult. addSample and updateSample send an
 * OrderParamEntity as the request body through the configured converter. chooseProgressTemplate
 * sends a page as a form field. The remaining methods carry only the sample id, and for toByType
 * an action string, in the URL path. SamplesServiceImp calls them with getAuthorization().
 */
package com.zalsanor.ordermaster.APIService;

import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.DocuDetails_p;
import com.zalsanor.ordermaster.entity.DocuInitEntity;
import com.zalsanor.ordermaster.entity.GidEntity;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.OrderParamEntity;
import com.zalsanor.ordermaster.entity.ProgressTemplatesEntity;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface SamplesService {

    /**
     * 复制订单
     * @param Authorization 验证信息
     * @param gid sample_id
     */
    @POST("samples/{id}/copy")
    Observable<HttpResult<DocuDetails_p>> sampleCopy(@Header("Authorization") String Authorization,
                                                     @Path("id") String gid);

    /**
     * 新建订单——提前获取必要信息
     * @param Authorization 验证信息
     */
    @POST("samples/for_new")
    Observable<HttpResult<DocuInitEntity>> getInitInfo(@Header("Authorization") String Authorization);

    /**
     * 选择状态模板
     * @param Authorization 验证信息
     */
    @FormUrlEncoded
    @POST("samples/choose_progress_template")
    Observable<HttpResult<CommonDataEntity<List<ProgressTemplatesEntity>>>> chooseProgressTemplate(@Header("Authorization") String Authorization,
                                                                                             @Field("page") int page);

    /**
     * 新建样品
     * @param Authorization 验证信息
     */
    @POST("samples/for_create")
    Observable<HttpResult<GidEntity>> addSample(@Header("Authorization") String Authorization,
                                                @Body OrderParamEntity params);

    /**
     * 提交或者撤回审核
     * @param Authorization 验证信息
     * @param gid sample_id
     * @param type 状态字符串
     */
    @POST("samples/{id}/{type}")
    Observable<HttpResult<DocuDetails_p>> toByType(@Header("Authorization") String Authorization,
                                                   @Path("id") String gid,
                                                   @Path("type") String type);

    /**
     * 编辑订单界面
     * @param Authorization 验证信息
     * @param gid sample_id
     */
    @POST("samples/{id}/for_edit")
    Observable<HttpResult<DocuDetails_p>> editSample(@Header("Authorization") String Authorization,
                                                     @Path("id") String gid);

    /**
     * 编辑订单更新
     * @param Authorization 验证信息
     * @param gid sample_id
     * @param params params
     */
    @POST("samples/{id}/for_update")
    Observable<HttpResult> updateSample(@Header("Authorization") String Authorization,
                                       @Path("id") String gid,
                                       @Body OrderParamEntity params);

}
