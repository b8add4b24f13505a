/*
 * Shared constants; the two FLAG values are passed to ShowTxtActivity.jumpShowTxtActivity.
 */
package com.software.museum.common

object Common {
    const val TAG_PRIVACY = "PRIVACY"
    const val KEY_TYPE = "KEY_TYPE"
    const val FLAG_PRIVACY = 0
    const val FLAG_AGREEMENT = 1
}
