/*
 * Declares the sign-in, sign-up, password-reset and sign-out calls as suspending Retrofit
 * requests. They post request models and return the raw Response, so callers must check the status
 * and read body() themselves.
 */
package com.seltenix.asanservice.api

import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.auth.ForgetPassRequest
import com.seltenix.asanservice.data.model.auth.LoginModel
import com.seltenix.asanservice.data.model.auth.LoginRequest
import com.seltenix.asanservice.data.model.auth.RegisterRequest
import com.seltenix.asanservice.data.model.auth.VerifyForgetPassRequest
import com.seltenix.asanservice.data.model.auth.VerifyRegisterRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface Auth {

    @POST("auth/login")
    suspend fun login(@Body loginRequest: LoginRequest): Response<LoginModel>

    @POST("auth/register")
    suspend fun register(@Body registerRequest: RegisterRequest): Response<ResponseMessage>

    /**
     * Here the /code suffix is on the request step. For registration it is on verifyRegister's
     * path, so the two flows' paths do not mirror each other.
     */
    @POST("auth/forgot/code")
    suspend fun requestForgetPass(@Body forgetPass: ForgetPassRequest): Response<ResponseMessage>


    @POST("auth/forgot")
    suspend fun verifyForgetPass(@Body verifyForgetPass: VerifyForgetPassRequest): Response<ResponseMessage>


    @POST("auth/register/code")
    suspend fun verifyRegister(@Body registerRequest: VerifyRegisterRequest): Response<ResponseMessage>

    /**
     * Unlike the other calls here, this sits under user/{id}, so it needs the user id rather than
     * credentials.
     */
    @POST("user/{id}/logout")
    suspend fun logout (@Path("id") id: String): Response<ResponseMessage>

}
