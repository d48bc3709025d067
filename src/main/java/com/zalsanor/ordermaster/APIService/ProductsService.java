/*
 * Declares the product endpoints as a Retrofit interface: every method is a POST that takes the
 * caller's Authorization header and returns an rx Observable of HttpResult, typed with its payload
 * except deleteProduct, which uses a bare HttpResult. Paged lists come back as CommonDataEntity
 * wrapping a List. Search methods send a query and page as form fields. Create and update send a
 * caller-built string map. Edit, update and delete put the product id into the URL path.
 * ProductsServiceImp calls these through its inherited productsService field, passing
 * getAuthorization() and mapping each reply with HttpResultFunc or SuccessResultFunc before
 * handing it to toSubscribe.
 */
package com.zalsanor.ordermaster.APIService;

import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.ConditionFirstEntity;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.ProductInfoEntity;
import com.zalsanor.ordermaster.entity.ProductItemEntity;
import com.zalsanor.ordermaster.entity.ProductParentTypeEntity;
import com.zalsanor.ordermaster.entity.ProductSpecsEntity;
import com.zalsanor.ordermaster.entity.ProductTemplatesEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface ProductsService {



    /**
     * 产品配置搜索项
     * @param Authorization 验证信息
     */
    @POST("products/product_template_search_parameters")
    Observable<HttpResult<List<ConditionFirstEntity>>> productTemplateSearchParameters(@Header("Authorization") String Authorization);

    /**
     * 搜索产品配置
     * @param Authorization 验证信息
     * @param query 搜素内容
     * @param page 页码
     */
    @FormUrlEncoded
    @POST("products/search_product_templates")
    Observable<HttpResult<CommonDataEntity<List<ProductTemplatesEntity>>>> searchProductTemplates(@Header("Authorization") String Authorization,
                                                                                                  @Field("query") String query,
                                                                                                  @Field("page") int page);

    /**
     * 即时搜索
     * @param Authorization 验证信息
     * @param query 搜素内容
     * @param page 页码
     */
    @FormUrlEncoded
    @POST("products/forthwith_search")
    Observable<HttpResult<CommonDataEntity<List<ProductTemplatesEntity>>>> forthwithSearch(@Header("Authorization") String Authorization,
                                                                                            @Field("query") String query,
                                                                                            @Field("page") int page);


    /**
     * 选择产品配置
     * @param Authorization 验证信息
     * @param product_template_id 产品配置ID
     */
    @FormUrlEncoded
    @POST("products/product_template_info")
    Observable<HttpResult<ProductTemplatesEntity>> productTemplateInfo(@Header("Authorization") String Authorization,
                                                                        @Field("product_template_id") String product_template_id);

    /**
     * 条件选择产品配置
     * @param Authorization 验证信息
     * @param params 选择内容
     * @param page 页码
     */
    @FormUrlEncoded
    @POST("products/condition_product_templates")
    Observable<HttpResult<CommonDataEntity<List<ProductTemplatesEntity>>>> conditionProductTemplates(@Header("Authorization") String Authorization,
                                                                                                    @Field("page") int page,
                                                                                                    @FieldMap Map<String,String> params);

    /**
     * 新建系产品
     * @param Authorization 验证信息
     * @param fields 参数模板
     */
    @FormUrlEncoded
    @POST("products/for_create")
    Observable<HttpResult<ProductItemEntity>> addProduct(@Header("Authorization") String Authorization,
                                                         @FieldMap Map<String,String> fields);


    /**
     * 创建产品时候选择产品父类
     * @param Authorization 验证信息
     * @param page 页码
     */
    @FormUrlEncoded
    @POST("products/choose_product_type")
    Observable<HttpResult<CommonDataEntity<List<ProductParentTypeEntity>>>> chooseProductType(@Header("Authorization") String Authorization,
                                                                                              @Field("page") int page);

    /**
     * 编辑产品时候选择产品
     * @param Authorization 验证信息
     * @param id 产品ID
     */
    @POST("products/{id}/for_edit")
    Observable<HttpResult<ProductInfoEntity>> editProduct(@Header("Authorization") String Authorization,
                                                          @Path("id") String id);

    /**
     * 更新产品信息
     * @param Authorization 验证信息
     * @param id 产品ID
     * @param fields 产品模板
     */
    @FormUrlEncoded
    @POST("products/{id}/for_update")
    Observable<HttpResult<ProductItemEntity>> updateProduct(@Header("Authorization") String Authorization,
                                                            @Path("id") String id,
                                                            @FieldMap Map<String,String> fields);
    /**
     * 删除产品
     * @param Authorization 验证信息
     * @param id 产品ID
     */
    @POST("products/{id}/delete")
    Observable<HttpResult> deleteProduct(@Header("Authorization") String Authorization,
                                         @Path("id") String id);


    /**
     * 获取产品规格
     * @param Authorization 验证信息
     * @param gid 部门ID
     * @param page 页码
     * @param stage 动作
     * @param id 产品ID
     */
    @FormUrlEncoded
    @POST("products/product_show")
    Observable<HttpResult<ProductSpecsEntity>> getProductSpecs(@Header("Authorization") String Authorization,
                                                               @Field("gid") String gid,
                                                               @Field("page") int page,
                                                               @Field("stage") String stage,
                                                               @Field("object_id") String id);
}
