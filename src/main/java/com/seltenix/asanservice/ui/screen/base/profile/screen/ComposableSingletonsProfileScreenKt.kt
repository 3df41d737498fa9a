/*
 * Holds three fixed items for the profile screen's lazy list, each an empty vertical gap: two of
 * 15 dp and one of 150 dp.
 */
package com.seltenix.asanservice.ui.screen.base.profile.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

public object ComposableSingletonsProfileScreenKt {
  internal var topBarSpacer: @Composable (LazyItemScope.() -> Unit) = @Composable {
    Spacer(modifier = Modifier.height(15.dp))
  }

  /**
   * The same 15.dp gap as topBarSpacer, but a separate instance, so editing one leaves
   * the other.
   */
  internal var headerSpacer: @Composable (LazyItemScope.() -> Unit) = @Composable {
    Spacer(modifier = Modifier.height(15.dp))
  }

  /**
   * At 150 dp, ten times the other gaps, it adds that much scrollable space after the item before
   * it.
   */
  internal var listBottomSpacer: @Composable (LazyItemScope.() -> Unit) = @Composable {
    Spacer(modifier = Modifier.height(150.dp))
  }
}
