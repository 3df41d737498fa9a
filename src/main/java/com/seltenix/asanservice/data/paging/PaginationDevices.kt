/*
 * Loads device records for Paging 3 one page at a time from the device-list API and turns each DTO
 * into a DevicesData entity. load requests the page named by the key, starting at 1, with the
 * filter and sort values fixed by the constructor. It derives the previous and next keys from the
 * page number and the reported last page, then maps the body's data list through toEntityList and
 * toEntity. Every failure comes back as a LoadResult.Error with a localized message instead of
 * being thrown. getRefreshKey picks the page to reload after invalidation.
 */
package com.seltenix.asanservice.data.paging

import android.content.Context
import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.seltenix.asanservice.R
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.data.model.devices.DevicesDataDto
import com.seltenix.asanservice.utils.json.JsonConverter
import java.io.IOException

/**
 * Filters stay fixed for the life of an instance, so other filters need a new source; the page
 * argument is never sent to the API, because load uses its own key instead.
 */
class PaginationDevices(
    private val context: Context,
    private val api: ApiService,
    private val id: String,
    private val query: String? = null,
    private val orderBy: String?=null,
    private val orderType: String?=null,
    private val page: String?=null,
    private val perPage:String?=null,
    private val deviceTypeName: String?=null,
    private val activationType: String?=null,
    private val expirationType:String?=null,
    private val include: String?=null,
    private val icon: String?=null,
    private val dateType: String?=null,
    private val fromDate: String?=null,
    private val toDate: String?=null
): PagingSource<Int, DevicesData>() {

    /**
     * Rebuilds the key of the page nearest the anchor from its neighbours: prevKey 2 gives 3, or
     * on the first page nextKey 2 gives 1; with no anchor it returns null, and load then starts at
     * page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, DevicesData>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            anchorPage?.prevKey?.plus(1)
                ?: anchorPage?.nextKey?.minus(1)
        }
    }

    /**
     * Returns false when the member is absent, since get yields null and asBoolean then throws, or
     * when the value cannot be read as a boolean.
     */
    private fun castSafe(jsonObject: JsonObject, value: String): Boolean{
        return try{
            jsonObject.get(value).asBoolean
        }catch (_: Throwable){
            false
        }
    }

    /**
     * The notification map gets one key per alert name of the device type, so a device type with
     * no alerts yields an empty map whatever the settings hold.
     */
    private fun toEntity(dto: DevicesDataDto): DevicesData {

        val notificationMap = mutableMapOf<String, Boolean>()

        val alerts = dto.deviceType?.alerts ?: listOf()

        if(dto.notificationSettings != null) {
            // Re-parses the settings from their string form; if that text is not a JSON object,
            // the exception reaches load's general catch and the whole page fails.
            val json = dto.notificationSettings.toString()
            val newObject = JsonParser.parseString(json).asJsonObject

            alerts.forEach { v ->
                notificationMap[v] = castSafe(newObject, v)
            }
        }else{
            // Without settings, every alert is reported as off.
            alerts.forEach { v ->
                notificationMap[v] = false
            }
        }

        // A missing id becomes 0.
        return DevicesData(
            id = dto.id ?: 0,
            name = dto.name,
            icon = dto.icon,
            imei = dto.imei,
            remarks = dto.remarks,
            serial = dto.serial,
            mobile = dto.mobile,
            expiration = dto.expiration,
            activatedAt = dto.activatedAt,
            expiredAt = dto.expiredAt,
            createdAt = dto.createdAt,
            updatedAt = dto.updatedAt,
            deviceType = dto.deviceType,
            serviceType = dto.serviceType,
            user = dto.user,
            group = dto.group,
            data = dto.data,
            geofences = dto.geofences,
            notificationSettings = notificationMap
        )
    }
    private fun toEntityList(dtoList: ArrayList<DevicesDataDto>): List<DevicesData>{
        return dtoList.map { e ->
            toEntity(e)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, DevicesData> {

        return try {
            // The initial load has no key, so it asks for page 1.
            val position = params.key ?: 1


            val response = api.getDevices(
                id = id,
                query = query,
                orderBy = orderBy,
                orderType = orderType,
                page = position.toString(),
                perPage = perPage,
                deviceTypeName = deviceTypeName,
                activationType = activationType,
                expirationType = expirationType,
                include = include,
                icon = icon,
                dateType = dateType,
                from = fromDate,
                to = toDate
            )

            // For position 3 with lastPage 5, prevKey is 2 and nextKey is 4; at position 5, or
            // when lastPage is missing and falls back to position, nextKey is null.
            val prevKey = if (position == 1) null else position - 1
            // No next key on the last page, so loading stops there.
            val nextKey = if (position < (response.body()?.result?.lastPage ?: position)) position + 1 else null

            Log.i("SPEEECIALASHKDASKHDASJ", "REQ0")
            Log.i("SPEEECIALASHKDASKHDASJ", "Page:"+position)
            val model = response.body()

            val totalData = model?.result?.total ?: 0
            val dataCode = response.code()
            val dataSize = model?.result?.data?.size

            Log.i("PaginationDevices", "TotalSize:"+totalData+" & Page:"+position+" & Code="+dataCode+" & DataSize:"+dataSize+" & fromDate:"+fromDate+" & toDate:"+toDate+" ")

            // Only an exact 200 counts as success, so other 2xx codes drop to the error-body
            // branch.
            if (response.isSuccessful && response.code() == 200) {

                // A non-empty data list is the only case that produces a page.
                if (model?.result?.data?.isNotEmpty()  == true) {
                    LoadResult.Page(
                        toEntityList(model.result.data!!),
                        prevKey,
                        nextKey
                    )
                } else if (model?.result?.total == 0 ){
                    // A reported total of 0 becomes an error carrying the empty-list text, so the
                    // list UI shows emptiness through its error state.
                    LoadResult.Error(
                        Throwable(StringResource.updateResources(context).resources.getString(R.string.empty_list))
                    )
                }else{
                    // An empty or missing data list with a nonzero or missing total ends here with
                    // an empty message.
                    LoadResult.Error(
                        Throwable("")
                    )
                }
            } else {
                // Takes the message the server put in the error body, if it can be converted.
                val e = response.errorBody()?.let { body ->
                    JsonConverter.jsonStringConvertToResponseMessage(body.string())
                }
                if (e != null) {
                    LoadResult.Error(
                        Throwable(e.message)
                    )
                } else {
                    // With no error body, or one that converts to null, the generic
                    // processing-error text is used.
                    LoadResult.Error(
                        Throwable(StringResource.updateResources(context).resources.getString(R.string.data_processing_error))
                    )
                }

            }
        } catch (e: IOException){
            // Network and I/O failures map to the server-connection message.
            LoadResult.Error(
                Throwable(StringResource.updateResources(context).resources.getString(R.string.server_connection_error))
            )
        } catch (e: Exception){
            // Any other exception, including parse failures from toEntity, is logged and then
            // reported with the same connection message.
            Log.i("PaginationDevices", e.toString())
            Log.i("PaginationDevices", "ERROR")
            LoadResult.Error(
                Throwable(StringResource.updateResources(context).resources.getString(R.string.server_connection_error))
            )
        }

    }


}
