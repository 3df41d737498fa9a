package com.seltenix.asanservice.ui.screen.base.profile.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

public object ComposableSingletonsProfileScreenKt2 {
  /**
   * The same 15.dp gap as ProfileScreenKt1.lambda1, but a separate instance, so editing one leaves
   * the other.
   */
  internal var lambda2: @Composable (LazyItemScope.() -> Unit) = @Composable {
    Spacer(modifier = Modifier.height(15.dp))
  }
}
