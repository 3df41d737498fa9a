/*
 * Merges nine endpoint interfaces into one type exposing every call.
 */
package com.seltenix.asanservice.api

interface ApiService :
    Profile,
    Auth,
    Devices,
    Map,
    Communication,
    Operations,
    Users,
    FCM,
    Reports
