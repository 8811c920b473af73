/*
 * A time range held as strings that default to "0:0", with show flags and a week text loaded from
 * a string resource at construction.
 */
package com.daltanor.common.entity

import unnamed.StringResourceIds
import unnamed.StringUtils2

class TimeEntity : BaseEntity() {
    var startTime = "0:0"

    var endTime = "0:0"

    var showTime = true

    var showWeek = false

    var periodWeek: String? = StringUtils2.getString(StringResourceIds.periodWeekDefault)
}
