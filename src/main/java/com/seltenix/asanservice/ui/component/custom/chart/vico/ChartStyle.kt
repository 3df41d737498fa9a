/*
 * Builds a Vico ChartStyle for column and line charts from lists of colours, a fill switch and a
 * line colour, and keeps it across recompositions. The two-list function does the work, and the
 * single-list overload passes one list as both the column and the line colours. Axis labels use a
 * bundled font chosen by the app locale. The axis line and the elevation overlay follow the system
 * dark theme.
 */
package com.seltenix.asanservice.ui.component.custom.chart.vico

import android.graphics.Typeface

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.res.ResourcesCompat

import com.patrykandpatrick.vico.compose.component.shape.shader.color
import com.patrykandpatrick.vico.compose.component.shape.shader.fromBrush
import com.patrykandpatrick.vico.compose.style.ChartStyle
import com.patrykandpatrick.vico.core.DefaultColors
import com.patrykandpatrick.vico.core.chart.layer.LineCartesianLayer
import com.patrykandpatrick.vico.core.component.shape.LineComponent
import com.patrykandpatrick.vico.core.component.shape.Shapes
import com.patrykandpatrick.vico.core.component.shape.shader.DynamicShaders

import com.seltenix.asanservice.R

@Composable
fun rememberChartStyle(
    columnLayerColors: List<Color>,
    lineLayerColors: List<Color>,
    transparentFill: Boolean,
    lineColor: Color = Color(0xFFE48A94),
): ChartStyle {
    val isDarkTheme: Boolean = isSystemInDarkTheme()
    val context = LocalContext.current
    // Because the font is lazy, it is only loaded when the remembered block first reads it, not on
    // every recomposition. The check is a substring test on the comma-joined list of locale tags,
    // so any tag containing "en" selects iransans; otherwise iransansnumber is used.
    val mTypeface by lazy {
        val currentLanguage = AppCompatDelegate.getApplicationLocales().toLanguageTags()
        if (currentLanguage.contains("en"))
            ResourcesCompat.getFont(context, R.font.iransans)
        else {
            ResourcesCompat.getFont(context, R.font.iransansnumber)
        }
    }

    // The colour lists, fill mode, line colour, dark mode and app locale are keys, so a change to
    // any of them builds a new style.
    return remember(
        columnLayerColors,
        lineLayerColors,
        transparentFill,
        lineColor,
        isDarkTheme,
        AppCompatDelegate.getApplicationLocales().toLanguageTags(),
    ) {
        val defaultColors = if (isDarkTheme) DefaultColors.Dark else DefaultColors.Light

        ChartStyle(
            axis = ChartStyle.Axis(
                axisLabelColor = Color.DarkGray,
                axisLabelTypeface = mTypeface ?: Typeface.DEFAULT,
                axisGuidelineColor = Color.LightGray,
                axisLineColor = Color(defaultColors.axisLineColor),
            ),
            columnLayer = ChartStyle.ColumnLayer(
                columns = columnLayerColors.map { color ->
                    LineComponent(
                        color = color.toArgb(),
                        thicknessDp = 8f,
                        shape = Shapes.roundedCornerShape(40),
                    )
                },
            ),
            lineLayer = ChartStyle.LineLayer(
                lines = lineLayerColors.map { color ->
                    LineCartesianLayer.LineSpec(
                        shader = DynamicShaders.color(lineColor),
                        backgroundShader = if (!transparentFill) {
                            // The fill fades from the line's colour at half opacity at the top to
                            // fully transparent at the bottom.
                            DynamicShaders.fromBrush(
                                Brush.verticalGradient(
                                    colors = listOf(
                                        color.copy(alpha = 0.5f),
                                        color.copy(alpha = 0f)
                                    )
                                )
                            )
                        } else {
                            // With transparentFill set, the fill is still a gradient shader, but
                            // both of its stops are transparent, so nothing shows under the line.
                            DynamicShaders.fromBrush(
                                Brush.verticalGradient(
                                    colors = listOf(
                                        Color.Transparent,
                                        Color.Transparent
                                    )
                                )
                            )
                        },
                    )
                },
            ),
            marker = ChartStyle.Marker(),
            elevationOverlayColor = Color(defaultColors.elevationOverlayColor),
        )
    }
}

@Composable
fun rememberChartStyle(
    chartColors: List<Color>,
    transparentFill: Boolean = false,
    lineColor: Color = Color(0xFFE48A94),
): ChartStyle {
    return rememberChartStyle(
        columnLayerColors = chartColors,
        lineLayerColors = chartColors,
        transparentFill = transparentFill,
        lineColor = lineColor,
    )
}
