/*
 * A list row that carries only the item type inherited from ItemEntity.
 */
package com.daltanor.common.entity;

public class EmptyEntity extends ItemEntity {
    public EmptyEntity() {
    }

    public EmptyEntity(int i) {
        super(i);
    }
}
