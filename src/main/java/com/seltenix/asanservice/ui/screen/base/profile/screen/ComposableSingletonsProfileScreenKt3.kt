package com.seltenix.asanservice.ui.screen.base.profile.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

public object ComposableSingletonsProfileScreenKt3 {
  /**
   * A 150.dp gap, ten times the 15.dp list spacers, emitted as one lazy item.
   */
  internal var lambda3: @Composable (LazyItemScope.() -> Unit) = @Composable {
    Spacer(modifier = Modifier.height(150.dp))
  }
}
