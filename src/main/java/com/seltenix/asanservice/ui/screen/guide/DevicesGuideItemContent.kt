/*
 * Draws a fixed, hard-coded column of gray bodyMedium texts with a 10dp spacer between each one,
 * and ends with a full-width close button. The button's click handler is a
 * DevicesGuideFinishAction built from the passed GuideActivity and remembered across
 * recompositions, so a click calls finish on that activity. The remembered action is the only
 * state the composable keeps; the texts come from string literals, not resources.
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppText

/**
 * An extension on LazyItemScope, so it can only be called inside a lazy list item. Its children are
 * stacked top to bottom in a Column of its own.
 */
@Composable
internal fun LazyItemScope.DevicesGuideItemContent(activity: GuideActivity) {
    Column {
    // A 10dp spacer comes before each text and after the last, so the gaps are the same
    // everywhere, including above the first text and before the button.
    Spacer(modifier = Modifier.height(10.dp))
    AppText(text = "صفحه دستگاه های شما از بالا به پایین شامل بخش های زیر است:", textColor = Color.Gray, textStyle = MaterialTheme.typography.bodyMedium)
    Spacer(modifier = Modifier.height(10.dp))
    AppText(text = "1-فیلتر لیست دستگاه ها", textColor = Color.Gray, textStyle = MaterialTheme.typography.bodyMedium)
    Spacer(modifier = Modifier.height(10.dp))
    AppText(text = "2-جستجو در لیست دستگاه ها", textColor = Color.Gray, textStyle = MaterialTheme.typography.bodyMedium)
    Spacer(modifier = Modifier.height(10.dp))
    AppText(text = "3-لیست دستگاه ها", textColor = Color.Gray, textStyle = MaterialTheme.typography.bodyMedium)
    Spacer(modifier = Modifier.height(10.dp))
    AppText(text = "4-اضافه کردن دستگاه جدید", textColor = Color.Gray, textStyle = MaterialTheme.typography.bodyMedium)
    Spacer(modifier = Modifier.height(10.dp))
    AppText(text = "توجه : با کلیک روی هر دستگاه به بخش تنظیمات آن دستگاه شامل : خاموش و روشن کردن،ارسال دستورات به صورت سامانه ای و پیامکی،تمدید اشتراک،فروش و انتقال، ویرایش دستگاه،تغییر گروه،اشتراک گذاری موقعیت، پیکربندی اتومات،یادآوری و حذف دستگاه هدایت می شوید", textColor = Color.Gray, textStyle = MaterialTheme.typography.bodyMedium)
    Spacer(modifier = Modifier.height(10.dp))
    // The Box spans the full width and adds 5dp of padding above and below, on top of the 10dp
    // spacer before it.
    Box(modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp)) {
        // The button closes the guide screen
        val onFinish = remember(activity) { DevicesGuideFinishAction(activity) }
        // The button label is black, unlike the gray texts above it.
        AppButton(
            modifier = Modifier.fillMaxWidth().height(48.dp),
            content = {
                Text("بستن این صفحه", color = Color.Black, style = MaterialTheme.typography.bodyMedium)
            },
            onClick = onFinish,
        )
    }
    }
}
