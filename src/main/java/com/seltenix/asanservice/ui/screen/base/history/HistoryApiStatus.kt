package com.seltenix.asanservice.ui.screen.base.history

/**To contain api status of the history screen requests.
 * */

sealed interface HistoryApiStatus {

    /**Idle means the app in the initial state .
     * */
    object Idle: HistoryApiStatus

    /**LoadingGroupOfDevice that contain the id of loading to show in the ui.
    * @param idLoading is [String].
    * */
    data class LoadingGroupOfDeviceApi(val idLoading: String): HistoryApiStatus

    /**SuccessGroupOfDevice that contain the success message of loading to show in the ui.
     * @param successMessage is [String].
     * */
    data class SuccessGroupOfDeviceApi(val successMessage: String): HistoryApiStatus

    /**ErrorGroupOfDevice that contain the error message of loading to show in the ui.
     * @param errorMessage is [String].
     * */
    data class ErrorGroupOfDeviceApi(val errorMessage: String): HistoryApiStatus

    /**UnknownErrorGroupOfDevice means when an Unexpected error occurs and
     * there is no clue to show in the ui.
     * */
    object UnknownErrorGroupOfDeviceApi: HistoryApiStatus

    /**EmptyList means there is nothing to show in the list.
     * */
     object EmptyList: HistoryApiStatus
}
