/*
 * Empty BaseEntity subclass that adds no fields of its own.
 */
package com.daltanor.common.entity

class AppConfigEntity : BaseEntity() {
}
