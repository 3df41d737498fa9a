package com.seltenix.asanservice.utils.extension

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import com.seltenix.asanservice.config.direction.AppDirection

/**
 * Lays data out in rows of nColumns cells of equal width inside a LazyColumn. Each row is
 * composed under the layout direction of language ("fa" right to left, "en" left to right); a
 * last row that is not full is padded with empty cells.
 */
fun <T> LazyListScope.gridItems(
    data: List<T>,
    nColumns: Int,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    language: String = "",
    itemContent: @Composable BoxScope.(T) -> Unit,
) {
    val size = data.count()
    val rows = if (size == 0) 0 else 1 + (size - 1) / nColumns
    items(rows) { rowIndex ->
        CompositionLocalProvider(AppDirection.appDirectionLayoutProperty(language)) {
            Row(horizontalArrangement = horizontalArrangement) {
                for (columnIndex in 0 until nColumns) {
                    val itemIndex = rowIndex * nColumns + columnIndex
                    if (itemIndex < size) {
                        Box(
                            modifier = Modifier.weight(1F, fill = true),
                            propagateMinConstraints = true
                        ) {
                            itemContent(data[itemIndex])
                        }
                    } else {
                        Spacer(Modifier.weight(1F, fill = true))
                    }
                }
            }
        }
    }
}
