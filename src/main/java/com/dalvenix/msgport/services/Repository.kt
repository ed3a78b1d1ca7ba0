/*
 * Passes each request straight to ApiService and returns its Retrofit Response unchanged, so the
 * caller handles HTTP status and body. getPurchaseModel maps to the service's subscribe-page call.
 */
package com.dalvenix.msgport.services

import com.dalvenix.msgport.models.PurchaseModel
import com.dalvenix.msgport.models.ResponseModel
import com.dalvenix.msgport.models.WalkPage

import retrofit2.Response

class Repository (
    private val apiService: ApiService
) {

    suspend fun getWalkPage(lang : String): Response<WalkPage> {
        return  apiService.getWalkPage(lang)
    }

    suspend fun getPurchaseModel(lang: String): Response<PurchaseModel> {
        return apiService.getSubscribePage(lang)
    }

    suspend fun validatePurchase(token: String, productId : String): Response<ResponseModel> {
        return apiService.sendValidationToken(token, productId)
    }

    }
