package com.seltenix.asanservice.ui.screen.base.profile.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState
import com.seltenix.asanservice.utils.keyboard.keyboardAsState

// Builds the account section as a lazy column of account items.
@Composable
fun AccountManagement(index: Int, viewModel: ProfileFragmentViewModel, uiState: ProfileUiState) {
    val context = LocalContext.current
    // Work launched from the items below in this scope survives recomposition and is cancelled
    // when AccountManagement leaves the composition.
    val scope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    val isKeyboardOpen by keyboardAsState() // true or false
    val changePasswordDialog by remember { mutableStateOf("") }
    val requestDeleteDialog by remember { mutableStateOf("") }
    val deleteAccountDialog by remember { mutableStateOf("") }
    // Items render in the order they are declared. Only the first item is set apart from the rest
    // by a divider.
    LazyColumn(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp, horizontal = 0.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        item {
            AccountItem1(viewModel, uiState)
        }
        item {
            // Height and thickness are both 1.dp, so the line fills its slot with no extra space.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                thickness = 1.dp,
                color = AsnaBorder
            )
        }
        item {
            AccountItem2(viewModel, uiState)
        }
        item {
            AccountItem3(viewModel, uiState)
        }
        item {
            AccountItem4(viewModel, uiState, scope)
        }
        item {
            AccountItem5(viewModel, uiState, scope)
        }
        item {
            // This item gets the scope but not uiState, so it cannot read profile state directly.
            AccountItem6(viewModel, scope)
        }

    }
}
