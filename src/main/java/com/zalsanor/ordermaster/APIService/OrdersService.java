/*
 * Declares the Retrofit endpoints for order permissions, creating and updating orders, choosing
 * currency, templates, contacts and approvers, loading an order for edit or copy, and deleting
 * extra charges. Each call carries the caller's Authorization header. Endpoints without fields
 * post an empty body. The create and update calls send the order as a converted @Body and also
 * send a map of extra query parameters.
 */
package com.zalsanor.ordermaster.APIService;

import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.ContactEntity;
import com.zalsanor.ordermaster.entity.CurrencyEntity;
import com.zalsanor.ordermaster.entity.DocuDetails_p;
import com.zalsanor.ordermaster.entity.DocuInitEntity;
import com.zalsanor.ordermaster.entity.GainMembersEntity;
import com.zalsanor.ordermaster.entity.GidEntity;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.OrderParamEntity;
import com.zalsanor.ordermaster.entity.ProgressTemplatesEntity;
import com.zalsanor.ordermaster.entity.SystemPopedomEntity;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface OrdersService {

    @POST("orders/popedom")
    Observable<HttpResult<SystemPopedomEntity>> getSystemPopedom(@Header("Authorization") String authorization);

    /**
     * The entity is serialized by Retrofit's configured converter, and each map entry is appended
     * to the URL. For example, id "5" with the map {k=v} posts to orders/5/for_update?k=v.
     */
    @POST("orders/{id}/for_update")
    Observable<HttpResult> updateOrder(@Header("Authorization") String authorization, @Path("id") String id,
                                                       @Body OrderParamEntity entity,
                                                       @QueryMap HashMap<String, String> hashMap);

    /**
     * Sends the same body and query map as updateOrder, but to a fixed URL, and the response is
     * typed with GidEntity.
     */
    @POST("orders/for_create")
    Observable<HttpResult<GidEntity>> addOrder(@Header("Authorization") String authorization,
                                               @Body OrderParamEntity entity,
                                               @QueryMap HashMap<String, String> hashMap);

    /**
     * The data is a bare List rather than a CommonDataEntity, unlike the paged choose lists.
     */
    @POST("orders/choose_currency")
    Observable<HttpResult<List<CurrencyEntity>>> chooseCurrency(@Header("Authorization") String authorization);

    @POST("orders/for_new")
    Observable<HttpResult<DocuInitEntity>> getAutoNum(@Header("Authorization") String authorization);

    /**
     * A paged list: only the page number is sent.
     */
    @FormUrlEncoded
    @POST("orders/choose_progress_template")
    Observable<HttpResult<CommonDataEntity<List<ProgressTemplatesEntity>>>> chooseProgressTemplate(@Header("Authorization") String authorization,
                                                                                                   @Field("page") int page);

    /**
     * customer_id restricts the contacts to one customer, and page selects the page of results.
     */
    @FormUrlEncoded
    @POST("orders/choose_contact")
    Observable<HttpResult<CommonDataEntity<List<ContactEntity>>>> chooseContact(@Header("Authorization") String authorization,
                                                                                @Field("customer_id") String customer_id,
                                                                                @Field("page") int page);

    /**
     * A paged list, shaped like chooseProgressTemplate.
     */
    @FormUrlEncoded
    @POST("orders/choose_approver")
    Observable<HttpResult<CommonDataEntity<List<GainMembersEntity>>>> chooseApprover(@Header("Authorization") String authorization,
                                                                                     @Field("page") int page);

    /**
     * Loads the order for editing, typed as DocuDetails_p.
     */
    @POST("orders/{id}/for_edit")
    Observable<HttpResult<DocuDetails_p>> editOrder(@Header("Authorization") String authorization,
                                                                    @Path("id") String id);

    /**
     * Loads a copy of the order, using the same response type as editOrder.
     */
    @POST("orders/{id}/copy")
    Observable<HttpResult<DocuDetails_p>> copyOrder(@Header("Authorization") String authorization,
                                                                            @Path("id") String id);

    /**
     * Both path segments come from the caller. For example, id "5" with type "copy" posts to
     * orders/5/copy, the same URL that copyOrder uses.
     */
    @POST("orders/{id}/{type}")
    Observable<HttpResult<DocuDetails_p>> toByType(@Header("Authorization") String authorization, @Path("id") String id,
                                                @Path("type") String type);

    /**
     * Lives under extra_charges, not orders; the id fills the path and no body is sent.
     */
    @POST("extra_charges/{id}/delete")
    Observable<HttpResult> deleteExtraCharges(@Header("Authorization") String authorization, @Path("id") String id);
}
