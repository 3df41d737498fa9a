/*
 * Shared dp sizes for Compose layouts in three groups: padding, spacer and elevation values. Each
 * name carries its size in dp, and several groups repeat the same sizes.
 */
import androidx.compose.ui.unit.dp

val padding25 = 25.dp
val padding22 = 22.dp
val padding20 = 20.dp
val padding18 = 18.dp
val padding16 = 16.dp
val padding15 = 15.dp
val padding14 = 14.dp
val padding12 = 12.dp
val padding10 = 10.dp
val padding8 = 8.dp
val padding7 = 7.dp
val padding6 = 6.dp
val padding5 = 5.dp
val padding4 = 4.dp
val padding3 = 3.dp
val padding2 = 2.dp
val padding1 = 1.dp
val padding0 = 0.dp




val spacer40 = 40.dp
val spacer20 = 20.dp
val spacer10 = 10.dp
val spacer5 = 5.dp
val spacer4 = 4.dp
val spacer2 = 2.dp



/**
 * Elevation values go up in steps of 2 dp, from 2 to 20.
 */
val elevation2 = 2.dp
val elevation4 = 4.dp
val elevation6 = 6.dp
val elevation8 = 8.dp
val elevation10 = 10.dp
val elevation12 = 12.dp
val elevation14 = 14.dp
val elevation16 = 16.dp
val elevation18 = 18.dp
val elevation20 = 20.dp
