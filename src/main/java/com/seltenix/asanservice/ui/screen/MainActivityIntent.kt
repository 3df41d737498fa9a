package com.seltenix.asanservice.ui.screen

import android.content.Context
import android.content.Intent

/**
 * The intent that opens MainActivity, the class named by its name: MainActivity comes into the
 * build after the start and sign-in screens that open it. Once it is in, this is
 * Intent(context, MainActivity::class.java).
 */
fun mainActivityIntent(context: Context): Intent =
    Intent().setClassName(context, "com.seltenix.asanservice.ui.screen.MainActivity")
