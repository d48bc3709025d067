package com.zalsanor.ordermaster.APIService;

import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.ConditionFirstEntity;
import com.zalsanor.ordermaster.entity.ProductInfoEntity;
import com.zalsanor.ordermaster.entity.ProductItemEntity;
import com.zalsanor.ordermaster.entity.ProductParentTypeEntity;
import com.zalsanor.ordermaster.entity.ProductSpecsEntity;
import com.zalsanor.ordermaster.entity.ProductTemplatesEntity;
import com.zalsanor.ordermaster.http.HttpMethods;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * Wraps ProductsService calls: each method attaches the current authorization value and a result
 * mapping step, then hands the stream to toSubscribe.
 */
public class ProductsServiceImp extends HttpMethods{
    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, once, with thread safety from
     * JVM class initialization.
     */
    private static class SingletonHolder {
        private static final ProductsServiceImp INSTANCE = new ProductsServiceImp();

    }

    public static ProductsServiceImp getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * 产品配置搜索项
     * @param subscriber 回调
     */
    public void productTemplateSearchParameters(Subscriber<List<ConditionFirstEntity>> subscriber) {
        // getAuthorization is called per request, so a changed token applies to the next call.
        Observable observable=productsService.productTemplateSearchParameters(getAuthorization())
                .map(new HttpResultFunc<List<ConditionFirstEntity>>());
        toSubscribe(observable,subscriber);
    }

    /**
     * 搜素产品配置
     * @param subscriber 回调
     * @param query 搜索内容
     * @param page 页码
     */
    public void searchProductTemplates(Subscriber<CommonDataEntity<List<ProductTemplatesEntity>>> subscriber,
                                        String query,
                                        int page) {
        // query may be null; Retrofit then omits the query field rather than sending an empty one.
        Observable observable=productsService.searchProductTemplates(getAuthorization(),query,page)
                .map(new HttpResultFunc<CommonDataEntity<List<ProductTemplatesEntity>>>());
        toSubscribe(observable,subscriber);
    }

    /**
     * 即时搜素
     * @param subscriber 回调
     * @param query 搜索内容
     * @param page 页码
     */
    public void forthwithSearch(Subscriber<CommonDataEntity<List<ProductTemplatesEntity>>> subscriber,
                                String query,
                                int page) {
        Observable observable=productsService.forthwithSearch(getAuthorization(),query,page)
                .map(new HttpResultFunc<CommonDataEntity<List<ProductTemplatesEntity>>>());
        toSubscribe(observable,subscriber);
    }

    /**
     * 选择产品配置
     * @param subscriber 回调
     * @param params 产品配置ID
     */
    public void productTemplateInfo(Subscriber<ProductTemplatesEntity> subscriber,
                                    String params) {
        // params is the product template ID, sent as the product_template_id form field.
        Observable observable=productsService.productTemplateInfo(getAuthorization(),params)
                .map(new HttpResultFunc<ProductTemplatesEntity>());
        toSubscribe(observable,subscriber);
    }

    /**
     * 条件搜索
     * @param subscriber 回调
     * @param params 条件
     * @param page 页码
     */
    public void conditionProductTemplates(Subscriber<CommonDataEntity<List<ProductTemplatesEntity>>> subscriber,
                                          int page,
                                          Map<String,String> params) {
        // The map must not be null and must not contain null keys or values. A "page" key in it
        // would be sent alongside the page argument, giving the form two page fields.
        Observable observable=productsService.conditionProductTemplates(getAuthorization(),page,params)
                .map(new HttpResultFunc<CommonDataEntity<List<ProductTemplatesEntity>>>());
        toSubscribe(observable,subscriber);
    }

    /**
     * 新建产品
     * @param subscriber 回调
     * @param fields 参数模板
     */
    public void addProduct(Subscriber<ProductItemEntity> subscriber,
                           Map<String,String> fields) {
        // fields must be non-null with no null keys or values; the same rule holds for
        // updateProduct.
        Observable observable=productsService.addProduct(getAuthorization(),fields)
                .map(new HttpResultFunc<ProductItemEntity>());
        toSubscribe(observable,subscriber);
    }

    /**
     * 创建产品时候选择产品父类
     * @param subscriber 回调
     * @param page 页码
     */
    public void chooseProductType(Subscriber<CommonDataEntity<List<ProductParentTypeEntity>>> subscriber,
                                  int page) {
        Observable observable=productsService.chooseProductType(getAuthorization(),page)
                .map(new HttpResultFunc<CommonDataEntity<List<ProductParentTypeEntity>>>());
        toSubscribe(observable,subscriber);
    }

    /**
     * 编辑产品时候选择产品
     * @param subscriber 回调
     * @param id 产品ID
     */
    public void editProduct(Subscriber<ProductInfoEntity> subscriber,
                                  String id) {
        Observable observable=productsService.editProduct(getAuthorization(),id)
                .map(new HttpResultFunc<ProductInfoEntity>());
        toSubscribe(observable,subscriber);
    }

    /**
     * 更新产品信息
     * @param subscriber 回调
     * @param id 产品ID
     * @param fields 产品模板
     */
    public void updateProduct(Subscriber<ProductItemEntity> subscriber,
                            String id,
                            Map<String,String> fields) {
        Observable observable=productsService.updateProduct(getAuthorization(),id,fields)
                .map(new HttpResultFunc<ProductItemEntity>());
        toSubscribe(observable,subscriber);
    }

    /**
     * 删除产品
     * @param subscriber 回调
     * @param id 产品ID
     */
    public void deleteProduct(Subscriber subscriber,
                              String id) {
        // Raw Subscriber with SuccessResultFunc<Boolean>: the compiler cannot check that the
        // subscriber accepts what the map step emits, so a mismatch appears only at run time.
        Observable observable=productsService.deleteProduct(getAuthorization(),id)
                .map(new SuccessResultFunc<Boolean>());
        toSubscribe(observable,subscriber);
    }

    /**
     * 获取产品规格
     * @param subscriber 回调
     * @param gid 部门ID
     * @param page 页码
     * @param stage 动作
     * @param id 产品ID
     */

    public void getProductSpecs(Subscriber<ProductSpecsEntity> subscriber,
                               String gid,
                               int page,
                               String stage,
                               String id) {
        // id goes out as the object_id form field; gid, page and stage keep their own names.
        Observable observable=productsService.getProductSpecs(getAuthorization(),gid,page,stage,id)
                .map(new HttpResultFunc<ProductSpecsEntity>());
        toSubscribe(observable,subscriber);
    }


}
