package com.seltenix.asanservice.data.repository.user

import android.util.Log
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.audits.AuditsModel
import com.seltenix.asanservice.data.model.wallet.ChargeWalletModel
import com.seltenix.asanservice.data.model.wallet.WalletModel
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import retrofit2.Response

/**
 * Each call returns a flow that emits a single value: the Retrofit Response, or null when the call
 * throws. A non-success HTTP status still arrives as a Response, so callers must check it as well
 * as null.
 */
class RemoteUserRepository(
    private val api: ApiService
)  : UserRepository
{

    // The trailing catch turns any exception that escapes the builder into a null emission, so
    // collectors never see an exception from here.
    override suspend fun logout(id: String): Flow<Response<ResponseMessage?>?> = flow{
        try {
            val response = api.logout(id)
            emit(response)
        } catch (e: IOException) {
            // toString() on a null message logs the text "null" instead of throwing.
            Log.i("logout", e.message.toString())
            println("Network error occurred: ${e.message}")
            emit(null) // Return null in case of error
        } catch (e: Exception) {
            Log.i("logout", e.message.toString())
            println("Unexpected error occurred: ${e.message}")
            emit(null) // Return null in case of error
        }
    }.catch { emit(null) }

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
    ): Flow<Response<WalletModel?>?> =flow{
        try {
            // Arguments pass through unchanged and in this order, so the ApiService parameter
            // order must match.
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

    override suspend fun chargeWallet(
        id: String,
        amount : String
    ): Flow<Response<ChargeWalletModel?>?> = flow{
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
    ): Flow<Response<AuditsModel?>?> = flow{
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

}
