package com.seltenix.asanservice.ui.screen.base.history.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.DateAndTimePickerComponent
import com.seltenix.asanservice.ui.component.common.AppDropDownMenuDevicesGroup
import com.seltenix.asanservice.ui.screen.base.history.HistoryScreenUiState
import com.seltenix.asanservice.ui.screen.base.history.HistoryScreenViewModel
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor2

/*
📌**هدف‌های اصلی:**
- نمایش کامپوننت‌های مربوط به انتخاب گروه، بازه زمانی، استان، پلاک، و سایر موارد.
- ارائه یک شیت پایینی دو مرحله‌ای برای مدیریت دقیق‌تر داده‌ها.

---

📌**ساختار و ویژگی‌ها:**
- **مدیریت وضعیت:** استفاده از `SheetState` برای مدیریت حالت‌های باز و بسته شدن شیت.
- **مقیاس‌پذیری:** امکان بسط محتوا به شیت‌های دوم و سوم.
- **طراحی منعطف:** هر حالت از شیت با `indexBottomSheet` تعریف می‌شود.
- **رجوع به عقب:** قابلیت بازگشت از شیت‌های ثانویه به شیت اصلی.

---

📌**مسئولیت‌ها:**
- ارائه کامپوننت‌های مختلف برای مدیریت تاریخچه دستگاه‌ها.
- نمایش کامپوننت‌های ثانویه (دستگاه، جزئیات زمانی، یا سایر...) به طور شرطی.
- توزیع داده‌ها بین شیت‌ها و مدیریت نحوه نمایش آن‌ها.

---

📌**کاربرد:**
- پشتیبانی از انعطاف‌پذیری در انتخاب پارامترهای مربوط به تاریخچه دستگاه‌ها.
- بهبود تجربه کاربر با ارائه شیت‌های چندگانه برای انجام عملیات انتخاب و فیلتر.
- کاهش پیچیدگی صفحه اصلی از طریق جداسازی محتواهای انتخاب در شیت‌های جداگانه.
*/

@Composable
private fun DeviceSelected(
    state: HistoryScreenUiState,
    model: HistoryScreenViewModel
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // The callback supplies name before id, and they are handed to the view model as id then
        // name, so keep that order when changing either side.
        AppDropDownMenuDevicesGroup(
            defaultValue = state.defaultDevicesText,
            listItem = state.listGroupDevices,
            textColor = appNewUiGrayColor2,
            leadingIconColor = Color.DarkGray,
            defaultIconColor = Color.Gray,
            supportingText = stringResource(id = R.string.selecting_device),
            onClickRefreshButton = {
                model.clearDeviceSelected()
            },
            fillDeviceIdAndName = { name, id ->
               model.fillDeviceIdAndName(id,name)
            },
        )
    }
}

/**
 * Picker for the start of the history range; every pick is sent to fillFromDate, and the field
 * opens on the current fromDate.
 */
@Composable
private fun StartTimeSelected(
    state: HistoryScreenUiState,
    model: HistoryScreenViewModel
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // کامپونت انتخاب تاریخ و زمان
        Box(
            modifier = Modifier
                .padding(vertical = 4.dp)
                .clip(RoundedCornerShape(20.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // fromDate is passed as it stands, with no fallback for a missing value.
            DateAndTimePickerComponent(
                defaultValue = state.fromDate,
                background = Color.Gray,
                labelColor = Color.Gray,
                textsColor = appNewUiGrayColor2,
                placeholderColor = Color.Gray,
                labelText = stringResource(R.string.from_date),
                fillDate = { text ->
                    model.fillFromDate(text)
                }
            )
        }
    }
}


/**
 * Picker for the end of the history range; every pick is sent to fillToDate, so the start and end
 * values stay in separate state fields.
 */
@Composable
private fun EndTimeSelected(
    model: HistoryScreenViewModel
) {

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {

        // کامپونت انتخاب تاریخ و زمان
        Box(
            modifier = Modifier
                .padding(4.dp)
                .clip(RoundedCornerShape(20.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // Reads toDate from the view model's own state because no UI state is passed in; a
            // null end date shows as empty text rather than failing.
            DateAndTimePickerComponent(
                defaultValue = model.state.toDate.orEmpty(),
                background = Color.Gray,
                labelColor = Color.Gray,
                textsColor = appNewUiGrayColor2,
                placeholderColor = Color.Gray,
                labelSize = 0,
                textSize = 0L,
                roundedCorner = 0L,
                strokeSize = 0L,
                labelText = stringResource(R.string.from_date),
                fillDate = { text ->
                    model.fillToDate(text)
                }
            )
        }
    }
}
