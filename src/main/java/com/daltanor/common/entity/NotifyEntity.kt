/*
 * One notification record parsed by Gson, with an id, title, content, timestamp, type and route.
 * read and primaryKey have no SerializedName, so they use their own names and default to 0.
 */
package com.daltanor.common.entity

import com.google.gson.annotations.SerializedName

class NotifyEntity : ItemEntity() {

    @SerializedName("id")
    var id: Long = 0

    @SerializedName("title")
    var title: String = ""

    @SerializedName("content")
    var content: String = ""

    @SerializedName("ts")
    var ts: Long = 0

    /**
     * The JSON key "msgType" fills messageType.
     */
    @SerializedName("msgType")
    var messageType: MessageTypeEntry? = null

    @SerializedName("routeName")
    var routeName: String? = null

    @SerializedName("routeUri")
    var routeUri: String = ""

    var read: Int = 0

    var primaryKey: Long = 0
}
