package com.example.designsystem.component.source.optview.style

import androidx.compose.ui.graphics.Color

/**
 * ColorStyle.
 */
class ColorStyle(

    /**
     * Active color.
     */
    active: Color = Defaults.activeBackground,

    /**
     * Passive color.
     */
    passive: Color = Defaults.passiveBackground,

    /**
     * Error color.
     */
    error: Color = Defaults.errorColor,

) {

    var active: Color = active

    var passive: Color = passive

    var error: Color = error

    companion object {

        /**
         * Default style.
         */
        val Default = ColorStyle()

        /**
         * Merge styles.
         *
         * @receiver base style
         * @param other overriding style
         * @return merged style
         */
        fun ColorStyle.merge(other: ColorStyle? = null): ColorStyle {
            // Other is compared by identity, so only the Default instance or null keeps this
            // style. Any other style replaces all three colors in a new instance.
            return if (other != null && other != Default) {
                ColorStyle(
                    other.active,
                    other.passive,
                    other.error
                )
            } else {
                this
            }
        }

    }

}
