/*
 * Shows the monitoring-screen guide as nine numbered gray captions, each preceded by a 10dp
 * spacer, followed by a full-width confirmation button. The button's only job is to call finish on
 * the GuideActivity passed in, which closes the guide. Because this is an extension on
 * LazyItemScope, it can only be called from inside a lazy list's item block.
 */
package com.seltenix.asanservice.ui.screen.guide

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppText

/**
 * Guide item content for How to Monitoring feature.
 */
@Composable
fun LazyItemScope.MonitorGuideItem(activity: GuideActivity) {
    Spacer(modifier = Modifier.height(10.dp))
    AppText(text = "1- پیام ها", color = Color.Gray, style = MaterialTheme.typography.bodyMedium)

    Spacer(modifier = Modifier.height(10.dp))
    AppText(text = "2- اعلان ها", color = Color.Gray, style = MaterialTheme.typography.bodyMedium)

    Spacer(modifier = Modifier.height(10.dp))
    // The numbers are typed into each caption string, so adding or removing an entry means
    // renumbering every caption after it by hand.
    AppText(text = "3- تازه سازی(بارگذاری مجدد اطلاعات صفحه)", color = Color.Gray, style = MaterialTheme.typography.bodyMedium)

    Spacer(modifier = Modifier.height(10.dp))
    AppText(text = "4- انتخاب لایه ها و تغییر تم نقشه", color = Color.Gray, style = MaterialTheme.typography.bodyMedium)

    Spacer(modifier = Modifier.height(10.dp))
    AppText(text = "5- بزرگ نمایی و کوچک نمایی نقشه", color = Color.Gray, style = MaterialTheme.typography.bodyMedium)

    Spacer(modifier = Modifier.height(10.dp))
    AppText(text = "6- نمایش حصار های جفرافیایی رسم شده", color = Color.Gray, style = MaterialTheme.typography.bodyMedium)

    Spacer(modifier = Modifier.height(10.dp))
    AppText(text = "7- رسم حصار جغرافیایی", color = Color.Gray, style = MaterialTheme.typography.bodyMedium)

    Spacer(modifier = Modifier.height(10.dp))
    AppText(text = "8- تغییر زوم نقشه برای نمایش تمامی دستگاه های موجود در صفحه", color = Color.Gray, style = MaterialTheme.typography.bodyMedium)

    Spacer(modifier = Modifier.height(10.dp))
    AppText(text = "9- نمایش موقعیت فعلی شما در نقشه", color = Color.Gray, style = MaterialTheme.typography.bodyMedium)

    Spacer(modifier = Modifier.height(10.dp))
    // The 5dp vertical padding spaces the button from the last caption. TopStart alignment has no
    // visible effect because the button fills the Box's full width.
    Box(modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp), contentAlignment = Alignment.TopStart) {
        // Tapping the button calls finish on the hosting activity, which ends the guide screen.
        AppButton(modifier = Modifier.fillMaxWidth().height(48.dp), onClick = { activity.finish() }, content = { AppText("فهمیدم") })
    }
}
