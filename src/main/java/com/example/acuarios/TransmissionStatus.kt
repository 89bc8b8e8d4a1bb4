/*
 * Outcomes of sending one entry; transmitEntry returns three of them.
 */
package com.example.acuarios

enum class TransmissionStatus {
    SUCCESS,
    NO_NETWORK,
    BAD_STATUS,
    OPEN_FAIL
}
