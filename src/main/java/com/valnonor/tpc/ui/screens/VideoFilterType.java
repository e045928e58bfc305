/*
 * The five filter choices, with ALL first and the rest in declaration order.
 */
package com.valnonor.tpc.ui.screens;

public enum VideoFilterType {
    ALL,
    PERSON,
    CAR,
    MOTION_G,
    MOTION_GYRO;

    private VideoFilterType() {
    }
}
