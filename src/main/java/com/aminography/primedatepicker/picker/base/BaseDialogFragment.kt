/*
 * Base dialog fragment that puts a given layout into an untitled dialog with a transparent
 * background, passes the inflated view to the subclass through onInitViews, and sets its width to
 * 90% of the screen. A companion flag shared by every subclass turns show into a no-op while any
 * such dialog is open, and onDismiss clears it.
 */
package com.aminography.primedatepicker.picker.base

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.aminography.primedatepicker.utils.getScreenSize

abstract class BaseDialogFragment(private val layoutResId: Int) : DialogFragment() {

    protected lateinit var rootView: View

    // Shared flag that keeps a second dialog from being shown while one is open.
    companion object {
        var isShowing: Boolean = false
    }

    @CallSuper
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // rootView is lateinit, so it must be set here before onInitViews and initWindow read it.
        rootView = View.inflate(context, layoutResId, null)
        dialog.setContentView(rootView)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        onInitViews(rootView)
        initWindow()
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This keeps the host activity's soft keyboard hidden while the dialog's fragment exists.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    private fun initWindow() {
        val screenSize: Point = getScreenSize(requireContext())
        // For example, a screen 1080 pixels wide gives a width of 972.
        rootView.layoutParams.width = (screenSize.x * 0.9).toInt()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A second call while the flag is true is dropped without any notice.
        if (!isShowing) {
            super.show(manager, tag)
            isShowing = true
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The flag is set here as well as in show, so it stays true until onDismiss.
        isShowing = true
        return super.onCreateDialog(savedInstanceState)
    }

    @CallSuper
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShowing = false
    }

    abstract fun onInitViews(rootView: View)

}
