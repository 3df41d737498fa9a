/*
 * Builds a Vico chart marker for Compose from a text label on a rounded, shadowed background, a
 * three-layer round indicator and a dashed guideline, combined in an anonymous MarkerComponent.
 * That component and the surrounding function share the indicator layers: its entry-colour
 * callback recolours the outer and centre layers for each entry it marks. Its insets reserve room
 * above the chart for the label. The component is remembered against the label, indicator and
 * guideline.
 */
package com.seltenix.asanservice.ui.component.custom.chart.vico

import android.graphics.Typeface
import android.text.Layout
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import com.patrykandpatrick.vico.compose.component.overlayingComponent
import com.patrykandpatrick.vico.compose.component.rememberLineComponent
import com.patrykandpatrick.vico.compose.component.rememberShapeComponent
import com.patrykandpatrick.vico.compose.component.rememberTextComponent
import com.patrykandpatrick.vico.compose.dimensions.dimensionsOf
import com.patrykandpatrick.vico.core.chart.dimensions.HorizontalDimensions
import com.patrykandpatrick.vico.core.chart.insets.Insets
import com.patrykandpatrick.vico.core.component.marker.MarkerComponent
import com.patrykandpatrick.vico.core.component.shape.DashedShape
import com.patrykandpatrick.vico.core.component.shape.ShapeComponent
import com.patrykandpatrick.vico.core.component.shape.Shapes
import com.patrykandpatrick.vico.core.component.shape.cornered.Corner
import com.patrykandpatrick.vico.core.component.shape.cornered.MarkerCorneredShape
import com.patrykandpatrick.vico.core.context.MeasureContext
import com.patrykandpatrick.vico.core.extension.copyColor
import com.patrykandpatrick.vico.core.marker.Marker

/**
 * The marker shown over the touched x value: a rounded label with the entries' values above the
 * chart, a round indicator in the entry's colour on each entry and a dashed vertical guideline.
 */
@Composable
fun rememberMarker(): Marker {
    // Keying remember on the theme's surface colour rebuilds the label background when that colour
    // changes.
    val labelBackgroundColor = MaterialTheme.colorScheme.surface
    val labelBackground = remember(labelBackgroundColor) {
        ShapeComponent(labelBackgroundShape, labelBackgroundColor.toArgb())
            .setShadow(
                radius = LABEL_BACKGROUND_SHADOW_RADIUS,
                dy = LABEL_BACKGROUND_SHADOW_DY,
                applyElevationOverlay = true,
            )
    }
    // The label is a single centred line in a monospace face, so every character has the same
    // width.
    val label = rememberTextComponent(
        background = labelBackground,
        lineCount = LABEL_LINE_COUNT,
        padding = labelPadding,
        typeface = Typeface.MONOSPACE,
        textAlignment = Layout.Alignment.ALIGN_CENTER,
    )
    // The innermost dot keeps the surface colour. The centre and outer layers start white and are
    // recoloured per entry in onApplyEntryColor.
    val indicatorInnerComponent = rememberShapeComponent(Shapes.pillShape, MaterialTheme.colorScheme.surface)
    val indicatorCenterComponent = rememberShapeComponent(Shapes.pillShape, Color.White)
    val indicatorOuterComponent = rememberShapeComponent(Shapes.pillShape, Color.White)
    // The outer ring holds the centre disc 10dp in on every side, and the centre disc holds the
    // inner dot a further 5dp in. In a 36dp indicator that leaves 36 - 2×10 = 16dp for the centre
    // disc and 16 - 2×5 = 6dp for the inner dot.
    val indicator = overlayingComponent(
        outer = indicatorOuterComponent,
        inner = overlayingComponent(
            outer = indicatorCenterComponent,
            inner = indicatorInnerComponent,
            innerPaddingAll = indicatorInnerAndCenterComponentPaddingValue,
        ),
        innerPaddingAll = indicatorCenterAndOuterComponentPaddingValue,
    )
    // The guideline is onSurface at 20% alpha, 2dp thick, dashed 8dp on and 4dp off.
    val guideline = rememberLineComponent(
        MaterialTheme.colorScheme.onSurface.copy(GUIDELINE_ALPHA),
        guidelineThickness,
        guidelineShape,
    )
    return remember(label, indicator, guideline) {
        object : MarkerComponent(label, indicator, guideline) {
            init {
                // This is the full size of the outer ring, which the nested paddings are measured
                // inside.
                indicatorSizeDp = INDICATOR_SIZE_DP
                // This runs with each marked entry's colour. The outer ring becomes a 10% alpha
                // halo, and the centre disc takes the full colour plus a shadow of that colour
                // with radius 12.
                onApplyEntryColor = { entryColor ->
                    indicatorOuterComponent.color = entryColor.copyColor(alpha = INDICATOR_OUTER_ALPHA)
                    with(indicatorCenterComponent) {
                        color = entryColor
                        setShadow(radius = INDICATOR_CENTER_COMPONENT_SHADOW_RADIUS, color = entryColor)
                    }
                }
            }

            // Room above the chart for the label, its tick and its shadow.
            override fun getInsets(
                context: MeasureContext,
                outInsets: Insets,
                horizontalDimensions: HorizontalDimensions,
            ) = with(context) {
                // Top inset = label height + tick size + shadow radius × 1.3 − shadow dy, all
                // converted to pixels. The shadow share is 4 × 1.3 − 2 = 3.2dp, because the dy
                // offset moves the shadow down and away from the top.
                outInsets.top = label.getHeight(context) + labelBackgroundShape.tickSizeDp.pixels +
                    LABEL_BACKGROUND_SHADOW_RADIUS.pixels * SHADOW_RADIUS_MULTIPLIER -
                    LABEL_BACKGROUND_SHADOW_DY.pixels
            }
        }
    }
}

/**
 * This radius and this downward offset are used both for the label background's shadow and in the
 * top inset.
 */
private const val LABEL_BACKGROUND_SHADOW_RADIUS = 4f
private const val LABEL_BACKGROUND_SHADOW_DY = 2f
private const val LABEL_LINE_COUNT = 1
private const val GUIDELINE_ALPHA = .2f
/**
 * Size in dp of the whole indicator.
 */
private const val INDICATOR_SIZE_DP = 36f
private const val INDICATOR_OUTER_ALPHA = .1f
private const val INDICATOR_CENTER_COMPONENT_SHADOW_RADIUS = 12f
private const val GUIDELINE_DASH_LENGTH_DP = 8f
private const val GUIDELINE_GAP_LENGTH_DP = 4f
/**
 * Scales the shadow radius's share of the top inset to 1.3 times the radius.
 */
private const val SHADOW_RADIUS_MULTIPLIER = 1.3f

/**
 * The same shape both draws the label background and supplies the tick size in getInsets, so the
 * inset matches what is drawn.
 */
private val labelBackgroundShape = MarkerCorneredShape(Corner.FullyRounded)
private val labelHorizontalPaddingValue = 8.dp
private val labelVerticalPaddingValue = 4.dp
/**
 * 8dp on the left and right, 4dp on the top and bottom around the label text.
 */
private val labelPadding = dimensionsOf(labelHorizontalPaddingValue, labelVerticalPaddingValue)
private val indicatorInnerAndCenterComponentPaddingValue = 5.dp
private val indicatorCenterAndOuterComponentPaddingValue = 10.dp
private val guidelineThickness = 2.dp
private val guidelineShape = DashedShape(Shapes.pillShape, GUIDELINE_DASH_LENGTH_DP, GUIDELINE_GAP_LENGTH_DP)
