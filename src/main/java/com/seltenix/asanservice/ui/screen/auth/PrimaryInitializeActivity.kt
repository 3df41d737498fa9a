/*
 * Shows one of two follow-up pages for the profile passed as JSON in the "profile" extra, chosen
 * by the "type" extra: a password change, or a mobile-number change followed by an SMS code step.
 * onCreate decodes the profile and hands it to onCreateContent, which picks the page. Each page's
 * buttons call activity methods that launch coroutines on lifecycleScope, and the top-level
 * suspend functions call RemoteUserRepository and collect its responses. Results reach the screen
 * through shared state: firstMobilePageState switches between the number and code steps,
 * mobileNumber carries the typed number, and showSnackBar sets status and message before the
 * snackbar is drawn. A success in either flow starts MainActivity and finishes this activity, and
 * cancel on any page goes through ExitAppController.
 */
package com.seltenix.asanservice.ui.screen.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.seltenix.asanservice.BaseActivity
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.profile.ProfileResult
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import com.seltenix.asanservice.ui.component.AppPinView
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppSnackBarPrimaryResponseMessage
import com.seltenix.asanservice.ui.screen.auth.screen.OutLineTextField_InAuthScreen
import com.seltenix.asanservice.ui.screen.MainActivity
import com.seltenix.asanservice.ui.theme.MainApplicationTheme
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.utils.app.ExitAppController
import com.seltenix.asanservice.utils.json.JsonConverter
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * The activity keeps the state that outlives a single page in fields: the mobile step, the typed
 * number and the snackbar text. This lets the page composables, their buttons and the top-level
 * coroutines outside the class read and write the same values.
 */
@Suppress("NAME_SHADOWING")
@AndroidEntryPoint(BaseActivity::class)
class PrimaryInitializeActivity : Hilt_PrimaryInitializeActivity() {
    /**
     * Hilt fills these fields while the activity is created, so they are ready once super.onCreate
     * has run. The coroutines below reach the repository through this field.
     */
    @Inject lateinit var exitAppClass: ExitAppController
    @Inject lateinit var userRepository: RemoteUserRepository

    /**
     * One host state serves the whole activity. showSnackBar asks it to show, and the Scaffold's
     * SnackbarHost draws from it.
     */
    val snackBarHostState = SnackbarHostState()

    /**
     * These are plain fields, not Compose state, and the snackbar content reads them when it is
     * composed. That is why showSnackBar sets them before it asks the host to show. The empty
     * starting values are replaced before any snackbar appears, because showSnackBar is the only
     * caller of showSnackbar.
     */
    var status: String? = ""
    var message: String? = ""
    /**
     * true shows the number entry step and false shows the SMS code step. The entry step's submit
     * sets it to false, and both "change number" and a refused code request set it back to true.
     * Because it is Compose state, each change recomposes onCreateContent.
     */
    var firstMobilePageState: MutableState<Boolean> = mutableStateOf(true)
    /**
     * Holds the number as typed on the entry step. It is written on every change, read when the
     * code step is composed, and cleared by "change number".
     */
    var mobileNumber: MutableState<String> = mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Either extra may be missing. With no profile or an empty one, profileModel stays null
        // and onCreateContent draws only the background. A type other than "password" or "mobile"
        // has the same result.
        val profile = intent.getStringExtra("profile")
        val type = intent.getStringExtra("type")
        var profileModel: ProfileResult? = null
        if (!profile.isNullOrEmpty()){
            // The decoded profile supplies the id that every request path is built from, through
            // profileModel.id.toString().
            profileModel = JsonConverter.jsonStringConvertToProfileResult(profile)
        }
        setContent {
            MainApplicationTheme {
                // Inside setContent, this is the activity. It is passed in so that onCreateContent
                // calls the page functions and the shared state through it explicitly.
                onCreateContent(this , profileModel, type)
            }
        }
    }

    /**
     * The page the extra "type" asks for: "password" changes the password, "mobile" sets the
     * mobile number (its entry step, then its code step). The snackbar shows the last
     * showSnackBar call's status and message.
     */
    @Composable
    private fun onCreateContent(activity: PrimaryInitializeActivity, profileModel: ProfileResult?, type: String?) {
        Scaffold(
            snackbarHost = {
                SnackbarHost(activity.snackBarHostState) {
                    // The text given to the host is always empty, so the snackbar shows the
                    // activity's status and message instead. Both are read with "" as a fallback
                    // in case either is null.
                    AppSnackBarPrimaryResponseMessage(activity.status ?: "", activity.message ?: "") {}
                }
            }
        ) { innerPadding ->
            Box(modifier = Modifier.fillMaxSize().padding(innerPadding), contentAlignment = Alignment.TopStart) {
                // The background is drawn first, so the chosen page is stacked on top of it inside
                // the Box.
                BackgroundImage()
                if (profileModel != null) {
                    when (type) {
                        "password" -> activity.BodyForChangePassword(profileModel)
                        "mobile" -> if (activity.firstMobilePageState.value) {
                            activity.BodyForSetMobileNumber(profileModel)
                        } else {
                            // The code step takes its number from mobileNumber, so it uses
                            // whatever was last typed on the entry step.
                            activity.VerifyMobileNumber(activity.mobileNumber.value, profileModel)
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun BackgroundImage() {
        Image(
            painter = painterResource(id = R.drawable.bg_7),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(), // Ensures it fills the entire screen
            contentScale = ContentScale.Crop  // Crops the image if it's too large
        )
    }

    /**
     * Entry step of the mobile flow. The typed number goes into mobileNumber, and submit both
     * requests a code and switches the page to VerifyMobileNumber.
     */
    @Composable
    internal fun BodyForSetMobileNumber(profileModel: ProfileResult) {
        val context = LocalContext.current
        // The number field is given "fa" as its locale key, the same key the password fields use.
        val localeKey = "fa"
        // The keyboard controller may be null, which is why submit hides it with a safe call.
        val context2 = LocalSoftwareKeyboardController.current
        Box(modifier = Modifier
            .fillMaxWidth()
            , contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 5.dp, vertical = 30.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp), contentAlignment = Alignment.CenterStart) {
                    Text(
                        text = stringResource(id = R.string.register_mobile_number),
                        color = Color.DarkGray,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleLarge
                    )
                }
                Spacer(Modifier.height(20.dp))
                Box(modifier = Modifier.padding(horizontal = 10.dp), contentAlignment = Alignment.TopStart) {
                    // Every change is written straight into the activity's mobileNumber, which
                    // submit and the code step read. There is no local copy to keep in sync.
                    OutLineTextField_InAuthScreen(
                        stringResource(id = R.string.phone_number),
                        Icons.Filled.Person,
                        localeKey
                    ) { this@PrimaryInitializeActivity.mobileNumber.value = it }
                }
                Spacer(Modifier.height(40.dp))
                // The button row is laid out under AppDirection's "en" setting, while each button
                // label inside gets "fa". This lets the row and its labels follow different
                // settings.
                CompositionLocalProvider(
                    AppDirection.appDirectionLayoutProperty("en")
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 15.dp, end = 15.dp, top = 20.dp, bottom = 10.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Cancel does not go back a step. It calls exitApplication, which hands
                        // the context to ExitAppController and then finishes this activity.
                        AppButton(
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = appNewUiGrayColor,
                            ),
                            content = {
                                CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("fa")) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Icon(
                                            Icons.Default.Close,
                                            contentDescription = "Button icon",
                                            modifier = Modifier.size(20.dp)
                                        )
                                        Spacer(modifier = Modifier.width(8.dp))
                                        Text(text = stringResource(id = R.string.cancel))
                                    }
                                }
                            },
                            onClick = {
                                exitApplication(context = context)
                            }
                        )
                        Spacer(modifier = Modifier.width(5.dp))
                        // Submit hides the keyboard, launches the code request, then flips to the
                        // code step at once without waiting for the answer. A refusal later sets
                        // firstMobilePageState back to true in requestUpdatePhoneNumberCoroutine,
                        // which returns the user here. The number is sent as typed, with no
                        // emptiness check.
                        AppButton(
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = appNewUiPrimaryColor
                            ),
                            content = {
                                CompositionLocalProvider(
                                    AppDirection.appDirectionLayoutProperty("fa")
                                ) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Icon(
                                            Icons.Default.Check,
                                            contentDescription = "Button icon",
                                            modifier = Modifier.size(20.dp)
                                        )
                                        Spacer(modifier = Modifier.width(8.dp))
                                        Text(text = stringResource(id = R.string.submit))
                                    }
                                }
                            },
                            onClick = {
                                context2?.hide()
                                requestUpdatePhoneNumber(mobile = mobileNumber.value, profileModel = profileModel)
                                firstMobilePageState.value = false
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Code step of the mobile flow. mobile is the number from the entry step and is used both for
     * resend and for verification. The pin, the countdown and the timer flag belong to this step
     * alone.
     */
    @Composable
    internal fun VerifyMobileNumber(mobile: String,profileModel: ProfileResult) {
        val context = LocalContext.current
        val context2 = LocalSoftwareKeyboardController.current
        // pin holds the digits that AppPinView reports. The pin view gets its own remembered text
        // state, so pin changes only through onTextChange.
        val pin = remember { mutableStateOf("") }
        // remember keeps the timer flag and the countdown across recompositions. Each time this
        // step enters the composition, for example after "change number", they start fresh at
        // false and 60.
        val timerIsFinished = remember { mutableStateOf(false) }
        val time = remember { mutableStateOf(60) }
       // The effect is keyed on timerIsFinished. It starts when this step appears and restarts
       // when resend sets the flag from true back to false. For example, time counts 60, 59, … 0
       // over about 60 seconds, the loop ends, the flag becomes true and the resend link shows.
       // Setting the flag to true also relaunches the effect, but with time at 0 the loop is
       // skipped and the flag is just set true again.
       LaunchedEffect(key1 = timerIsFinished.value) {
            verifyMobileNumberEffect(time = time,timerIsFinished = timerIsFinished)
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, top = 5.dp, end = 15.dp, bottom = 40.dp), contentAlignment = Alignment.TopStart){
            Column(modifier = Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.Top,horizontalAlignment = Alignment.Start) {
                // The top system-bar spacer, the consumeWindowInsets column, and the bottom ime
                // and system-bar spacers pad the scrolling content. This keeps it from sitting
                // under the bars or the keyboard.
                Spacer(Modifier.windowInsetsTopHeight(WindowInsets.systemBars))
                Column(modifier = Modifier.consumeWindowInsets(WindowInsets.systemBars.only(WindowInsetsSides.Vertical)), verticalArrangement = Arrangement.Top,horizontalAlignment = Alignment.Start) {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 5.dp, vertical = 20.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Box(modifier = Modifier.fillMaxWidth(), contentAlignment =Alignment.Center) {
                            Text(
                                text = stringResource(id = R.string.confirm_mobile_number),
                                color = Color.DarkGray, fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.titleLarge
                            )
                        }
                        Spacer(Modifier.height(25.dp))
                        Box(modifier = Modifier.fillMaxWidth(), contentAlignment =Alignment.Center) {
                            Text(
                                text = stringResource(id = R.string.enter_sms_code),
                                color = appNewUiPrimaryColor,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                        Spacer(Modifier.height(10.dp))
                        Box(modifier = Modifier.fillMaxWidth(), contentAlignment =Alignment.Center) {
                            // Only the text from onTextChange is kept; its second argument is
                            // ignored.
                            AppPinView(
                                text = remember { mutableStateOf("") },
                                backgroundColor = Color.White,
                                borderColor = Color.White,
                                textColor = Color.Black,
                                onTextChange = { value, _ -> pin.value = value }
                            )
                        }
                        Spacer(Modifier.height(8.dp))
                        Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp), contentAlignment =Alignment.Center) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // "Change number" clears the typed number and returns to the entry
                                // step. This step's pin and countdown are dropped with it.
                                Box(modifier = Modifier.clickable {
                                    mobileNumber.value = ""
                                    firstMobilePageState.value = true
                                }, contentAlignment =Alignment.TopStart){
                                    Text(
                                        text = stringResource(id = R.string.change_number),
                                        color = appNewUiPrimaryColor,
                                        style = MaterialTheme.typography.bodySmall
                                    )
                                }
                                // Until the countdown ends, only the remaining seconds are shown,
                                // through resend_code_formatter with time. After that, a tappable
                                // resend link takes their place.
                                if (timerIsFinished.value){
                                    Box(modifier = Modifier.clickable {
                                        // Resend repeats the code request for the same number,
                                        // then clears the flag and resets time in the same click.
                                        // The relaunched effect therefore sees time at 60. If the
                                        // resend is refused, firstMobilePageState turns true and
                                        // the page returns to the entry step.
                                        requestUpdatePhoneNumber(mobile = mobile,profileModel = profileModel)
                                        timerIsFinished.value = false
                                        time.value = 60
                                    }, contentAlignment =Alignment.TopStart){
                                        Text(
                                            text = stringResource(id = R.string.resend_code),
                                            color = appNewUiPrimaryColor,
                                            style = MaterialTheme.typography.bodySmall
                                        )
                                    }
                                }else{
                                    Box(contentAlignment =Alignment.TopStart){
                                        Text(
                                            text = stringResource(id = R.string.resend_code_formatter, time.value),
                                            color = appNewUiPrimaryColor,
                                            style = MaterialTheme.typography.bodySmall
                                        )
                                    }
                                }
                            }
                        }
                        Spacer(Modifier.height(40.dp))
                        CompositionLocalProvider(
                            AppDirection.appDirectionLayoutProperty("en")
                        ) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 10.dp, end = 10.dp, top = 20.dp, bottom = 10.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // This cancel works like the one on the entry step: it exits
                                // through ExitAppController instead of going back to that step.
                                AppButton(
                                    modifier = Modifier.weight(1f),
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = appNewUiGrayColor,
                                    ),
                                    content = {
                                        CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("fa")) {
                                            Row(verticalAlignment = Alignment.CenterVertically) {
                                                Icon(
                                                    Icons.Default.Close,
                                                    contentDescription = "Button icon",
                                                    modifier = Modifier.size(20.dp)
                                                )
                                                Spacer(modifier = Modifier.width(8.dp))
                                                Text(text = stringResource(id = R.string.cancel))
                                            }
                                        }
                                    },
                                    onClick = {
                                        exitApplication(context = context)
                                    }
                                )
                                Spacer(modifier = Modifier.width(5.dp))
                                // With an empty pin, submit hides the keyboard and shows the
                                // validation error. A non-empty pin is sent as it is, with no
                                // length check, and the keyboard stays up.
                                AppButton(
                                    modifier = Modifier.weight(1f),
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = appNewUiPrimaryColor
                                    ),
                                    content = {
                                        CompositionLocalProvider(
                                            AppDirection.appDirectionLayoutProperty("fa")
                                        ) {
                                            Row(verticalAlignment = Alignment.CenterVertically) {
                                                Icon(
                                                    Icons.Default.Check,
                                                    contentDescription = "Button icon",
                                                    modifier = Modifier.size(20.dp)
                                                )
                                                Spacer(modifier = Modifier.width(8.dp))
                                                Text(text = stringResource(id = R.string.submit))
                                            }
                                        }
                                    },
                                    onClick = {
                                        if (pin.value.isNotEmpty()){
                                            // The page changes only if the server accepts the
                                            // code, in which case verifyUpdatePhoneNumberCoroutine
                                            // starts MainActivity.
                                            verifyUpdatePhoneNumber(context = this@PrimaryInitializeActivity, mobile = mobile, code = pin.value,profileModel = profileModel)
                                        }else{
                                            context2?.hide()
                                            val validationFieldText = getString(R.string.validation_error)
                                            showSnackBar(status = "error", message = validationFieldText)
                                        }
                                    }
                                )
                            }
                        }
                    }
                    Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.ime))
                }
                Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
            }
        }
    }

    @Composable
    internal fun BodyForChangePassword(profileModel: ProfileResult) {
        val context = LocalContext.current
        val context2 = LocalSoftwareKeyboardController.current
        // The three field values live here, remembered for the page, and the text fields'
        // callbacks in bodyForChangePasswordContent fill them. Submit reads them at the moment it
        // is pressed.
        val currentPassword = remember { mutableStateOf("") }
        val newPassword = remember { mutableStateOf("") }
        val repeatNewPassword = remember { mutableStateOf("") }
        // The rows come from bodyForChangePasswordContent, and LazyColumn makes them scrollable
        // together.
        LazyColumn(modifier = Modifier.padding(top = 20.dp), content = {
            bodyForChangePasswordContent(
                currentPassword = currentPassword,
                newPassword =  newPassword,
                repeatNewPassword = repeatNewPassword,
                initializeActivity = this@PrimaryInitializeActivity,
                context = context,
                context2=  context2,
                profileModel = profileModel
            )
        })
    }

    /**
     * Only emptiness is checked here: whitespace counts as filled, and the new password and its
     * repeat are not compared. If any field is empty, the validation error is shown and nothing is
     * sent.
     */
    fun changePasswordRequest(context: Context, currentPassword: String, newPassword: String, confirmPassword: String, profileModel: ProfileResult){
        if (currentPassword != "" && newPassword != "" && confirmPassword != ""){
            changePassword(context = context, currentPassword = currentPassword, newPassword = newPassword, confirmPassword = confirmPassword,profileModel = profileModel)
        }else{
            val validationFieldText = getString(R.string.validation_error)
            showSnackBar(status = "error", message = validationFieldText)
        }
    }

    fun changePassword(context: Context, currentPassword: String, newPassword: String, confirmPassword: String,profileModel:ProfileResult) {
        // This runs on Dispatchers.IO, unlike the phone requests, which use lifecycleScope's main
        // dispatcher. For that reason changePasswordCoroutine switches to Main itself before
        // touching the UI. The job belongs to lifecycleScope and is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch(Dispatchers.IO){

            changePasswordCoroutine(
                profileModel = profileModel,
                activity = this@PrimaryInitializeActivity,
                currentPassword = currentPassword,
                newPassword = newPassword,
                repeatNewPassword = confirmPassword,
                context =  context
            )
        }
    }

    fun exitApplication(context: Context) {
        // finish() runs after exitAppClass.exitApplication returns, inside the same coroutine on
        // lifecycleScope.
        lifecycleScope.launch{
            exitAppClass.exitApplication(context)
            finish()
        }
    }

    /**
     * status and message are stored first because the snackbar content reads these fields, not the
     * text given to the host. The host is then asked to show with an empty text. showSnackbar
     * suspends until the snackbar is dismissed, so it runs in its own coroutine and the caller
     * returns at once.
     */
    fun showSnackBar(status: String, message: String) {
        this.status = status
        this.message = message
        lifecycleScope.launch {
            snackBarHostState.showSnackbar("")
        }
    }

    @Composable
    fun Preview() {
        Box(modifier = Modifier) {
        }
    }
    
    fun requestUpdatePhoneNumber(mobile: String,profileModel: ProfileResult) {
        // This runs on lifecycleScope's main dispatcher, so requestUpdatePhoneNumberCoroutine can
        // change firstMobilePageState and show snackbars directly. It is called by the entry
        // step's submit and the code step's resend.
        lifecycleScope.launch {
            requestUpdatePhoneNumberCoroutine(activity = this@PrimaryInitializeActivity,mobile = mobile,profileModel = profileModel)
        }
    }

    fun verifyUpdatePhoneNumber(context: Context, mobile: String, code: String,profileModel: ProfileResult) {
        // A success in verifyUpdatePhoneNumberCoroutine leaves this activity. A failure only shows
        // a snackbar, so the code can be entered again or resent.
        lifecycleScope.launch {
            verifyUpdatePhoneNumberCoroutine(
                profileModel = profileModel,
                activity = this@PrimaryInitializeActivity,
                mobile =  mobile,
                code = code
            )
        }
    }

}


/**
 * Counts time down once a second to 0, then marks the timer finished so the resend link shows.
 */
internal suspend fun verifyMobileNumberEffect(time: MutableState<Int>, timerIsFinished: MutableState<Boolean>) {
    // Each pass waits one second before it decrements, so from 60 the last step to 0 comes after
    // about 60 seconds. A value already at 0 or below skips the loop and sets the flag at once. If
    // the effect is cancelled during the delay, the flag is not set.
    while (time.value > 0) {
        delay(1000)
        time.value--
    }
    timerIsFinished.value = true
}

/**
 * The change-password page: current password, new password and its repeat, then cancel (closes
 * the app) and submit.
 */
internal fun LazyListScope.bodyForChangePasswordContent(
    currentPassword: MutableState<String>,
    newPassword: MutableState<String>,
    repeatNewPassword: MutableState<String>,
    initializeActivity: PrimaryInitializeActivity,
    context: Context,
    context2: SoftwareKeyboardController?,
    profileModel: ProfileResult
) {
    // Each block becomes its own lazy item. The spacers sit inside the field items, so each field
    // and the gap below it scroll as one item.
    item {
        Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 30.dp), contentAlignment = Alignment.CenterStart) {
            Text(
                text = stringResource(id = R.string.change_password),
                color = Color.DarkGray,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge
            )
        }
    }
    item {
        Box(modifier = Modifier.padding(horizontal = 15.dp), contentAlignment = Alignment.TopStart) {
            // Each password field writes every change into the MutableState passed in from
            // BodyForChangePassword. This extension keeps no state of its own.
            OutLineTextField_InAuthScreen(stringResource(id = R.string.curent_password), Icons.Filled.Lock, "fa", isPassword = true) {
                currentPassword.value = it
            }
        }
        Spacer(Modifier.height(10.dp))
    }
    item {
        Box(modifier = Modifier.padding(horizontal = 15.dp), contentAlignment = Alignment.TopStart) {
            OutLineTextField_InAuthScreen(stringResource(id = R.string.new_password), Icons.Filled.Lock, "fa", isPassword = true) {
                newPassword.value = it
            }
        }
        Spacer(Modifier.height(10.dp))
    }
    item {
        Box(modifier = Modifier.padding(horizontal = 15.dp), contentAlignment = Alignment.TopStart) {
            OutLineTextField_InAuthScreen(stringResource(id = R.string.repeat_password), Icons.Filled.Lock, "fa", isPassword = true) {
                repeatNewPassword.value = it
            }
        }
        Spacer(Modifier.height(30.dp))
    }
    item {
        CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 15.dp, end = 15.dp, top = 20.dp, bottom = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                AppButton(
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(containerColor = appNewUiGrayColor),
                    content = ChangePasswordCancelLabel,
                    onClick = { initializeActivity.exitApplication(context = context) }
                )
                Spacer(modifier = Modifier.width(5.dp))
                AppButton(
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(containerColor = appNewUiPrimaryColor),
                    content = ChangePasswordRegisterLabel,
                    onClick = {
                        context2?.hide()
                        initializeActivity.changePasswordRequest(
                            context = context,
                            currentPassword = currentPassword.value,
                            newPassword = newPassword.value,
                            confirmPassword = repeatNewPassword.value,
                            profileModel = profileModel
                        )
                    }
                )
            }
        }
    }
}

/**
 * The server's message from an answer that is not a success, or the connection error when none
 * can be read.
 */
private fun PrimaryInitializeActivity.errorMessage(response: Response<ResponseMessage>?): String =
    response?.errorBody()?.string()?.let { JsonConverter.jsonStringConvertToResponseMessage(it)?.message }
        ?: StringResource.updateResources(this).resources.getString(R.string.server_connection_error)

/**
 * Sends the new password (PUT user/{id}/password); on success shows the server's message and goes
 * on to MainActivity, else shows the error.
 */
internal suspend fun changePasswordCoroutine(
    profileModel: ProfileResult,
    activity: PrimaryInitializeActivity,
    currentPassword: String,
    newPassword: String,
    repeatNewPassword: String,
    context: Context
) {
    // Every response the repository flow emits is handled. Here collect runs on IO, because
    // changePassword launched it there, so the UI work is wrapped in
    // withContext(Dispatchers.Main).
    activity.userRepository.changePassword(
        profileModel.id.toString(), currentPassword, newPassword, repeatNewPassword
    ).collect { response ->
        withContext(Dispatchers.Main) {
            // A null response, a non-success status or a missing body all count as failure. On
            // failure, errorMessage picks the server's error message, or the connection error when
            // none can be read.
            if (response != null && response.isSuccessful && response.body() != null) {
                activity.showSnackBar(status = "ok", message = response.body()!!.message)
                context.startActivity(Intent(context, MainActivity::class.java))
                activity.finish()
            } else {
                activity.showSnackBar(status = "error", message = activity.errorMessage(response))
            }
        }
    }
}

/**
 * Asks the server to send a code to the new mobile number (POST user/{id}/mobile/code). A refusal
 * shows its message and returns to the number's entry step.
 */
internal suspend fun requestUpdatePhoneNumberCoroutine(activity: PrimaryInitializeActivity, mobile: String, profileModel: ProfileResult) {
    // This runs on the main dispatcher, launched from requestUpdatePhoneNumber, so it writes
    // Compose state and shows snackbars without switching threads.
    activity.userRepository.requestUpdatePhoneNumber(profileModel.id.toString(), mobile).collect { response ->
        if (response != null && response.isSuccessful && response.body() != null) {
            activity.showSnackBar(status = "ok", message = response.body()!!.message)
        } else {
            activity.showSnackBar(status = "error", message = activity.errorMessage(response))
            // This undoes the switch to the code step that the entry submit made before the answer
            // came. A refused resend also ends up here and leaves the code step.
            activity.firstMobilePageState.value = true
        }
    }
}

/**
 * Sends the code with the mobile number (PUT user/{id}/mobile); on success goes on to
 * MainActivity, else shows the error.
 */
internal suspend fun verifyUpdatePhoneNumberCoroutine(profileModel: ProfileResult, activity: PrimaryInitializeActivity, mobile: String, code: String) {
    activity.userRepository.verifyAndUpdatePhoneNumber(profileModel.id.toString(), mobile, code).collect { response ->
        if (response != null && response.isSuccessful && response.body() != null) {
            // On success no message is shown. MainActivity is started from the activity and this
            // one is finished, so it is no longer on the back stack.
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        } else {
            // Any failure keeps the user on the code step with the error shown, from where they
            // can enter the code again or resend.
            activity.showSnackBar(status = "error", message = activity.errorMessage(response))
        }
    }
}
