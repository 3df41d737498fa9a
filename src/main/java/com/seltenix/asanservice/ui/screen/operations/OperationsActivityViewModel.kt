/*
 * Declares an empty ViewModel that holds no state and defines no methods.
 */
package com.seltenix.asanservice.ui.screen.operations

import androidx.lifecycle.ViewModel

class OperationsActivityViewModel : ViewModel() {

}
