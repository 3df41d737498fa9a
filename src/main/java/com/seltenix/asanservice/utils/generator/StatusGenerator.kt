/*
 * Maps a device list entry to a status label by checking fields in a fixed order. A null
 * expired_at gives "expired", and missing data or fix time gives "no_data". After that, an offline
 * status name, ignition explicitly false and zero speed are tested in turn before falling back to
 * "online_moving".
 */
package com.seltenix.asanservice.utils.generator

import com.seltenix.asanservice.data.model.devices_list.ListDevices

object StatusGenerator {

    fun devicesStatus(item: ListDevices): String {
        return if (item.expired_at === null)
            "expired"
        else if (item.data != null) {
            if (item.data.fixed_at != null) {
                if (item.data.status?.name == "offline")
                    "offline"
                else {
                    // A null attributes or a null ignition does not count as parked.
                    if (item.data.attributes != null && item.data.attributes.ignition == false) {
                        "online_parked"
                    } else {
                        if (item.data.speed != null && item.data.speed.toInt() == 0) {
                            "online_idle"
                        } else {
                            if (item.data.speed != null && item.data.speed.toInt() == 0)
                                "offline"
                            else "online_moving"
                        }
                    }
                }
            } else
                "no_data"
        } else
            "no_data"
    }

}
