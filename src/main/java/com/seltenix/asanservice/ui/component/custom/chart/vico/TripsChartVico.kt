package com.seltenix.asanservice.ui.component.custom.chart.vico

import android.graphics.Typeface
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.patrykandpatrick.vico.compose.axis.horizontal.rememberBottomAxis
import com.patrykandpatrick.vico.compose.axis.vertical.rememberEndAxis
import com.patrykandpatrick.vico.compose.axis.vertical.rememberStartAxis
import com.patrykandpatrick.vico.compose.chart.CartesianChartHost
import com.patrykandpatrick.vico.compose.chart.rememberCartesianChart
import com.patrykandpatrick.vico.compose.chart.layer.rememberColumnCartesianLayer
import com.patrykandpatrick.vico.compose.chart.layer.rememberLineCartesianLayer
import com.patrykandpatrick.vico.compose.component.rememberShapeComponent
import com.patrykandpatrick.vico.compose.component.rememberTextComponent
import com.patrykandpatrick.vico.compose.dimensions.dimensionsOf
import com.patrykandpatrick.vico.compose.legend.horizontalLegend
import com.patrykandpatrick.vico.compose.legend.legendItem
import com.patrykandpatrick.vico.compose.style.ProvideChartStyle
import com.patrykandpatrick.vico.compose.style.currentChartStyle
import com.patrykandpatrick.vico.core.axis.AxisPosition
import com.patrykandpatrick.vico.core.axis.formatter.AxisValueFormatter
import com.patrykandpatrick.vico.core.component.shape.Shapes
import com.patrykandpatrick.vico.core.legend.HorizontalLegend
import com.patrykandpatrick.vico.core.model.CartesianChartModelProducer
import com.seltenix.asanservice.R

@Composable
fun TripsChartVico(
    modelProducer: CartesianChartModelProducer,
    xDate: List<String>,
    colors: List<Color>
) {
    // X-axis Label Formatter - Map x values to labels from the xDate list
    val formatter = AxisValueFormatter<AxisPosition.Horizontal.Bottom> { value, _, _ ->
        // x value i is the i-th date; an x value past the dates (or an empty list) has no label.
        xDate.getOrNull(value.toInt()) ?: ""
    }

    // MarkerComponent
    val markerComponent = rememberMarker()

    // rememberLegend reads currentChartStyle for its label color, so the legend must be built
    // inside this style block.
    ProvideChartStyle(
        rememberChartStyle(
            chartColors = colors,
        )
    ) {
        // Columns are scaled against the start axis and the line against the end axis, so each
        // series keeps its own Y range.
        CartesianChartHost(
            chart = rememberCartesianChart(
                // Specifies a chart layers that define the appearance, behavior and data range of each chart element.
                // You can have zero or more column layers, zero or more line layers etc.
                rememberColumnCartesianLayer(
                    verticalAxisPosition = AxisPosition.Vertical.Start,
                ),
                rememberLineCartesianLayer(verticalAxisPosition = AxisPosition.Vertical.End),
                // Specifies the Y axis at the right of the chart
                endAxis = rememberEndAxis(),
                // Specifies the Y axis at the left of the chart
                startAxis = rememberStartAxis(),
                // Specifies the X axis of the chart.
                bottomAxis = rememberBottomAxis(
                    valueFormatter = formatter, // Pass the custom formatter
                ),
                // define Legend
                legend = rememberLegend(colors),
            ),
            modelProducer = modelProducer,
            modifier = Modifier.height(300.dp),
            marker = markerComponent,
            runInitialAnimation = true,
        )
    }
}

@Composable
private fun rememberLegend(
    colors: List<Color>,
): HorizontalLegend {

    // One legend item is made per color, so the legend order follows the colors list.
    val items = colors.mapIndexed { index, color ->
        legendItem(
            icon = rememberShapeComponent(Shapes.pillShape, color),
            label = rememberTextComponent(
                color = currentChartStyle.axis.axisLabelColor,
                textSize = legendItemLabelTextSize,
                typeface = Typeface.MONOSPACE,
            ),
            // Only the first two series have a label
            labelText = when (index) {
                // Index 0 is assumed to be the column series (trips) and index 1 the line series
                // (distance). Reordering colors or layers mislabels them.
                0 -> stringResource(id = R.string.trips_count)
                1 -> stringResource(id = R.string.distance_per_km)
                else -> ""
            }
        )
    }

    // The legend is padded only at the top, which separates it from the bottom axis labels.
    return horizontalLegend(
        items = items,
        iconSize = legendItemIconSize,
        iconPadding = legendItemIconPaddingValue,
        spacing = legendItemSpacing,
        padding = legendPadding,
    )
}

/**
 * This is in sp, so the label scales with the user's font size while the dp sizes below do not.
 */
private val legendItemLabelTextSize = 12.sp
private val legendItemIconSize = 8.dp
private val legendItemIconPaddingValue = 5.dp
private val legendItemSpacing = 2.dp
private val legendTopPaddingValue = 8.dp
private val legendPadding =
    dimensionsOf(top = legendTopPaddingValue)
