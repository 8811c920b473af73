/*
 * Declares the row contract for items that can report and clear a badge, left to subclasses.
 */
package com.daltanor.common.entity;

public abstract class BadgeItemEntity extends ItemEntity {
    public abstract boolean hasBadge();

    public abstract void removeBadge();
}
