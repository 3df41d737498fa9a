package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp
import com.seltenix.asanservice.ui.component.common.AppButtonKt
import com.seltenix.asanservice.ui.screen.base.profile.users.UserActivityViewModel
import com.seltenix.asanservice.ui.theme.AppColorKt
import kotlin.jvm.internal.Intrinsics

/**
 * Row holding the dismiss and confirm buttons of the reset-password
 * dialog.
 *
 * The dismiss button closes the dialog without side effects.
 */
internal class ResetPasswordButtons(
    private val openDialog: MutableState<Boolean>,
    private val viewModel: UserActivityViewModel,
    private val idUser: String,
) : (Composer, Int) -> Unit {
    /**
     * The composer calls this with its change flags, and the row is rebuilt only when those flags
     * or the skipping state require it.
     */
    override fun invoke(composer: Composer, flags: Int) {
        // Skip only when nothing is flagged as changed and skipping is allowed, and skip the whole
        // group so the open and close calls stay paired.
        if (((flags and 11) xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace start and trace end are gated on the same check, so they always pair up.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    1495720665,
                    flags,
                    -1,
                    "com.seltenix.asanservice.ui.screen.base.profile.users.screen.ResetPasswordDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UserDetailScreen.kt:626)",
                )
            }
            val modifier = Modifier.fillMaxWidth()
            val openDialog1 = openDialog
            val viewModel1 = viewModel
            val idUser1 = idUser
            // Every group and node opened from here on must be closed below in reverse order, or
            // composition fails.
            composer.startReplaceableGroup(693286680)
            ComposerKt.sourceInformation(composer, "CC(Row)P(2,1,3)90@4553L58,91@4616L130:Row.kt#2w3rfo")
            val rowMeasurePolicy1 = RowKt.rowMeasurePolicy(
                Arrangement.INSTANCE.getStart(),
                Alignment.Companion_2.getTop(),
                composer,
                0,
            )
            composer.startReplaceableGroup(-1323940314)
            ComposerKt.sourceInformation(
                composer,
                "CC(Layout)P(!1,2)78@3182L23,80@3272L420:Layout.kt#80mrfh",
            )
            val currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val currentCompositionLocalMap = composer.getCurrentCompositionLocalMap()
            val constructor = ComposeUiNode.Companion_2.getConstructor()
            val modifierMaterializerOf = LayoutKt.modifierMaterializerOf(modifier)
            // The Row node needs the UI applier, so any other applier stops here before a node
            // exists.
            if (composer.getApplier() !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            // A new node is built only while inserting; otherwise the node already in place is
            // reused.
            if (composer.getInserting()) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val nodeComposer = Updater.constructor_impl(composer)
            Updater.set_impl_2(
                nodeComposer,
                rowMeasurePolicy1,
                ComposeUiNode.Companion_2.getSetMeasurePolicy(),
            )
            Updater.set_impl_2(
                nodeComposer,
                currentCompositionLocalMap,
                ComposeUiNode.Companion_2.getSetResolvedCompositionLocals(),
            )
            val setCompositeKeyHash = ComposeUiNode.Companion_2.getSetCompositeKeyHash()
            // The key hash is written only when the node is new or the hash differs from the
            // remembered one.
            if (nodeComposer.getInserting() || !Intrinsics.areEqual(
                    nodeComposer.rememberedValue(),
                    currentCompositeKeyHash,
                )
            ) {
                nodeComposer.updateRememberedValue(currentCompositeKeyHash)
                nodeComposer.apply(currentCompositeKeyHash, setCompositeKeyHash)
            }
            modifierMaterializerOf.invoke(
                SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)),
                composer,
                0,
            )
            composer.startReplaceableGroup(2058660585)
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -326681643,
                "C92@4661L9:Row.kt#2w3rfo",
            )
            val rowScope = RowScopeInstance.INSTANCE
            // Both buttons carry weight 1, so they get equal shares of the row width.
            val dismissModifier = RowScope.`weight$default`(
                rowScope,
                Modifier.Companion_2,
                1.0f,
                false,
                2,
                null,
            )
            val appNewUiGrayColor = AppColorKt.getAppNewUiGrayColor()
            val lambda3 = `ComposableSingletons$UserDetailScreenKt`.INSTANCE.`getLambda_3$Verity_V12_1_3_0__release`()
            val buttonColors = ButtonDefaults.INSTANCE.buttonColors_ro_MJ88(
                appNewUiGrayColor,
                0L,
                0L,
                0L,
                composer,
                ButtonDefaults.`$stable` shl 12 or 6,
                14,
            )
            // The dismiss action is cached and rebuilt only when openDialog changes, which keeps a
            // stable lambda for the button.
            composer.startReplaceableGroup(1987528627)
            val changed = composer.changed(openDialog1)
            var dismissAction = composer.rememberedValue()
            if (changed || dismissAction === Composer.Companion_2.getEmpty()) {
                dismissAction = ResetPasswordDismiss(openDialog1)
                composer.updateRememberedValue(dismissAction)
            }
            composer.endReplaceableGroup()
            AppButtonKt.AppButton(
                dismissModifier,
                false,
                buttonColors,
                false,
                null,
                null,
                lambda3,
                null,
                dismissAction as () -> Unit,
                composer,
                1572864,
                186,
            )
            // This 5 dp gap sits between the buttons; the weights share out whatever width is
            // left.
            SpacerKt.Spacer(
                SizeKt.width_3ABfNKs(
                    Modifier.Companion_2,
                    Dp.constructor_impl(5f),
                ),
                composer,
                6,
            )
            val appNewUiPrimaryColor = AppColorKt.getAppNewUiPrimaryColor()
            val lambda4 = `ComposableSingletons$UserDetailScreenKt`.INSTANCE.`getLambda_4$Verity_V12_1_3_0__release`()
            // The confirm action is rebuilt each pass and captures the current viewModel, idUser
            // and dialog state.
            AppButtonKt.AppButton(
                RowScope.`weight$default`(
                    rowScope,
                    Modifier.Companion_2,
                    1.0f,
                    false,
                    2,
                    null,
                ),
                false,
                ButtonDefaults.INSTANCE.buttonColors_ro_MJ88(
                    appNewUiPrimaryColor,
                    0L,
                    0L,
                    0L,
                    composer,
                    ButtonDefaults.`$stable` shl 12 or 6,
                    14,
                ),
                false,
                null,
                null,
                lambda4,
                null,
                ResetPasswordConfirm(viewModel1, idUser1, openDialog1),
                composer,
                1572864,
                186,
            )
            ComposerKt.sourceInformationMarkerEnd(composer)
            composer.endReplaceableGroup()
            // Close the node and then the outer groups, in the reverse of the order they were
            // opened.
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }
}
