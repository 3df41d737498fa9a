/*
 * Retries the failed load of the paged reminder list by calling LazyPagingItems.retry, for use as
 * a click handler.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.paging.compose.LazyPagingItems

import com.seltenix.asanservice.data.model.device_reminders.DeviceReminderData

internal class RetryPagingAction(
    private val lazyPagingItems: LazyPagingItems<DeviceReminderData>
) : () -> Unit {
  override fun invoke() {
    lazyPagingItems.retry()
  }
}
