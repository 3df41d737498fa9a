package com.example.designsystem.component.source.optview.style

/**
 * Keyboard kinds are plain Int constants: NUMBER is 0, TEXT is 1.
 */
class KeyboardType {
    companion object {
        /**
         * Number soft keyboard
         */
        const val NUMBER = 0

        /**
         * Text soft keyboard
         */
        const val TEXT = 1
    }
}
