/*
 * Shows one of four help screens inside a single activity, picked by the string extra "type" that
 * is read once in onCreate. Each screen draws a fixed-height illustration and then stacks a
 * one-item lazy list over it in the same Box. The activity passes itself to the item content by
 * casting LocalContext, so these composables only work when GuideActivity hosts them directly.
 */
package com.seltenix.asanservice.ui.screen.guide

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.theme.AppNewUiBackgroundColor
import com.seltenix.asanservice.ui.theme.MainApplicationTheme

/**
 * Hosts the guide screens; the screen is chosen at creation, and a new choice needs a new launch
 * with a different extra.
 */
class GuideActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getStringExtra gives null when the extra is absent, and null reaches the else branch of
        // the when below.
        val guideType = intent.getStringExtra("type")
        // Edge-to-edge is turned on before setContent; navigationBarsPadding on the Scaffold then
        // keeps its content clear of the navigation bar.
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

/**
 * Monitor help: a 500dp illustration 30dp below the top, with MonitorGuideItem drawn over it.
 */
@Composable
private fun MonitorGuideComponent() {
    val context = LocalContext.current
    // The cast throws ClassCastException if the composition's context is anything other than a
    // GuideActivity, such as a preview or a wrapped context.
    val activity = context as GuideActivity

    // The Column and the second Box are both children of this Box, so the later Box with the list
    // is drawn on top of the image rather than below it.
    Box(modifier = Modifier
        .fillMaxSize()
        .padding(horizontal = 12.dp), contentAlignment = Alignment.TopStart) {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Spacer(Modifier.height(30.dp))
            // The fixed 500dp height bounds the image, because fillMaxSize on the Image fills this
            // Box and not the screen.
            Box(modifier = Modifier.height(500.dp)) {
                // FillBounds stretches the drawable to the full width and the 500dp height, so its
                // aspect ratio can change; the devices and profile screens keep the Image default,
                // which fits the drawable inside the box without distortion.
                Image(painter = painterResource(id = R.drawable.monitor_help_2),
                    contentDescription = null,
                    contentScale = ContentScale.FillBounds,
                    modifier = Modifier.fillMaxSize())
            }
        }
        // The 20dp top padding starts the overlaid list 20dp down, within the area of the image.
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp), contentAlignment = Alignment.BottomCenter) {
            // The list holds a single item, and its own 12dp horizontal padding adds to the outer
            // 12dp for a 24dp inset on each side.
            LazyColumn(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp), verticalArrangement = Arrangement.Bottom) {
                item {
                    MonitorGuideItem(activity = activity)
                }
            }
        }
    }
}

@Composable
private fun HistoryGuideComponent() {
    // Same cast and layout as the monitor screen, with the history illustration.
    val context = LocalContext.current
    val activity = context as GuideActivity

    Box(modifier = Modifier
        .fillMaxSize()
        .padding(horizontal = 12.dp), contentAlignment = Alignment.TopStart) {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Spacer(Modifier.height(30.dp))
            Box(modifier = Modifier.height(500.dp)) {
                Image(painter = painterResource(id = R.drawable.history_help_1),
                    contentDescription = null,
                    contentScale = ContentScale.FillBounds,
                    modifier = Modifier.fillMaxSize())
            }
        }
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp), contentAlignment = Alignment.BottomCenter) {
            LazyColumn(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp), verticalArrangement = Arrangement.Bottom) {
                item {
                    // The value returned by historyGuideItem(activity) is invoked with this item's
                    // LazyItemScope, while the other three screens call a composable directly.
                    historyGuideItem(activity).invoke(this)
                }
            }
        }
    }
}

/**
 * Devices help: same layout as the monitor screen, but the image is not stretched to the box.
 */
@Composable
private fun DevicesGuideComponent() {
    val context = LocalContext.current
    val activity = context as GuideActivity

    Box(modifier = Modifier
        .fillMaxSize()
        .padding(horizontal = 12.dp), contentAlignment = Alignment.TopStart) {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Spacer(Modifier.height(30.dp))
            Box(modifier = Modifier.height(500.dp)) {
                Image(painter = painterResource(id = R.drawable.devices_guide),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize())
            }
        }
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp), contentAlignment = Alignment.BottomCenter) {
            LazyColumn(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp), verticalArrangement = Arrangement.Bottom) {
                item {
                    DevicesGuideItemContent(activity = activity)
                }
            }
        }
    }
}

/**
 * Profile help, also shown for any type the when in onCreate does not match.
 */
@Composable
private fun ProfileGuideComponent() {
    val context = LocalContext.current
    val activity = context as GuideActivity
    Box(modifier = Modifier
        .fillMaxSize()
        .padding(horizontal = 12.dp), contentAlignment = Alignment.TopStart) {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Spacer(Modifier.height(30.dp))
            Box(modifier = Modifier.height(500.dp)) {
                Image(painter = painterResource(id = R.drawable.profile_guide),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize())
            }
        }
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp), contentAlignment = Alignment.BottomCenter) {
            LazyColumn(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp), verticalArrangement = Arrangement.Bottom) {
                item {
                    // ProfileGuideItemContent gets the activity from the cast above, so it carries
                    // the same hosting requirement.
                    ProfileGuideItemContent(activity = activity)
                }
            }
        }
    }
}

/**
 * Interpolates name into the text, so "World" renders "Hello World!"; the caller's modifier is
 * passed straight to Text.
 */
@Composable
fun Greeting2(name: String, modifier: Modifier = Modifier) {
    Text(
        text = "Hello $name!",
        modifier = modifier
    )
}

/**
 * The theme block has empty content, so the preview renders only the theme.
 */
@Preview(showBackground = true)
@Composable
fun GreetingPreview3(){
    MainApplicationTheme {

    }
}
