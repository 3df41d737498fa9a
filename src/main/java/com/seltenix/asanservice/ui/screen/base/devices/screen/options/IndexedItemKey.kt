/*
 * Adapts an (index, item) key function to take only an index, looking the item up in items.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

class IndexedItemKey(
  private val key: (index: Int, item: Any?) -> Any,
  private val items: List<Any?>
) : (Int) -> Any {
  override fun invoke(index: Int): Any = key.invoke(index, items[index])
}
