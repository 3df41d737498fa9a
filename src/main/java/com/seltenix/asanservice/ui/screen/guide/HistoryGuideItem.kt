/*
 * Builds a list item of numbered gray help steps for searching a vehicle's history over a date
 * range, followed by a full-width button that closes the given GuideActivity. The returned lambda
 * is meant to be used as item content in a lazy list.
 */
package com.seltenix.asanservice.ui.screen.guide

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppText

/**
 * Returns the content lambda instead of drawing directly, so a caller can pass it to a
 * LazyItemScope item; activity is captured and used only by the close button.
 */
internal fun historyGuideItem(activity: GuideActivity): @Composable (LazyItemScope.() -> Unit) = {
    Column {
    // Every step gets the same 10dp gap before it, so the first step also sits 10dp below the top.
    Spacer(modifier = Modifier.height(10.dp))
    AppText(
        text = "1- وسیله نقلیه مورد نظر را انتخاب کنید",
        color = Color.Gray,
        style = MaterialTheme.typography.bodyMedium
    )
    Spacer(modifier = Modifier.height(10.dp))
    // The 7-day range limit appears only as text for the user; nothing here checks it.
    AppText(
        text = "2و3- بازه زمانی مورد نظر(شروع و پایان) را انتخاب کنید ( بازه زمانی نمی تواند بیشتر از 7 روز باشد)",
        color = Color.Gray,
        style = MaterialTheme.typography.bodyMedium
    )
    Spacer(modifier = Modifier.height(10.dp))
    AppText(
        text = "4- به جای انتخاب بازه زمانی از طریق تقویم می توانید از گزینه های امروز،دیروز،هفته گذشته استفاده کنید",
        color = Color.Gray,
        style = MaterialTheme.typography.bodyMedium
    )
    Spacer(modifier = Modifier.height(10.dp))
    AppText(
        text = "5- بعد از انتخاب دستگاه و بازه زمانی برای نمایش نتایج روی دکمه جستجو کلیک کنید",
        color = Color.Gray,
        style = MaterialTheme.typography.bodyMedium
    )
    Spacer(modifier = Modifier.height(10.dp))
    AppText(
        text = "6- برای پاک سازی فیلتر ها و انتخاب مجدد دستگاه و بازه زمانی روی دکمه پاک کردن کلیک کنید",
        color = Color.Gray,
        style = MaterialTheme.typography.bodyMedium
    )
    Spacer(modifier = Modifier.height(10.dp))
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp), contentAlignment = Alignment.TopStart
    ) {
        // remember keyed on activity keeps one click lambda across recompositions and makes a new
        // one only when a different activity is passed.
        AppButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp), onClick = remember(activity) { { activity.finish() } },
            content = ComposableSingletonsGuideActivity.historyGuideCloseLabel
        )
    }
    }
}
