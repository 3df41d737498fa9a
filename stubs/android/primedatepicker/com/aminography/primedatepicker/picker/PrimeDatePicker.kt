// A small stand-in for com.aminography:primedatepicker's PrimeDatePicker (not the library), which
// Maven Central does not serve. Written from the app's calls: bottomSheetWith(calendar)
// .pickSingleDay(callback).initiallyPickedSingleDay(day).applyTheme(theme).build(), then
// setOnDismissListener and show. A single-day picker in a bottom sheet made of plain Android
// views; the dates come from PrimeCalendar (android.icu).
package com.aminography.primedatepicker.picker

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.icu.text.DateFormatSymbols
import android.icu.text.NumberFormat
import android.icu.text.RelativeDateTimeFormatter
import android.icu.util.Calendar
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.aminography.primecalendar.PrimeCalendar
import com.aminography.primecalendar.common.CalendarFactory
import com.aminography.primecalendar.common.CalendarType
import com.aminography.primedatepicker.picker.callback.SingleDayPickCallback
import com.aminography.primedatepicker.picker.theme.LightThemeFactory
import com.aminography.primedatepicker.picker.theme.base.ThemeFactory

/** A date picker that can be shown; built with [bottomSheetWith]. */
interface PrimeDatePicker {

    /** Called whenever the picker closes: confirmed, cancelled or dismissed. */
    fun setOnDismissListener(listener: DialogInterface.OnDismissListener)

    fun show(manager: FragmentManager, tag: String?)

    companion object {
        /** A bottom-sheet picker that opens on the month of [initialDateCalendar]. */
        @JvmStatic
        fun bottomSheetWith(initialDateCalendar: PrimeCalendar): PickTypeBuilder =
            PickTypeBuilder(initialDateCalendar)
    }
}

/**
 * Only single-day picking is offered here, whereas the library's builder also offers range and
 * multiple-day picking.
 */
class PickTypeBuilder internal constructor(private val initialDateCalendar: PrimeCalendar) {

    /** Picks one day; [callback] gets it when the user confirms. */
    fun pickSingleDay(callback: SingleDayPickCallback): SingleDayRequestBuilder =
        SingleDayRequestBuilder(initialDateCalendar, callback)
}

class SingleDayRequestBuilder internal constructor(
    private val initialDateCalendar: PrimeCalendar,
    private val callback: SingleDayPickCallback
) {
    private var pickedSingleDay: PrimeCalendar? = null
    private var themeFactory: ThemeFactory = LightThemeFactory()

    /** The day shown as picked when the picker opens. */
    fun initiallyPickedSingleDay(pickedDay: PrimeCalendar): SingleDayRequestBuilder =
        apply { pickedSingleDay = pickedDay }

    fun applyTheme(themeFactory: ThemeFactory): SingleDayRequestBuilder =
        apply { this.themeFactory = themeFactory }

    fun build(): PrimeDatePicker = PrimeDatePickerBottomSheet().also {
        it.initialDateCalendar = initialDateCalendar.copy()
        it.pickedDay = pickedSingleDay?.copy()
        it.callback = callback
        it.theme = themeFactory
    }
}

/**
 * The bottom sheet: a selection bar with the picked day, the month with previous/next arrows (a tap
 * on its name opens a year and month chooser), the weekday labels, the days of the month, and an
 * action bar (today, cancel, confirm). Confirm hands the picked day to the callback and closes.
 * While one of these sheets is open, show() does nothing.
 */
class PrimeDatePickerBottomSheet : DialogFragment(), PrimeDatePicker {

    internal var initialDateCalendar: PrimeCalendar? = null
    internal var pickedDay: PrimeCalendar? = null
    internal var callback: SingleDayPickCallback? = null
    internal var theme: ThemeFactory = LightThemeFactory()
    private var onDismissListener: DialogInterface.OnDismissListener? = null

    /** The first day of the month on screen. */
    private lateinit var shownMonth: PrimeCalendar
    private var gotoYear = 0
    private var typeface: Typeface? = null
    private lateinit var selectionTopLabel: TextView
    private lateinit var selectionBottomLabel: TextView
    private lateinit var monthLabel: TextView
    private lateinit var monthView: LinearLayout
    private lateinit var dayCells: List<TextView>
    private lateinit var gotoView: LinearLayout
    private lateinit var gotoYearLabel: TextView
    private lateinit var positiveButton: TextView

    companion object {
        private var isShowing = false
        private const val DAY_LABEL_COLOR = 0xFF212121.toInt()
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        onDismissListener = listener
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (isShowing) return
        isShowing = true
        super.show(manager, tag)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShowing = false
        onDismissListener?.onDismiss(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // Recreated by the fragment manager, the sheet has lost its request: it opens on today.
        val initial = initialDateCalendar ?: CalendarFactory.newInstance(CalendarType.PERSIAN)
        shownMonth = initial.copy().also { it.icu.set(Calendar.DAY_OF_MONTH, 1) }
        typeface = theme.typefacePath?.let {
            // A font asset that is not in the APK leaves the system font.
            try {
                Typeface.createFromAsset(context.assets, it)
            } catch (e: RuntimeException) {
                null
            }
        }
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(buildContent(context, initial))
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(android.R.style.Animation_InputMethod)
        }
        render()
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun Context.dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    private fun label(context: Context, sizeSp: Float, color: Int): TextView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        setTextColor(color)
        gravity = Gravity.CENTER
        typeface?.let { setTypeface(it) }
    }

    private fun row(context: Context): LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    private fun weighted(): LinearLayout.LayoutParams =
        LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)

    private fun format(number: Int): String =
        NumberFormat.getInstance(shownMonth.uLocale).apply { isGroupingUsed = false }.format(number.toLong())

    private fun buildContent(context: Context, initial: PrimeCalendar): View {
        val corner = context.dp(16).toFloat()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutDirection = TextUtils.getLayoutDirectionFromLocale(initial.locale)
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadii = floatArrayOf(corner, corner, corner, corner, 0f, 0f, 0f, 0f)
            }
        }

        // Selection bar
        val selectionBar = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(context.dp(16), context.dp(12), context.dp(16), context.dp(12))
            background = GradientDrawable().apply {
                setColor(theme.selectionBarBackgroundColor)
                cornerRadii = floatArrayOf(corner, corner, corner, corner, 0f, 0f, 0f, 0f)
            }
        }
        selectionTopLabel = label(context, 13f, theme.selectionBarSingleDayItemTopLabelTextColor)
        selectionBottomLabel = label(context, 18f, theme.selectionBarSingleDayItemBottomLabelTextColor)
        selectionBar.addView(selectionTopLabel)
        selectionBar.addView(selectionBottomLabel)
        root.addView(selectionBar)

        // Month header: previous, month name (opens the chooser), next
        val header = row(context).apply { setPadding(context.dp(8), context.dp(8), context.dp(8), context.dp(8)) }
        val previous = label(context, 22f, theme.calendarViewMonthLabelTextColor).apply {
            text = "‹"
            setPadding(context.dp(16), 0, context.dp(16), 0)
            setOnClickListener { shownMonth.icu.add(Calendar.MONTH, -1); render() }
        }
        monthLabel = label(context, 16f, theme.calendarViewMonthLabelTextColor).apply {
            setOnClickListener { toggleGoto() }
        }
        val next = label(context, 22f, theme.calendarViewMonthLabelTextColor).apply {
            text = "›"
            setPadding(context.dp(16), 0, context.dp(16), 0)
            setOnClickListener { shownMonth.icu.add(Calendar.MONTH, 1); render() }
        }
        header.addView(previous)
        header.addView(monthLabel, weighted())
        header.addView(next)
        root.addView(header)

        // Weekday labels and the six weeks of days
        monthView = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val weekRow = row(context)
        val symbols = DateFormatSymbols(shownMonth.icu, shownMonth.uLocale)
        val weekdays = symbols.getWeekdays(DateFormatSymbols.STANDALONE, DateFormatSymbols.NARROW)
        for (i in 0 until 7) {
            val day = (shownMonth.icu.firstDayOfWeek - 1 + i) % 7 + 1
            weekRow.addView(
                label(context, 13f, theme.calendarViewWeekLabelTextColors.get(day, DAY_LABEL_COLOR)).apply {
                    text = weekdays[day]
                },
                weighted()
            )
        }
        monthView.addView(weekRow)
        val cells = ArrayList<TextView>()
        for (week in 0 until 6) {
            val weekView = row(context)
            for (i in 0 until 7) {
                val cell = label(context, 14f, DAY_LABEL_COLOR)
                weekView.addView(
                    cell,
                    LinearLayout.LayoutParams(0, context.dp(40), 1f).apply {
                        setMargins(context.dp(2), context.dp(2), context.dp(2), context.dp(2))
                    }
                )
                cells.add(cell)
            }
            monthView.addView(weekView)
        }
        dayCells = cells
        root.addView(monthView)

        // Year and month chooser
        gotoView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            visibility = View.GONE
            setBackgroundColor(theme.gotoViewBackgroundColor)
            setPadding(context.dp(8), context.dp(8), context.dp(8), context.dp(8))
        }
        val yearRow = row(context)
        gotoYearLabel = label(context, 16f, theme.gotoViewTextColor)
        yearRow.addView(label(context, 22f, theme.gotoViewTextColor).apply {
            text = "‹"
            setPadding(context.dp(16), 0, context.dp(16), 0)
            setOnClickListener { gotoYear--; gotoYearLabel.text = format(gotoYear) }
        })
        yearRow.addView(gotoYearLabel, weighted())
        yearRow.addView(label(context, 22f, theme.gotoViewTextColor).apply {
            text = "›"
            setPadding(context.dp(16), 0, context.dp(16), 0)
            setOnClickListener { gotoYear++; gotoYearLabel.text = format(gotoYear) }
        })
        gotoView.addView(yearRow)
        val monthNames = symbols.months
        var monthRow = row(context)
        for (month in monthNames.indices) {
            if (month % 3 == 0) {
                monthRow = row(context)
                gotoView.addView(monthRow)
            }
            monthRow.addView(
                label(context, 14f, theme.gotoViewTextColor).apply {
                    text = monthNames[month]
                    setPadding(0, context.dp(12), 0, context.dp(12))
                    setOnClickListener {
                        shownMonth.icu.set(Calendar.YEAR, gotoYear)
                        shownMonth.icu.set(Calendar.MONTH, month)
                        shownMonth.icu.set(Calendar.DAY_OF_MONTH, 1)
                        toggleGoto()
                    }
                },
                weighted()
            )
        }
        root.addView(gotoView)

        // Action bar: today at the start, cancel and confirm at the end
        val actionBar = row(context).apply { setPadding(context.dp(8), context.dp(8), context.dp(8), context.dp(8)) }
        val today = label(context, 14f, theme.actionBarTodayTextColor).apply {
            text = RelativeDateTimeFormatter.getInstance(shownMonth.uLocale)
                .format(RelativeDateTimeFormatter.Direction.THIS, RelativeDateTimeFormatter.AbsoluteUnit.DAY)
            setPadding(context.dp(12), context.dp(8), context.dp(12), context.dp(8))
            setOnClickListener {
                val now = CalendarFactory.newInstance(shownMonth.calendarType, shownMonth.locale)
                shownMonth = now.also { it.icu.set(Calendar.DAY_OF_MONTH, 1) }
                render()
            }
        }
        val negative = label(context, 14f, theme.actionBarNegativeTextColor).apply {
            setText(android.R.string.cancel)
            setPadding(context.dp(12), context.dp(8), context.dp(12), context.dp(8))
            setOnClickListener { dismiss() }
        }
        positiveButton = label(context, 14f, theme.actionBarPositiveTextColor).apply {
            setText(android.R.string.ok)
            setPadding(context.dp(12), context.dp(8), context.dp(12), context.dp(8))
            setOnClickListener {
                pickedDay?.let { callback?.onSingleDayPicked(it.copy()) }
                dismiss()
            }
        }
        actionBar.addView(today)
        actionBar.addView(View(context), weighted())
        actionBar.addView(negative)
        actionBar.addView(positiveButton)
        root.addView(actionBar)
        return root
    }

    private fun toggleGoto() {
        if (gotoView.visibility == View.VISIBLE) {
            gotoView.visibility = View.GONE
            monthView.visibility = View.VISIBLE
        } else {
            gotoYear = shownMonth.year
            gotoYearLabel.text = format(gotoYear)
            gotoView.visibility = View.VISIBLE
            monthView.visibility = View.GONE
        }
        render()
    }

    /** Shows the picked day, the month's name and its days. */
    private fun render() {
        val picked = pickedDay
        if (picked != null) {
            selectionTopLabel.text = DateFormatSymbols(picked.icu, picked.uLocale).weekdays[picked.icu.get(Calendar.DAY_OF_WEEK)]
            selectionBottomLabel.text = picked.format("yMMMMd")
        } else {
            selectionTopLabel.text = ""
            selectionBottomLabel.text = "-"
        }
        positiveButton.isEnabled = picked != null
        positiveButton.alpha = if (picked != null) 1f else 0.4f
        monthLabel.text = shownMonth.format("yMMMM")

        val today = CalendarFactory.newInstance(shownMonth.calendarType, shownMonth.locale)
        val day = shownMonth.copy()
        val lead = (day.icu.get(Calendar.DAY_OF_WEEK) - day.icu.firstDayOfWeek + 7) % 7
        day.icu.add(Calendar.DAY_OF_MONTH, -lead)
        for (cell in dayCells) {
            val date = day.copy()
            val inMonth = date.month == shownMonth.month && date.year == shownMonth.year
            cell.background = null
            cell.setOnClickListener(null)
            cell.isClickable = false
            if (!inMonth) {
                cell.text = if (theme.calendarViewShowAdjacentMonthDays) format(date.dayOfMonth) else ""
                cell.setTextColor(theme.calendarViewDisabledDayLabelTextColor)
            } else {
                cell.text = format(date.dayOfMonth)
                when {
                    picked != null && date.isSameDay(picked) -> {
                        cell.setTextColor(theme.calendarViewPickedDayLabelTextColor)
                        cell.background = GradientDrawable().apply {
                            shape = GradientDrawable.OVAL
                            setColor(theme.calendarViewPickedDayBackgroundColor)
                        }
                    }
                    date.isSameDay(today) -> cell.setTextColor(theme.calendarViewTodayLabelTextColor)
                    else -> cell.setTextColor(DAY_LABEL_COLOR)
                }
                cell.setOnClickListener {
                    pickedDay = date
                    render()
                }
            }
            day.icu.add(Calendar.DAY_OF_MONTH, 1)
        }
    }
}
