/*
 * A dialog description read from JSON by Gson: its type, texts, optional media and two optional
 * buttons. The strings default to empty when their keys are absent.
 */
package com.daltanor.common.entity

import com.google.gson.annotations.SerializedName
import com.daltanor.common.entity.device.ButtonEntity

class CommonDialogEntity: BaseEntity() {

    @SerializedName("type")
    var type: String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("subTitle")
    var subTitle: String = ""

    @SerializedName("text")
    var text: String = ""

    /**
     * The JSON "media" key fills image, and "cancelButton" and "okButton" fill the two button
     * fields.
     */
    @SerializedName("media")
    var image: MediaEntity? = null

    @SerializedName("cancelButton")
    var cancelButtonEntity: ButtonEntity? = null

    @SerializedName("okButton")
    var confirmButtonEntity: ButtonEntity? = null


}
