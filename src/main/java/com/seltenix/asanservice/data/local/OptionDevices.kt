package com.seltenix.asanservice.data.local

import com.seltenix.asanservice.utils.calender.CalenderController

/**
 * The subscription option of a device's options sheet, chosen by its expiration: an expired or
 * missing expiration offers renewal ("Renew"), a running subscription the sale or transfer of
 * the device ("SellAndTransfer"). The type is a key of OptionBottomSheetDevices and the title its
 * label, so both always name the same option.
 */
object OptionDevices {

    fun getTypeValue(expiration: String?): String =
        if (CalenderController.expirationDateCheck(expiration.toString())) "Renew" else "SellAndTransfer"

    fun getTitleValue(expiration: String?): String =
        if (CalenderController.expirationDateCheck(expiration.toString())) "تمدید اشتراک" else "فروش و انتقال"
}
