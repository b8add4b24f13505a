/*
 * Feedback reply body; toString prints msg under the label "data".
 */
package com.software.museum.entity

class FeedBackResult(var status: Int, var msg: String) {
    override fun toString(): String {
        return "status: $status data: $msg"
    }
}
