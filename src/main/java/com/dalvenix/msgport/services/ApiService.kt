/*
 * Declares the backend GET endpoints as suspending Retrofit calls: walkthrough and subscription
 * page content for a language, and verification of a purchase token for a product.
 */
package com.dalvenix.msgport.services

import com.dalvenix.msgport.models.PurchaseModel
import com.dalvenix.msgport.models.ResponseModel
import com.dalvenix.msgport.models.WalkPage
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {

    /**
     * Response keeps HTTP errors as values, while transport failures such as the interceptor's
     * IOException are thrown.
     */
    @GET("walkPage.php")
    suspend fun getWalkPage(@Query("lang")lang: String): Response<WalkPage>

    @GET("subscribePage.php")
    suspend fun getSubscribePage(@Query("lang")lang: String): Response<PurchaseModel>

    @GET("verify/googleVerify.php")
    suspend fun sendValidationToken(@Query("token")token: String, @Query("productId")productId: String): Response<ResponseModel>

}
