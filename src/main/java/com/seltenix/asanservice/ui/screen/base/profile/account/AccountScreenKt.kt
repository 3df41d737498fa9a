package com.seltenix.asanservice.ui.screen.base.profile.account

import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CameraEnhance
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import android.graphics.Bitmap
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.seltenix.asanservice.ui.component.common.AppImageProfile
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState

// Profile picture with crop and picker launchers, followed by the name texts.
@Composable
private fun UploadProfileImage(
    model: ProfileFragmentViewModel,
    state: ProfileUiState
) {

    // These values are held with remember, not saved state. After the screen is recreated they are
    // null again, and the avatar falls back to the profile's avatar_url.
    val uploadedImageUri = remember {
        mutableStateOf<Uri?>(null)
    }

    val context = LocalContext.current
    val bitmap = remember {
        mutableStateOf<Bitmap?>(null)
    }

    // The application context is used so the callbacks and the upload do not keep a reference to
    // the Activity.
    val appContext = context.applicationContext


    // Only a successful crop changes anything; the upload and the local preview both use the
    // cropped image's URI.
    val imageCropLauncher = rememberLauncherForActivityResult(
        contract = CropImageContract()
    ) { result ->
        if (result.isSuccessful) {
            uploadedImageUri.value = result.uriContent
            if (uploadedImageUri.value != null) {
                uploadedImageUri.value = result.uriContent
                // The upload is requested before the preview is decoded, so a decode failure below
                // does not cancel it.
                model.uploadImage(appContext, uploadedImageUri.value)
                // Devices before API 28 have no ImageDecoder
                if (Build.VERSION.SDK_INT < 28) {
                    bitmap.value = MediaStore.Images.Media.getBitmap(
                        appContext.contentResolver,
                        uploadedImageUri.value
                    )

                } else {
                    // The non-null assertion holds because of the null check above.
                    val source = ImageDecoder
                        .createSource(
                            appContext.contentResolver,
                            uploadedImageUri.value!!
                        )
                    bitmap.value = ImageDecoder.decodeBitmap(source)

                }


            }
        } else {
            result.error
        }
    }

    val imagePickerLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
            Log.i("SAHKDBJHSADSAKD", uri.toString())
            // This empties the whole app cache directory before each crop. It runs on every picker
            // result, including a cancelled pick where uri is null.
            appContext.cacheDir.deleteRecursively()
            imageCropLauncher.launch(
                CropImageContractOptions(
                    uri,
                    cropImageOptions = CropImageOptions(
                        fixAspectRatio = true,
                        aspectRatioX = 1,
                        aspectRatioY = 1
                    )
                )
            )

        }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Box(
            modifier = Modifier
                .size(80.dp)
                .clip(CircleShape)
                .clickable {
                    // ImageOnly keeps videos out of the picker.
                    imagePickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                },
            contentAlignment = Alignment.BottomCenter
        ) {
            AppImageProfile(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(
                        CircleShape
                    ),
                imageUri = if (uploadedImageUri.value == null || bitmap.value == null) state.profileResult?.avatar_url else bitmap.value
            )
            // This translucent 30dp strip sits at the bottom of the circle because the parent uses
            // BottomCenter alignment.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(30.dp)
                    .background(
                        Color.Black.copy(0.5f)
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    modifier = Modifier.size(18.dp),
                    imageVector = Icons.Rounded.CameraEnhance,
                    contentDescription = "",
                    tint = Color.White
                )
            }
        }
        Spacer(modifier = Modifier.width(10.dp))
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                text = state.name.value,
                modifier = Modifier,
                textStyle = MaterialTheme.typography.titleLarge,
                color = Color.DarkGray,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = Modifier.height(5.dp))
            AppText(
                text = state.userName.value,
                modifier = Modifier,
                textStyle = MaterialTheme.typography.titleSmall,
                color = Color.Gray,
            )
        }
    }
}
