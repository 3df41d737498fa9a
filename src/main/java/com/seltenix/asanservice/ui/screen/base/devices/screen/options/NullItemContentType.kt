package com.seltenix.asanservice.ui.screen.base.devices.screen.options

/**
 * Holds the same list that sets the row count, so every valid index resolves.
 */
class NullItemContentType(
  private val items: List<Any?>
) : (Int) -> Any? {
  // Content type is always null; the item is still looked up so a bad index fails here.
  override fun invoke(index: Int): Any? {
    items[index]
    return null
  }
}
