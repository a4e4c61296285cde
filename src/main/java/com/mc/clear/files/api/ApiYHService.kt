/*
 * Declares the Retrofit endpoints as suspend functions. The first three return ApiYHResult, so
 * callers unwrap them with apiData. getAstroFortune posts form fields built from its map and
 * returns its bean directly, without that wrapper.
 */
package com.mc.clear.files.api

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import com.mc.clean.files.bean.AgreementYHConfig
import com.mc.clean.files.bean.FeedYHbackBean
import com.mc.clean.files.bean.UpdateYHBean
import com.mc.clean.files.bean.UpdateYHRequest
import com.mc.clean.files.ui.constellation.AstroFortuneBean

interface ApiYHService {

    @POST("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getAgreementConfig(): ApiYHResult<List<AgreementYHConfig>>

    @POST("ntyyap/agmbrv/feedback/add.json")
    suspend fun getFeedResult(@Body feedback: FeedYHbackBean): ApiYHResult<String>

    @POST("ntyyap/agmbrv/configInfo/list.json")
    suspend fun getUpdate(@Body updateYHRequest: UpdateYHRequest): ApiYHResult<UpdateYHBean>

    /**
     * Each map entry is sent as one form field.
     */
    @FormUrlEncoded
    @POST("astro/fortune")
    suspend fun getAstroFortune(
        @FieldMap params: Map<String, @JvmSuppressWildcards Any?>
    ): AstroFortuneBean

}
