/*
 * Holds the custom MAPS_RECEIVE permission name as a string constant.
 */
package com.garteVel.protectme;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.garteVel.protectme.permission.MAPS_RECEIVE";
    }
}
