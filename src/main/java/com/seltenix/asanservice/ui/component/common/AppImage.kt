/*
 * Shows a profile picture loaded asynchronously by Coil, cropped to fill its bounds, with the
 * bundled placeholder drawable shown while loading and used as the data itself when no image is
 * given.
 */
package com.seltenix.asanservice.ui.component.common

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.seltenix.asanservice.R

@Composable
fun AppImageProfile(
    modifier: Modifier?,
    image: Any?,
) {

    val context = LocalContext.current
    val request = ImageRequest.Builder(context)
        .data(image ?: R.drawable.placeholder) // Fallback to local resource if image is null
        .crossfade(true)
        .build()
    // The circle clip applies only when modifier is null; any passed modifier replaces it
    // entirely.
    AsyncImage(
        model = request,
        contentDescription = "profile",
        modifier = modifier?: Modifier.clip(CircleShape),
        placeholder = painterResource(R.drawable.placeholder),
        contentScale = ContentScale.Crop
    )
}
