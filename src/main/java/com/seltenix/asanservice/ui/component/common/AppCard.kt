/*
 * Two card wrappers over Material3 Card with white defaults. AppCard is clickable, passes its
 * colours and elevation through, and gives its content a column scope. AppCardList takes no click,
 * has a shape parameter that defaults to the theme's 20dp rounding, and wraps its content in a
 * padded Box.
 */
package com.seltenix.asanservice.ui.component.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp

/**
 * A clickable card; contentColor is the colour its content draws in when the content sets none.
 */
@Composable
fun AppCard(
    modifier: Modifier = Modifier,
    containerColor: Color = Color.White,
    contentColor: Color = Color.Black,
    elevation: Dp = 2.dp,
    onClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // This is the clickable Card overload. Only the default elevation is overridden; pressed and
    // other states keep Material's values.
    Card(
        onClick = onClick,
        modifier = modifier,
        colors = CardDefaults.cardColors(
            containerColor = containerColor,
            contentColor = contentColor
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = elevation),
        content = content
    )
}

/**
 * A flat card for one row of a list, its content inset by 10dp.
 */
@Composable
fun AppCardList(
    modifier: Modifier = Modifier,
    containerColor: Color = Color.White,
    roundedCornerShape: RoundedCornerShape = roundedCorner20Dp,
    mainContent: @Composable () -> Unit,
) {
    // This Card has no onClick, so the row takes no clicks itself; clicks can only come through
    // the modifier.
    Card(
        modifier = modifier,
        shape = roundedCornerShape,
        colors = CardDefaults.cardColors(containerColor = containerColor)
    ) {
        // The padding is inside the card, so the container colour also fills the 10dp border
        // around the content.
        Box(modifier = Modifier.padding(10.dp)) {
            mainContent()
        }
    }
}
