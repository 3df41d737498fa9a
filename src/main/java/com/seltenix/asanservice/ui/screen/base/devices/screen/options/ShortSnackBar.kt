package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * The option lists' one-line snackbar: data's message on a light tint of color. index counts
 * snackbars shown one above the other; each lies 8 dp higher than the one before.
 */
@Composable
fun ShortSnackBar(color: Color, data: SnackbarData, index: Int) {
    Snackbar(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = (8 + index * 8).dp)
            .background(color = color.copy(alpha = 0.12f), shape = RoundedCornerShape(5.dp)),
    ) {
        Text(
            style = MaterialTheme.typography.labelSmall,
            text = data.message,
            color = Color.Black,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
    }
}
