/*
 * Fills a lazy list with the update dialog's choices. Each link becomes a full-width button that
 * opens its URL, and one closing item follows them. The constructor only stores its values, and
 * nothing is composed until the instance is invoked with a LazyListScope. The openDialog state is
 * shared with the caller, and the non-forced closing button writes to it to hide the dialog.
 */
package com.seltenix.asanservice.ui.screen

import android.content.Context
import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.model.update.UpdateLinks
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor
import com.seltenix.asanservice.utils.app.ExitAppController
import com.seltenix.asanservice.utils.intent.IntentController

/**
 * Builds the update dialog's list content: one button per entry in updateLinks, followed by a "do
 * later" row when force is false, or an "exit app" row when it is true. It implements Function1<LazyListScope, Unit>
 * so an instance can be passed where lazy list content is expected.
 */
class UpdateLinksColumn(
    private val updateLinks: List<UpdateLinks>,
    private val context: Context,
    private val force: Boolean,
    private val closeClick: () -> Unit,
    private val openDialog: MutableState<Boolean>
) : Function1<LazyListScope, Unit> {

    /**
     * Adds updateLinks.size items plus one closing item, so three links give four items. An empty
     * list still yields the closing row on its own.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        // run makes the scope the receiver, so items and item are called directly on it.
        lazyListScope.run {
            // The content lambda is composable and runs once per index, which is why
            // stringResource can be called inside it.
            items(
                count = updateLinks.size,
            ) { index ->
                val buttonTitle = updateLinks[index]
                // The type is matched as text, and any value other than the three listed gets the
                // generic market label. If type is null, its text is "null", which also takes the
                // else branch.
                val title: String = when (buttonTitle.type.toString()) {
                    "file" -> stringResource(R.string.download_from_server)
                    "cafebazaar" -> stringResource(R.string.download_from_coffebazar)
                    "play" -> stringResource(R.string.download_from_play)
                    else -> stringResource(R.string.download_from_market)
                }

                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    Arrangement.End,
                    Alignment.Top
                ) {
                    // weight(1f) lets the button fill the row's width left after the 20dp side
                    // padding. The click only hands the link's url, as text, to IntentController
                    // with the stored context, and it leaves the dialog open.
                    AppButton(
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(appPrimaryLightColor),
                        onClick = {
                            IntentController.intentToUrl(context, buttonTitle.url.toString())
                        }, content = {
                        AppText(
                            text = title,
                            textStyle = MaterialTheme.typography.bodyMedium,
                            color = Color.White,
                            modifier = Modifier.padding(vertical = 7.dp)
                        )
                    })
                }
                // The spacer follows every link button, including the last one, so there is also a
                // gap before the closing row.
                Spacer(modifier = Modifier.height(5.dp))
            }

            // A forced update offers no "do later": the way out is closing the app.
            item {
                // This check and the !force check below are opposites, so the closing item always
                // holds exactly one row.
                if (force) {
                    Row(
                        Modifier
                            .fillMaxSize()
                            .padding(horizontal = 20.dp),
                        Arrangement.End,
                        Alignment.Top
                    ) {
                        // exitApplication runs first. finish is then called only when the context
                        // is an Activity, and the safe cast skips it without an exception for any
                        // other context.
                        AppButton(
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(appNewUiGrayColor),
                            onClick = {
                                ExitAppController().exitApplication(context)
                                (context as? Activity)?.finish()
                            }, content = {
                            AppText(
                                text = stringResource(R.string.exit_app),
                            )
                        })
                    }
                }
                if (!force) {
                    Row(
                        Modifier
                            .fillMaxSize()
                            .padding(horizontal = 20.dp),
                        Arrangement.End,
                        Alignment.Top
                    ) {
                        // closeClick runs before openDialog is set to false. Clearing the shared
                        // state is what lets the caller stop showing the dialog.
                        AppButton(
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(appNewUiGrayColor),
                            onClick = {
                                closeClick()
                                openDialog.value = false
                            }, content = {
                            AppText(
                                text = stringResource(R.string.do_later),
                            )
                        })
                    }
                }
            }
        }
    }
}
