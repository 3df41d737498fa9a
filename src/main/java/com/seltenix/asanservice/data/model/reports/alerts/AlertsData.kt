package com.seltenix.asanservice.data.model.reports.alerts

import com.seltenix.asanservice.data.model.communication.notifications.NotificationsData

/**
 * One row of the alerts report, which reads the same user/{id}/alerts list as the notifications
 * screen.
 */
typealias AlertsData = NotificationsData
