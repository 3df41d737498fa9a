package com.seltenix.asanservice.ui.theme

// The code imports these theme values in lower case (RoundedCorner20Dp in upper case); each name
// here is the same value as its declaration. They stand in their own file because a getter such
// as getAppNewUiPrimaryColor() would clash with the declaration's in AppColorKt.
val appNewUiPrimaryColor = AppNewUiPrimaryColor
val appNewUiBackgroundColor = AppNewUiBackgroundColor
val appNewUiGrayColor = AppNewUiGrayColor
val appNewUiGrayColor2 = AppNewUiGrayColor2
val appNewUiGrayColor3 = AppNewUiGrayColor3
val appNewUiGrayColor4 = AppNewUiGrayColor4
val appNewUiIconColor = AppNewUiIconColor
val appNewUiIconColor2 = AppNewUiIconColor2
val appPrimaryLightColor = AppPrimaryLightColor
val appSecondaryLightColor = AppSecondaryLightColor
val appColorSuccessSnackBar = AppColorSuccessSnackBar
val appColorErrorSnackBar = AppColorErrorSnackBar
val appColorGray0 = AppColorGray0
val red700 = Red700
val appInfoDialogColor = AppInfoDialogColor
val gradientBrushAppBar = GradientBrushAppBar
val RoundedCorner20Dp = roundedCorner20Dp
