/*
 * Holds six stored composable lambdas that draw white, bodyLarge text labels from string
 * resources, so callers can hand over a ready lambda instead of building one. Five take a RowScope
 * receiver and fit Row-scoped content slots; the last has no receiver and adds vertical padding.
 * Each field is a var, so reassigning it changes what later readers get.
 */
package com.seltenix.asanservice.ui.screen.base.profile.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R

public object ComposableSingletonsBottomSheetProfileKt {
  /**
   * Same label as verifyCodeCancelLabel, just as changePasswordRegisterLabel matches
   * verifyCodeRegisterLabel. Editing one label leaves its twin unchanged.
   */
  internal var changePasswordCancelLabel: @Composable (RowScope.() -> Unit) = @Composable {
    // stringResource resolves during composition, so the label follows the current locale and
    // configuration.
    Text(
      text = stringResource(R.string.cancel),
      color = Color.White,
      style = MaterialTheme.typography.bodyLarge
    )
  }

  internal var changePasswordRegisterLabel: @Composable (RowScope.() -> Unit) = @Composable {
    Text(
      text = stringResource(R.string.register),
      color = Color.White,
      style = MaterialTheme.typography.bodyLarge
    )
  }

  internal var verifyCodeCancelLabel: @Composable (RowScope.() -> Unit) = @Composable {
    Text(
      text = stringResource(R.string.cancel),
      color = Color.White,
      style = MaterialTheme.typography.bodyLarge
    )
  }

  internal var verifyCodeRegisterLabel: @Composable (RowScope.() -> Unit) = @Composable {
    Text(
      text = stringResource(R.string.register),
      color = Color.White,
      style = MaterialTheme.typography.bodyLarge
    )
  }

  /**
   * Same text as paddedRegisterChangesLabel, but it has no padding and needs a RowScope receiver.
   */
  internal var registerChangesLabel: @Composable (RowScope.() -> Unit) = @Composable {
    Text(
      text = stringResource(R.string.register_changes),
      color = Color.White,
      style = MaterialTheme.typography.bodyLarge
    )
  }

  /**
   * Without a receiver it fits any plain composable slot; 5 dp on top and bottom adds 10 dp
   * height.
   */
  internal var paddedRegisterChangesLabel: @Composable () -> Unit = @Composable {
    Text(
      text = stringResource(R.string.register_changes),
      modifier = Modifier.padding(vertical = 5.dp),
      color = Color.White,
      style = MaterialTheme.typography.bodyLarge
    )
  }
}
