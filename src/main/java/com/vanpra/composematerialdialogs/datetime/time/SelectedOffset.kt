/*
 * Immutable holder of a line offset, a selected point's offset and its radius, all zero by
 * default.
 */
package com.vanpra.composematerialdialogs.datetime.time

import androidx.compose.ui.geometry.Offset

@Suppress("MemberVisibilityCanBePrivate")
private data class SelectedOffset(
    val lineOffset: Offset = Offset.Zero,
    val selectedOffset: Offset = Offset.Zero,
    val selectedRadius: Float = 0f
)
