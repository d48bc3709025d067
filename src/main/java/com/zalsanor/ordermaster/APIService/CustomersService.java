/*
 * Declares the Retrofit endpoints for customer lists, settlement options, and creating customers
 * and contacts. Each call carries the caller's Authorization header.
 */
package com.zalsanor.ordermaster.APIService;

import com.zalsanor.ordermaster.entity.ContactEntity;
import com.zalsanor.ordermaster.entity.CustomListBean;
import com.zalsanor.ordermaster.entity.CustomerEntity;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.SettlementEntity;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface CustomersService {

    /**
     * Posts to customers/list with only a page number.
     */
    @FormUrlEncoded
    @POST("customers/list")
    Observable<HttpResult<CustomListBean>> getCustomers(@Header("Authorization") String authorization,
                                                        @Field("page") int page);

    /**
     * Uses the same URL as getCustomers; the only difference is the extra query field.
     */
    @FormUrlEncoded
    @POST("customers/list")
    Observable<HttpResult<CustomListBean>> searchCustomers(@Header("Authorization") String authorization,
                                                           @Field("query") String query,
                                                           @Field("page") int page);

    @POST("customers/settlement")
    Observable<HttpResult<SettlementEntity>> getSettlement(@Header("Authorization") String authorization);

    @FormUrlEncoded
    @POST("customers")
    Observable<HttpResult<CustomerEntity>> addCustomers(@Header("Authorization") String authorization,
                                                                  @FieldMap Map<String, String> options);

    /**
     * Works the same way as addCustomers, but posts to contacts and types the response as
     * ContactEntity.
     */
    @FormUrlEncoded
    @POST("contacts")
    Observable<HttpResult<ContactEntity>> addContact(@Header("Authorization") String authorization,
                                                     @FieldMap Map<String, String> options);

}
