package com.daltanor.common.entity;

/**
 * Header row of a list.
 */
public class HeaderEntity extends ItemEntity {
}
