/*
 * Copies the image behind a content Uri into an app-private file, wraps it as a multipart form
 * part named "file", and hands it to upload.
 */
package com.seltenix.asanservice.ui.screen.base.profile

import android.content.Context
import android.net.Uri
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

fun ProfileFragmentViewModel.uploadImage(uri: Uri?, context: Context) {
    try {
        Log.i("uploadImage", uri.toString())
        val inputStream = context.contentResolver.openInputStream(uri!!)
        // Every call writes the same image.png, replacing the previous copy.
        val file = File(context.filesDir, "image.png")
        // Without a stream the file is left as it is and still uploaded
        inputStream?.use { input ->
            FileOutputStream(file).use { output ->
                input.copyTo(output)
            }
        }
        val requestBody = file.asRequestBody("image/*".toMediaTypeOrNull())
        val multipartBody = MultipartBody.Part.createFormData("file", file.name, requestBody)
        upload(multipartBody)
    } catch (e: Exception) {
        // Any exception, including one from a null uri or from upload, is only printed and is not
        // reported to the view model.
        e.printStackTrace()
    }
}
