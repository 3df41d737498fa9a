/*
 * Declares the user data contract for login, registration, profile, sessions, sub-users, wallet
 * and app update checks. The first three calls are plain suspend functions returning an ApiResult.
 * The rest return a Flow whose Response may be null. The error helpers in this package emit null
 * when a flow fails, so collectors should read null as a failed call, not as an empty result. Most
 * calls take the signed-in user's id first, and all filters and paging values are strings.
 */
package com.seltenix.asanservice.data.repository.user

import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.audits.AuditsModel
import com.seltenix.asanservice.data.model.auth.ForgetPassRequest
import com.seltenix.asanservice.data.model.auth.LoginModel
import com.seltenix.asanservice.data.model.auth.LoginRequest
import com.seltenix.asanservice.data.model.auth.RegisterRequest
import com.seltenix.asanservice.data.model.auth.VerifyForgetPassRequest
import com.seltenix.asanservice.data.model.auth.VerifyRegisterRequest
import com.seltenix.asanservice.data.model.commands.CommandsModel
import com.seltenix.asanservice.data.model.profile.ProfileModel
import com.seltenix.asanservice.data.model.sessions.SessionsModel
import com.seltenix.asanservice.data.model.subuser.SubUserModel
import com.seltenix.asanservice.data.model.update.UpdateAppModel
import com.seltenix.asanservice.data.model.users.PerUnitRequest
import com.seltenix.asanservice.data.model.users.UsersAddRequest
import com.seltenix.asanservice.data.model.users.UsersEditRequest
import com.seltenix.asanservice.data.model.users.UsersModel
import com.seltenix.asanservice.data.model.users.UsersResetPasswordRequest
import com.seltenix.asanservice.data.model.users.UsersTransferRequest
import com.seltenix.asanservice.data.model.wallet.ChargeWalletModel
import com.seltenix.asanservice.data.model.wallet.WalletModel
import com.seltenix.asanservice.utils.network.ApiResult
import kotlinx.coroutines.flow.Flow
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body

interface UserRepository {

    /**
     * Login returns an ApiResult rather than a Flow, so its result comes back as one value from a
     * single suspend call with nothing to collect.
     */
    suspend fun loginRequest(loginRequest: LoginRequest): ApiResult<LoginModel>
    suspend fun register(registerRequest: RegisterRequest): ApiResult<ResponseMessage>
    /**
     * This is the second step of registration; it uses the same request type that
     * verifyRegisterRequestFlow in this package sends to the api.
     */
    suspend fun verifyRegisterRequest(verifyRegisterRequest: VerifyRegisterRequest): ApiResult<ResponseMessage>
    /**
     * Takes the session's own id, not the user id that most other calls take.
     */
    suspend fun deleteSessions(idSession:String): Flow<Response<ResponseMessage>?>
    suspend fun getProfile(id:String): Flow<Response<ProfileModel>?>
    /**
     * Profile fields go as a prebuilt RequestBody, so the caller chooses the encoding; the picture
     * is sent on its own as a multipart part through updateImageProfile.
     */
    suspend fun updateProfile(id:String,requestBody: RequestBody): Flow<Response<ResponseMessage>?>
    suspend fun updateImageProfile(id:String,image: MultipartBody.Part): Flow<Response<ResponseMessage>?>
    suspend fun changePassword(id:String,old_password:String,password:String,password_confirmation:String): Flow<Response<ResponseMessage>?>
    suspend fun logout(id:String): Flow<Response<ResponseMessage>?>
    /**
     * Every filter is passed on to the endpoint as given; page and perPage must always be passed as
     * strings.
     */
    suspend fun commands(id:String,from:String,to:String,orderBy:String,orderType:String,page: String, perPage:String,query:String,type:String): Flow<Response<CommandsModel>?>
    /**
     * Same shape as commands, but type comes before the ordering filters and target takes the
     * place of query, so callers that pass arguments by position must keep this order.
     */
    suspend fun audits(id:String,from:String,to:String,type:String,orderBy:String,orderType:String,page: String, perPage:String,target:String): Flow<Response<AuditsModel>?>
    /**
     * Wallet history follows the audits order of filters with dataType last; walletError in this
     * package matches this flow's element type.
     */
    suspend fun wallet(id:String,from:String,to:String,type:String,orderBy:String,orderType:String,page: String,perPage:String,dataType:String): Flow<Response<WalletModel>?>
    /**
     * Amount is a String here and in walletTransfer, so the caller must format and check the
     * number.
     */
    suspend fun chargeWallet(id:String,amount:String): Flow<Response<ChargeWalletModel>?>
    /**
     * Sessions take no type or query filter; the trailing comma after perPage is legal Kotlin.
     */
    suspend fun sessions(id:String,from:String,to:String,orderBy:String,orderType:String, page: String, perPage:String,): Flow<Response<SessionsModel>?>
    suspend fun requestForgetPass(requestForgetPass: ForgetPassRequest): Flow<Response<ResponseMessage>?>
    suspend fun requestVerifyPass(verifyForgetPass: VerifyForgetPassRequest): Flow<Response<ResponseMessage>?>
    suspend fun usersAdd(id:String,body: UsersAddRequest): Flow<Response<ResponseMessage>?>
    /**
     * Users are listed by page and perPage only, with no date or ordering filters.
     */
    suspend fun users(id:String,page:String,perPage:String): Flow<Response<UsersModel>?>
    /**
     * Calls that act on one managed user are keyed by usersId, while listing, adding and subUser
     * are keyed by id.
     */
    suspend fun usersResetPassword(usersId:String,body: UsersResetPasswordRequest): Flow<Response<ResponseMessage>?>
    suspend fun usersDelete(usersId:String): Flow<Response<ResponseMessage>?>
    suspend fun usersEdit(usersId:String,@Body body: UsersEditRequest): Flow<Response<ResponseMessage>?>
    suspend fun subUser(id:String): Flow<Response<SubUserModel>?>
    suspend fun usersTransfer(usersId:String,body: UsersTransferRequest): Flow<Response<ResponseMessage>?>
    /**
     * walletTransferError in this package matches this flow's type and emits null on failure.
     */
    suspend fun walletTransfer(id:String,userId:String,amount:String): Flow<Response<ResponseMessage>?>
    suspend fun perUnitPrice(usersId:String,body: PerUnitRequest): Flow<Response<ResponseMessage>?>
    /**
     * This is the first step of a contact change; the matching verify call below must follow with
     * the code.
     */
    suspend fun requestUpdatePhoneNumber(id:String,mobile:String): Flow<Response<ResponseMessage>?>
    suspend fun requestUpdateEmail(id:String,email:String): Flow<Response<ResponseMessage>?>
    /**
     * Like the matching request calls, these verify calls send the mobile or email again, with the
     * code.
     */
    suspend fun verifyAndUpdatePhoneNumber(id:String,mobile:String,code:String): Flow<Response<ResponseMessage>?>
    suspend fun verifyAndUpdateEmail(id:String,email:String,code:String): Flow<Response<ResponseMessage>?>

    /**
     * This is the only call that takes no arguments; it returns an UpdateAppModel.
     */
    suspend fun isUpdatedApplication(): Flow<Response<UpdateAppModel>?>

}
