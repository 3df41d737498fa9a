/*
 * Implements the remote side of UserRepository by turning each ApiService call into either an
 * ApiResult or a cold Flow of Retrofit responses. The registration, verification and login calls
 * hand a one-shot flow to ApiResultHandle.handleFlowApi together with the injected application
 * Context. Every other single-request method wraps its call in a flow that emits the Response, or
 * logs the exception and emits null in its place. Because these flows are cold, no request is sent
 * when the suspend method returns; it is sent each time a collector starts, so collecting the same
 * flow twice calls the server twice. getProfile alone repeats its request in an endless loop, and
 * the getPagination methods build Paging library pagers that share PAGE_SIZE and give the Context,
 * the api and the filter arguments to a new paging source each time the pager asks for one.
 */
package com.seltenix.asanservice.data.repository.user

import android.content.Context
import android.util.Log
import androidx.annotation.WorkerThread
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.audits.AuditsData
import com.seltenix.asanservice.data.model.audits.AuditsModel
import com.seltenix.asanservice.data.model.auth.ForgetPassRequest
import com.seltenix.asanservice.data.model.auth.LoginModel
import com.seltenix.asanservice.data.model.auth.LoginRequest
import com.seltenix.asanservice.data.model.auth.RegisterRequest
import com.seltenix.asanservice.data.model.auth.VerifyForgetPassRequest
import com.seltenix.asanservice.data.model.auth.VerifyRegisterRequest
import com.seltenix.asanservice.data.model.commands.CommandsData
import com.seltenix.asanservice.data.model.commands.CommandsModel
import com.seltenix.asanservice.data.model.profile.ProfileModel
import com.seltenix.asanservice.data.model.sessions.SessionsData
import com.seltenix.asanservice.data.model.sessions.SessionsModel
import com.seltenix.asanservice.data.model.subuser.SubUserModel
import com.seltenix.asanservice.data.model.update.UpdateAppModel
import com.seltenix.asanservice.data.model.users.PerUnitRequest
import com.seltenix.asanservice.data.model.users.UsersAddRequest
import com.seltenix.asanservice.data.model.users.UsersData
import com.seltenix.asanservice.data.model.users.UsersEditRequest
import com.seltenix.asanservice.data.model.users.UsersModel
import com.seltenix.asanservice.data.model.users.UsersResetPasswordRequest
import com.seltenix.asanservice.data.model.users.UsersTransferRequest
import com.seltenix.asanservice.data.model.wallet.ChargeWalletModel
import com.seltenix.asanservice.data.model.wallet.WalletData
import com.seltenix.asanservice.data.model.wallet.WalletModel
import com.seltenix.asanservice.data.paging.PaginationAudits
import com.seltenix.asanservice.data.paging.PaginationCommands
import com.seltenix.asanservice.data.paging.PaginationSessions
import com.seltenix.asanservice.data.paging.PaginationUsers
import com.seltenix.asanservice.data.paging.PaginationWallet
import com.seltenix.asanservice.utils.network.ApiResult
import com.seltenix.asanservice.utils.network.ApiResultHandle
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response

/**
 * Hilt supplies the application Context rather than an Activity one, so keeping it in this object
 * does not hold a screen alive. Both the Context and the api are shared by every request and every
 * paging source created below, and api is a public property, so callers can also reach ApiService
 * directly.
 */
class RemoteUserRepository @Inject constructor(@ApplicationContext private val context: Context, val api: ApiService) : UserRepository {

    /**
     * The result comes from handleFlowApi, which receives the Context and a lambda; the lambda
     * only builds a flow, and the verifyRegister request is sent whenever that flow is collected,
     * emitting exactly one response.
     */
    override suspend fun verifyRegisterRequest(request: VerifyRegisterRequest): ApiResult<ResponseMessage> {
            return ApiResultHandle.handleFlowApi(context) {
                flow {
                    // There is no try/catch here, unlike the flow methods further down: an
                    // exception thrown by verifyRegister propagates out of the flow into whatever
                    // handling handleFlowApi applies.
                    emit(api.verifyRegister(request))
                }
            }
    }

    /**
     * Same shape as verifyRegisterRequest: one emission of the register response, with any
     * exception left to handleFlowApi rather than turned into null here.
     */
    override suspend fun register(registerRequest: RegisterRequest): ApiResult<ResponseMessage> {
        return ApiResultHandle.handleFlowApi(context) {
            flow {
                emit(api.register(registerRequest))
            }
        }
    }

    /**
     * The login result reaches the caller as an ApiResult<LoginModel>, so a failed login surfaces
     * through that ApiResult and never as a null response.
     */
    override suspend fun loginRequest(request: LoginRequest): ApiResult<LoginModel> {
        return ApiResultHandle.handleFlowApi(context) {
            flow {
                emit(api.login(request))
            }
        }

    }

    /**
     * Same body as loginRequest but without override, so it is reachable only through a
     * RemoteUserRepository reference and not through UserRepository; a change made to one login
     * path does not carry over to the other.
     */
    suspend fun loginRequest2(request: LoginRequest): ApiResult<LoginModel> {
        return ApiResultHandle.handleFlowApi(context) {
            flow {
                emit(api.login(request))
            }
        }

    }

    /**
     * Returns the raw Retrofit Response, or null when the call threw. With a Response return type
     * an HTTP error status does not throw, so a 4xx or 5xx still arrives as a non-null Response
     * whose isSuccessful is false; collectors must check for null and for the status.
     */
    override suspend fun requestForgetPass(request: ForgetPassRequest): Flow<Response<ResponseMessage>?> {
        // The builder is cold: nothing is sent until collection starts, and each new collector
        // repeats the request.
        return flow {
            // The inner try covers exceptions from the request itself, and the outer catch after
            // the builder covers anything else thrown upstream; both end with a null emission, so
            // a failed request reaches the collector as null rather than as an exception.
            try {
                val response = api.requestForgetPass(request)
                emit(response)
            } catch (e: IOException) {
                // IOException covers transport failures such as no connection or a timeout; it is
                // matched before the general Exception branch, which differs only in the printed
                // text.
                println("Network error occurred: ${e.message}")
                // message.toString() on a null message gives the text "null", so an exception
                // without a message is still logged, as that word.
                Log.i("requestForgetPass",e.message.toString())
                emit(null) // Emit null if a network issue occurs
            } catch (e: Exception) {
                println("Unexpected error occurred: ${e.message}")
                Log.i("requestForgetPass",e.message.toString())
                emit(null) // Emit null for unexpected exceptions
            }
        }.catch { emit(null) }
    }

    /**
     * Mirror of requestForgetPass for the verification request: one response or one null per
     * collection, logged under the requestVerifyPass tag.
     */
    override suspend fun requestVerifyPass(verifyForgetPass: VerifyForgetPassRequest): Flow<Response<ResponseMessage>?> {
        return flow {
            try {
                val response = api.verifyForgetPass(verifyForgetPass)
                emit(response)
            } catch (e: IOException) {
                println("Network error occurred: ${e.message}")
                Log.i("requestVerifyPass",e.message.toString())
                emit(null) // Emit null if a network issue occurs
            } catch (e: Exception) {
                println("Unexpected error occurred: ${e.message}")
                Log.i("requestVerifyPass",e.message.toString())
                emit(null) // Emit null for unexpected exceptions
            }
        }.catch { emit(null) }
    }

    // Remote calls exposed as flows, with error logging and a retry loop for profile loading.

    override suspend fun getProfile(id: String): Flow<Response<ProfileModel>?> = flow {

        // Polling loop: the flow never completes on its own and emits the profile response or null
        // about every 30 seconds plus the request time; with a 1-second request, requests start
        // near 0 s, 31 s and 62 s. The collector must cancel collection to stop it. An exception
        // escaping the loop reaches the outer catch, which emits one null and completes the flow,
        // so polling then stops for good.
        while (true) {
            try {
                // A failed request does not break the loop: the catch branches emit null and the
                // next attempt still follows the delay, so a collector may see null and then a
                // valid response.
                emit(api.getProfile(id))
            } catch (e: IOException) {
                println("Network error occurred: ${e.message}")
                Log.i("getProfile", e.message.toString())
                emit(null)
            } catch (e: Exception) {
                println("Unexpected error occurred: ${e.message}")
                // Concatenating to the nullable message gives "null.." when the exception has no
                // message.
                Log.i("getProfile", e.message+"..")
                emit(null)
            }
            // The delay sits outside the try, so cancelling collection while it waits leaves the
            // loop instead of being turned into a null emission.
            delay(30000) // 30 seconds
        }
    }.catch { emit(null) }

    /**
     * Sends the prepared RequestBody for this id and emits the response once; the caller builds
     * the body, so its fields and content type are settled before this method runs.
     */
    override suspend fun updateProfile(
        id: String,
        requestBody: RequestBody,
    ): Flow<Response<ResponseMessage>?> = flow {

        try {
            val res = api.updateProfile(id, requestBody)
            // This marker is logged only when updateProfile returned without throwing, just before
            // the response is emitted; the same tag and text also appear in other update methods,
            // so the marker alone does not show which call succeeded.
            Log.i("JSONTESTIDNOTIFIC", "2")
            emit(res)

        } catch (e: IOException) {
            println("Network error occurred: ${e.message}")
            Log.i("updateProfile", e.message.toString())
            emit(null)
        } catch (e: Exception) {
            println("Unexpected error occurred: ${e.message}")
            Log.i("updateProfile", e.message.toString())
            emit(null)
        }
    }.catch { emit(null) }

    /**
     * Pairs with verifyAndUpdatePhoneNumber, which takes the same id and mobile plus a code. Each
     * is a separate one-shot request and this class keeps no state linking them, so the caller
     * must pass the same values to both.
     */
    override suspend fun requestUpdatePhoneNumber(
        id: String,
        mobile: String,
    ): Flow<Response<ResponseMessage>?> = flow {

        try {
            val res = api.requestUpdatePhoneNumber(id, mobile)
            Log.i("JSONTESTIDNOTIFIC", "2")
            emit(res)

        } catch (e: IOException) {
            println("Network error occurred: ${e.message}")
            Log.i("requestUpdatePhoneNumber", e.message.toString())
            emit(null)
        } catch (e: Exception) {
            println("Unexpected error occurred: ${e.message}")
            Log.i("requestUpdatePhoneNumber", e.message.toString())
            emit(null)
        }
    }.catch { emit(null) }

    /**
     * Success and failure are both logged under this method's own tag; the fixed "2" message marks
     * the success path.
     */
    override suspend fun verifyAndUpdatePhoneNumber(
        id: String,
        mobile: String,
        code: String,
    ): Flow<Response<ResponseMessage>?> = flow {

        try {
            val res = api.verifyAndUpdatePhoneNumber(id, mobile, code)
            Log.i("verifyAndUpdatePhoneNumber", "2")
            emit(res)

        } catch (e: IOException) {
            Log.i("verifyAndUpdatePhoneNumber", e.message.toString())
            println("Network error occurred: ${e.message}")
            emit(null)
        } catch (e: Exception) {
            Log.i("verifyAndUpdatePhoneNumber", e.message.toString())
            println("Unexpected error occurred: ${e.message}")
            emit(null)
        }
    }.catch { emit(null) }

    // Flow-returning requests for updating an email, verifying an email change, uploading
    // a profile image and changing a password, each with its error handling.

    override suspend fun requestUpdateEmail( id: String, email: String ): Flow<Response<ResponseMessage>?> = flow {
        // Same pairing as the phone methods: verifyAndUpdateEmail takes this id and email plus a
        // code, and nothing here remembers the email between the two calls.
        try {
            val response = api.requestUpdateEmail( id, email )
            Log.i("JSONTESTIDNOTIFIC","2")
            emit(response)
        } catch (e: IOException) {
            println("Network error occurred: ${e.message}")
            Log.i("requestUpdateEmail", e.message.toString())
            emit(null)
        } catch (e: Exception) {
            println("Unexpected error occurred: ${e.message}")
            Log.i("requestUpdateEmail", e.message.toString())
            emit(null)
        }
    }.catch { emit(null) }

    override suspend fun verifyAndUpdateEmail(
        id: String,
        email: String,
        code: String
    ): Flow<Response<ResponseMessage>?> = flow {
        try {
            // The explicit Response type means a change to the api return type fails to compile
            // here instead of silently changing what the flow emits.
            val response: Response<ResponseMessage> = api.verifyAndUpdateEmail( id, email, code )
            Log.i("JSONTESTIDNOTIFIC","2")
            emit(response)
        } catch (e: IOException) {
            println("Network error occurred: ${e.message}")
            Log.i("verifyAndUpdateEmail", e.message.toString())
            emit(null)
        } catch (e: Exception) {
            Log.i("verifyAndUpdateEmail", e.message.toString())
            println("Unexpected error occurred: ${e.message}")
            emit(null)
        }
    }.catch { emit(null) }

    /**
     * Uploads one multipart part for this id; the caller must build the part, including its form
     * field name and media type, as it is passed to the api as given.
     */
    override suspend fun updateImageProfile(
        id: String,
        image: MultipartBody.Part
    ): Flow<Response<ResponseMessage>?> = flow {
        try {
            val response: Response<ResponseMessage> = api.updateImageProfile( id, image )
            emit(response)
        } catch ( e: IOException ) {
            Log.i("updateImageProfile", e.message.toString())
            println("Network error occurred: ${e.message}")
            emit(null)
        } catch (e: Exception) {
            Log.i("updateImageProfile", e.message.toString())
            println("Unexpected error occurred: ${e.message}")
            emit(null)
        }
    }.catch { emit(null) }

    /**
     * The three password strings go to the api in the order old, new, confirmation; nothing here
     * compares password with password_confirmation, so a mismatch is not caught before the request
     * is sent.
     */
    override suspend fun changePassword(
        id: String,
        old_password: String,
        password: String,
        password_confirmation: String
    ): Flow<Response<ResponseMessage>?> = flow {
        try {
            val response: Response<ResponseMessage> = api.changePassword( id, old_password, password, password_confirmation )
            emit(response)
        } catch ( e: IOException ) {
            Log.i("changePassword", e.message.toString())
            println("Network error occurred: ${e.message}")
            emit(null)
        } catch (e: Exception) {
            Log.i("changePassword", e.message.toString())
            println("Unexpected error occurred: ${e.message}")
            emit(null)
        }
    }.catch { emit(null) }


    /**
     * Sends the logout request for this id and emits its response; this class holds no session or
     * token state, so nothing local is cleared here.
     */
    override suspend fun logout(id: String): Flow<Response<ResponseMessage>?> = flow{
        try {
            val response = api.logout(id)
            emit(response)
        } catch (e: IOException) {
            Log.i("logout", e.message.toString())
            println("Network error occurred: ${e.message}")
            emit(null) // Return null in case of error
        } catch (e: Exception) {
            Log.i("logout", e.message.toString())
            println("Unexpected error occurred: ${e.message}")
            emit(null) // Return null in case of error
        }
    }.catch { emit(null) }

    /**
     * All nine filters are strings passed to api.wallet in this order, including page and perPage,
     * so one collection yields a single page of wallet data; getPaginationWallet below is the
     * paged form for scrolling lists.
     */
    override suspend fun wallet(
        id: String,
        from : String,
        to : String,
        type : String,
        orderBy: String,
        orderType: String,
        page : String,
        perPage : String,
        dataType : String
    ): Flow<Response<WalletModel>?> =flow{
        try {
            val response = api.wallet(id, from, to, type, orderBy, orderType, page, perPage, dataType)
            emit(response)

        } catch (e: IOException) {
            Log.i("wallet", e.message.toString())
            println("Network error occurred: ${e.message}")
            emit(null) // Return null in case of error
        } catch (e: Exception) {
            Log.i("wallet", e.message.toString())
            println("Unexpected error occurred: ${e.message}")
            emit(null) // Return null in case of error
        }

    }.catch { emit(null) }

    /**
     * The amount is a string and is neither parsed nor checked here, so a value such as "abc"
     * still reaches the api; the result is a ChargeWalletModel response or null.
     */
    override suspend fun chargeWallet(
        id: String,
        amount : String
    ): Flow<Response<ChargeWalletModel>?> = flow{
        try {
            val response = api.chargeWallet(id, amount)
            emit(response)

        } catch (e: IOException) {
            Log.i("chargeWallet", e.message.toString())
            println("Network error occurred: ${e.message}")
            emit(null) // Return null in case of error
        } catch (e: Exception) {
            Log.i("chargeWallet", e.message.toString())
            println("Unexpected error occurred: ${e.message}")
            emit(null) // Return null in case of error
        }
    }.catch { emit(null) }

    /**
     * One-shot audits page with the same filter order as wallet, but with target as the last
     * filter in place of dataType; getPaginationAudits wraps the same filters for paging.
     */
    override suspend fun audits(
        id: String,
        from : String,
        to : String,
        type : String,
        orderBy: String,
        orderType: String,
        page: String,
        perPage : String,
        target: String
    ): Flow<Response<AuditsModel>?> = flow{
        try {
            val response = api.audits(id, from, to, type, orderBy, orderType, page, perPage, target)
            emit(response)

        } catch (e: IOException) {
            Log.i("audits", e.message.toString())
            println("Network error occurred: ${e.message}")
            emit(null) // Return null in case of error
        } catch (e: Exception) {
            Log.i("audits", e.message.toString())
            println("Unexpected error occurred: ${e.message}")
            emit(null) // Return null in case of error
        }
    }.catch { emit(null) }

    // Session, command and sub-user requests, each wrapped in a flow that emits the
    // response, or logs a failure and emits null.

    override suspend fun sessions(
        id: String,
        from: String,
        to: String,
        orderBy: String,
        orderType: String,
        page: String,
        perPage: String
    ) = flow {
        // The return type is inferred from this builder: the api response type made nullable by
        // emit(null). Named arguments keep the adjacent from/to and orderBy/orderType strings from
        // being swapped, since they all share the String type.
        try {
            // Make the network request
            val response = api.sessions(
                id = id,
                from = from,
                to = to,
                orderBy = orderBy,
                orderType = orderType,
                page = page,
                perPage = perPage
            )
            // Emit the successful response
            emit(response)
        } catch (e: IOException) {
            Log.i("sessions", e.message.toString())
            println("Network error occurred: ${e.message}")
            emit(null) // Emit null or handle it further down in your UI layer
        } catch (e: Exception) {
            Log.i("sessions", e.message.toString())
            println("Unexpected error occurred: ${e.message}")
            emit(null) // Emit null
        }
    }.catch { emit(null) } // Catch errors

    /**
     * Deletes by session id rather than the user id that sessions uses; the result is one response
     * or one null.
     */
    override suspend fun deleteSessions(idSession: String) = flow {
        try {
            // Make the network request
            val response = api.deleteSessions(idSession = idSession)
            // Emit the successful response
            emit(response)
        } catch (e: IOException) {
            Log.i("deleteSessions", e.message.toString())
            println("Network error occurred: ${e.message}")
            emit(null) // Emit null or handle it further down in your UI layer
        } catch (e: Exception) {
            Log.i("deleteSessions", e.message.toString())
            println("Unexpected error occurred: ${e.message}")
            emit(null) // Emit null
        }
    }.catch { emit(null) } // Catch errors

    /**
     * Same filters as sessions plus query and type, all passed by name, so their order here does
     * not have to match the api's parameter order.
     */
    override suspend fun commands(
        id: String,
        from: String,
        to: String,
        orderBy: String,
        orderType: String,
        page: String,
        perPage: String,
        query: String,
        type: String,
    ) = flow {
        try {
            val response = api.commands(
                id = id,
                from = from,
                to = to,
                orderBy = orderBy,
                orderType = orderType,
                page = page,
                perPage = perPage,
                query = query,
                type = type,
            )
            emit(response)
        } catch (e: IOException) {
            Log.i("commands", e.message.toString())
            println("Network error occurred: ${e.message}")
            emit(null)
        } catch (e: Exception) {
            Log.i("commands", e.message.toString())
            println("Unexpected error occurred: ${e.message}")
            emit(null)
        }
    }.catch { emit(null) }

    /**
     * Single request for this id's sub-user data, with the same rule as the other flows: one
     * response, or null when the call throws.
     */
    override suspend fun subUser(id: String) = flow {
        try {
            val response = api.subUser(id = id)
            emit(response)
        } catch (e: IOException) {
            Log.i("subUser", e.message.toString())
            println("Network error occurred: ${e.message}")
            emit(null)
        } catch (e: Exception) {
            Log.i("subUser", e.message.toString())
            println("Unexpected error occurred: ${e.message}")
            emit(null)
        }
    }.catch { emit(null) }


    @WorkerThread
    override suspend fun walletTransfer(
        id: String,
        userId: String,
        amount: String
    ): Flow<Response<ResponseMessage>?> {
        return  flow{
            try {
                emit(api.walletTransfer(id, userId, amount))
            } catch (e: IOException) {
                Log.i("walletTransfer",e.message.toString())
                // also hands the possibly null message to println, so the output equals printing
                // the message directly, with "null" for a missing one.
                e.message.also { println("Network error occurred: $it") }
                emit(null)
            } catch (e: Exception) {
                Log.i("walletTransfer",e.message.toString())
                e.message.also { println("Unexpected error occurred: $it") }
                emit(null)
            }
        }.catch { emit(null) }
    }

    /**
     * Edits the user given by usersId with the request body as passed; no fields are checked or
     * filled in here.
     */
    @WorkerThread
    override suspend fun usersEdit(
        usersId: String,
        body: UsersEditRequest
    ): Flow<Response<ResponseMessage>?> {
        return  flow{
            try {
                emit(api.usersEdit(usersId, body))
            } catch (e: IOException) {
                Log.i("usersEdit",e.message.toString())
                e.message.also { println("Network error occurred: $it") }
                emit(null)
            } catch (e: Exception) {
                Log.i("usersEdit",e.message.toString())
                e.message.also { println("Unexpected error occurred: $it") }
                emit(null)
            }
        }.catch { emit(null) }
    }

    /**
     * Failures of this transfer are logged under the usersEdit tag, not a usersTransfer one, so a
     * log filter on usersEdit shows entries from both methods.
     */
    @WorkerThread
    override suspend fun usersTransfer(
        usersId: String,
        body: UsersTransferRequest
    ): Flow<Response<ResponseMessage>?> {
        return  flow{
            try {
                emit(api.usersTransfer(usersId, body))
            } catch (e: IOException) {
                Log.i("usersEdit",e.message.toString())
                e.message.also { println("Network error occurred: $it") }
                emit(null)
            } catch (e: Exception) {
                Log.i("usersEdit",e.message.toString())
                e.message.also { println("Unexpected error occurred: $it") }
                emit(null)
            }
        }.catch { emit(null) }
    }

    /**
     * Resets the password of the user given by usersId with the supplied body, following the
     * usersEdit pattern of one response or one null.
     */
    @WorkerThread
    override suspend fun usersResetPassword(
        usersId: String,
        body: UsersResetPasswordRequest
    ): Flow<Response<ResponseMessage>?> {
        return  flow{
            try {
                emit(api.usersResetPassword(usersId, body))
            } catch (e: IOException) {
                Log.i("usersResetPassword",e.message.toString())
                e.message.also { println("Network error occurred: $it") }
                emit(null)
            } catch (e: Exception) {
                Log.i("usersResetPassword",e.message.toString())
                e.message.also { println("Unexpected error occurred: $it") }
                emit(null)
            }
        }.catch { emit(null) }
    }

    // Remote calls that return flows of responses; on a failed call the flow emits null.

    override suspend fun perUnitPrice(usersId: String, body: PerUnitRequest): Flow<Response<ResponseMessage>?> {
        // Differs from the methods above in its outer catch, which only prints and emits nothing.
        // An exception escaping the builder therefore ends the flow with no value at all, and a
        // collector waiting with first() gets NoSuchElementException instead of null.
        return flow {
            try {
                val response = api.perUnitPrice(usersId, body)
                emit(response)
            } catch (e: IOException) {
                Log.i("perUnitPrice", e.message.toString())
                println("Network error occurred: ${e.message}")
                emit(null)
            } catch (e: Exception) {
                Log.i("perUnitPrice", e.message.toString())
                println("Unexpected error occurred: ${e.message}")
                emit(null)
            }
        }.catch {
            println("Error occurred in upstream: ${it.message}")
        }
    }

    /**
     * Same catch rule as perUnitPrice: request exceptions become null, but anything that reaches
     * the outer catch completes the flow empty.
     */
    override suspend fun usersDelete(usersId: String): Flow<Response<ResponseMessage>?> {
        return flow {
            try {
                val response = api.usersDelete(usersId)
                emit(response)
            } catch (e: IOException) {
                Log.i("usersDelete", e.message.toString())
                println("Network error occurred: ${e.message}")
                emit(null)
            } catch (e: Exception) {
                Log.i("usersDelete", e.message.toString())
                println("Unexpected error occurred: ${e.message}")
                emit(null)
            }
        }.catch {
            println("Error occurred in upstream: ${it.message}")
        }
    }

    /**
     * page and per_page are passed by name to match the ApiService parameter names; this yields
     * one page of users, while getPaginationUsers adds query, ordering, role and include filters
     * for paged lists.
     */
    override suspend fun users(id: String, page: String, perPage: String): Flow<Response<UsersModel>?> {
        return flow {
            try {
                val response = api.users(id, page = page, per_page = perPage)
            	emit(response)
            } catch (e: IOException) {
                Log.i("users", e.message.toString())
                println("Network error occurred: ${e.message}")
                emit(null)
            } catch (e: Exception) {
                Log.i("users", e.message.toString())
                println("Unexpected error occurred: ${e.message}")
                emit(null)
            }
        }.catch {
            println("Error occurred in upstream: ${it.message}")
        }
    }

    /**
     * Adds a user under this id with the given body; an error reaching the outer catch ends the
     * flow empty, as in users.
     */
    override suspend fun usersAdd(id: String, body: UsersAddRequest): Flow<Response<ResponseMessage>?> {
        return flow {
            try {
                val response = api.usersAdd(id, body)
            	emit(response)
            } catch (e: IOException) {
                Log.i("usersAdd", e.message.toString())
                println("Network error occurred: ${e.message}")
                emit(null)
            } catch (e: Exception) {
                Log.i("usersAdd", e.message.toString())
                println("Unexpected error occurred: ${e.message}")
                emit(null)
            }
        }.catch {
            println("Error occurred in upstream: ${it.message}")
        }
    }

    /**
     * Takes no arguments, so every collection sends the same request. Failures are logged under
     * two tags and emit null, and unlike the four methods above, its outer catch also emits null.
     */
    override suspend fun isUpdatedApplication(): Flow<Response<UpdateAppModel>?> {
        return flow {
            try {
                emit(api.isUpdatedApplication())
            } catch (e: IOException) {
                Log.i("isUpdatedApplication", e.message.toString())
                Log.i("UPDATEDAPPLICATIONTEST", e.message.toString())
                println("Network error occurred: ${e.message}")
                emit(null)
            } catch (e: Exception) {
                Log.i("isUpdatedApplication", e.message.toString())
                Log.i("UPDATEDAPPLICATIONTEST", e.message.toString())
                println("Unexpected error occurred: ${e.message}")
                emit(null)
            }
        }.catch { e ->
            // This catches any errors that are not already caught in the try-catch block
            emit(null)
        }
    }

    /**
     * Returns a cold PagingData flow. The pagingSourceFactory lambda is called whenever the pager
     * needs a fresh source, such as after an invalidation, and every source it builds gets the
     * same captured filters.
     */
    fun getPaginationWallet(
        id: String,
        from: String?,
        to: String?,
        type: String?,
        orderBy: String?,
        orderType: String?,
        page: String?,
        perPage: String?,
        dataType: String?
    ): Flow<PagingData<WalletData>> {
        // Config shared by all five pagers: a pageSize of PAGE_SIZE (25), a first load size of 1,
        // a next load when access comes within 1 item of the loaded edge, and placeholders on. How
        // the requested load size relates to the page and perPage arguments is up to the paging
        // source.
        return Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                prefetchDistance = 1,
                enablePlaceholders = true,
                initialLoadSize = 1
            ),
            pagingSourceFactory = {
                PaginationWallet(
                    context,
                    api,
                    id,
                    from,
                    to,
                    type,
                    orderBy,
                    orderType,
                    page,
                    perPage,
                    dataType,
                )
            }
        ).flow.catch { }
    }

    /**
     * Audits counterpart of getPaginationWallet, with target in place of dataType as the last
     * filter; the arguments reach PaginationAudits by position, so reordering parameters here must
     * be matched there.
     */
    fun getPaginationAudits(
        id: String,
        from: String?,
        to: String?,
        type: String?,
        orderBy: String?,
        orderType: String?,
        page: String?,
        perPage: String?,
        target: String?
    ): Flow<PagingData<AuditsData>> {
        // The empty catch swallows upstream errors: the PagingData flow then completes without
        // notice, nothing is logged here, and the list stops receiving updates.
        return Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                prefetchDistance = 1,
                enablePlaceholders = true,
                initialLoadSize = 1
            ),
            pagingSourceFactory = {
                PaginationAudits(
                    context,
                    api,
                    id,
                    from,
                    to,
                    type,
                    orderBy,
                    orderType,
                    page,
                    perPage,
                    target
                )
            }
        ).flow.catch { }
    }

    /**
     * The sessions pager takes seven filters and no type; nullable filters are passed on as given,
     * so a null reaches PaginationSessions unchanged.
     */
    fun getPaginationSessions(
        id: String,
        from: String?,
        to: String?,
        orderBy: String?,
        orderType: String?,
        page: String?,
        perPage: String?
    ): Flow<PagingData<SessionsData>> {
        return Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                prefetchDistance = 1,
                enablePlaceholders = true,
                initialLoadSize = 1
            ),
            pagingSourceFactory = {
                PaginationSessions(
                    context,
                    api,
                    id,
                    from,
                    to,
                    orderBy,
                    orderType,
                    page,
                    perPage
                )
            }
        ).flow.catch { }
    }

    /**
     * Adds query and type after the session-style filters, in the same order as commands, and
     * passes them by position to PaginationCommands.
     */
    fun getPaginationCommands(
        id: String,
        from: String?,
        to: String?,
        orderBy: String?,
        orderType: String?,
        page: String?,
        perPage: String?,
        query: String?,
        type: String?
    ): Flow<PagingData<CommandsData>> {
        return Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                prefetchDistance = 1,
                enablePlaceholders = true,
                initialLoadSize = 1
            ),
            pagingSourceFactory = {
                PaginationCommands(
                    context,
                    api,
                    id,
                    from,
                    to,
                    orderBy,
                    orderType,
                    page,
                    perPage,
                    query,
                    type
                )
            }
        ).flow.catch { }
    }

    /**
     * The users pager has no date range; it filters by query, role and include, and its filter set
     * differs from users(), which sends only page and perPage.
     */
    fun getPaginationUsers(
        id: String,
        query: String?,
        orderBy: String?,
        orderType: String?,
        page: String?,
        perPage: String?,
        role: String?,
        include: String?
    ): Flow<PagingData<UsersData>> {
        return Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                prefetchDistance = 1,
                enablePlaceholders = true,
                initialLoadSize = 1
            ),
            pagingSourceFactory = {
                PaginationUsers(
                    context,
                    api,
                    id,
                    query,
                    orderBy,
                    orderType,
                    page,
                    perPage,
                    role,
                    include
                )
            }
        ).flow.catch { }
    }

    /**
     * PAGE_SIZE feeds the pageSize of every pager in this class, so changing it changes each paged
     * list at once, while initialLoadSize stays 1.
     */
    companion object {
        private const val PAGE_SIZE = 25
    }
}
