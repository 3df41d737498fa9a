package com.seltenix.asanservice.ui.screen.base.profile.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

public object ComposableSingletonsProfileScreenKt1 {
  /**
   * A fixed 15.dp gap emitted as one lazy list item. Its height is set here, not measured from
   * content.
   */
  internal var lambda1: @Composable (LazyItemScope.() -> Unit) = @Composable {
    Spacer(modifier = Modifier.height(15.dp))
  }
}
