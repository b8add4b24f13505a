/*
 * Reply of the getStatus query: a status plus one integer value.
 */
package com.software.museum.entity

class QryAdSwitchResult(var status: Int, var data: Int) {
    override fun toString(): String {
        return "status: $status data: $data"
    }
}
