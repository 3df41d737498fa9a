/*
 * Callback that switches the app language to the selected key through AppTranslate.
 */
package com.seltenix.asanservice.ui.screen.base.profile.settings

import android.content.Context
import com.seltenix.asanservice.config.translate.AppTranslate
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel

internal class SettingsLanguageSelected(
    private val context: Context,
    private val viewModel: ProfileFragmentViewModel
) : (String) -> Unit {
    override fun invoke(key: String) {
        // The context, the chosen key and the view model's dataStoreFun() result all go to
        // AppTranslate in one call.
        AppTranslate.changeApplicationLanguage(context, key, viewModel.dataStoreFun())
    }
}
