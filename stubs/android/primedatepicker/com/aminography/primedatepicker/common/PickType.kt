// A small stand-in for com.aminography:primedatepicker's PickType (not the library), which Maven
// Central does not serve. Written from the app's calls.
package com.aminography.primedatepicker.common

/** What a picker picks. */
enum class PickType {
    /** One day. */
    SINGLE
}
