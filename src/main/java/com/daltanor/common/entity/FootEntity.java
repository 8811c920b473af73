package com.daltanor.common.entity;

/**
 * Footer row of a list.
 */
public class FootEntity extends ItemEntity {
}
