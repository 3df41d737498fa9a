/*
 * Shows the update notice in a Compose Dialog whose dismissal depends on force. The rows below the
 * title come from UpdateLinksColumn, which gets the same closeClick, openDialog and force values.
 * The caller owns visibility through openDialog; the code here only sets it to false, and only on
 * a non-forced dismiss.
 */
package com.seltenix.asanservice.ui.screen

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.model.update.UpdateLinks
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp

/**
 * The update dialog: the notice, then one button per download link and, unless the update is
 * forced, "do later". Back and a tap outside close it only when it is not forced, as "do later"
 * does.
 */
@Composable
fun UpdateApplicationDialogContent(
    closeClick: () -> Unit,
    updateLinks: List<UpdateLinks>,
    context: Context,
    force: Boolean,
    openDialog: MutableState<Boolean>
) {
    // With force true, both DialogProperties flags are false and this lambda does nothing, so Back
    // and taps outside leave the dialog open.
    Dialog(
        onDismissRequest = {
            if (!force) {
                // closeClick runs before openDialog is cleared, so the caller's callback still
                // sees openDialog.value as true.
                closeClick()
                openDialog.value = false
            }
        },
        properties = DialogProperties(dismissOnBackPress = !force, dismissOnClickOutside = !force)
    ) {
        // A white card with rounded corners and 20dp of vertical padding; the title adds its own
        // horizontal padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, roundedCorner20Dp)
                .padding(vertical = 20.dp)
        ) {
            AppText(
                text = stringResource(R.string.alert_update_app),
                color = Color.Black,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(horizontal = 20.dp)
            )
            Spacer(modifier = Modifier.height(20.dp))
            // UpdateLinksColumn is called during this composition and must return the
            // LazyListScope block that LazyColumn expects.
            LazyColumn(
                content = UpdateLinksColumn(
                    updateLinks = updateLinks,
                    context = context,
                    force = force,
                    closeClick = closeClick,
                    openDialog = openDialog
                )
            )
        }
    }
}
