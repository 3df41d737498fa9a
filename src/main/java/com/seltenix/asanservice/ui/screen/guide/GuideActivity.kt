package com.seltenix.asanservice.ui.screen.guide

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier
import com.seltenix.asanservice.ui.theme.AppNewUiBackgroundColor
import com.seltenix.asanservice.ui.theme.MainApplicationTheme

/**
 * Shows one of four guide screens, chosen once in onCreate from the "type" intent extra.
 */
class GuideActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Callers must put the guide type under the key "type". An absent extra reads as null.
        val guideType = intent.getStringExtra("type")
        // Content is drawn behind the system bars, so the Scaffold's navigationBarsPadding keeps
        // it clear of the navigation bar.
        enableEdgeToEdge()
        setContent {
            MainApplicationTheme {
                Scaffold(
                    modifier = Modifier
                        .fillMaxSize()
                        .navigationBarsPadding(),
                    containerColor = AppNewUiBackgroundColor
                ) { innerPadding ->
                    // Any unknown or missing guide type falls back to the profile guide
                    when (guideType) {
                        "monitor" -> MonitorGuideComponent()
                        "history" -> HistoryGuideComponent()
                        "devices" -> DevicesGuideComponent()
                        else -> ProfileGuideComponent()
                    }
                }
            }
        }
    }
}
