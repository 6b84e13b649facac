/*
 * Holds a string constant naming the flashlight permission.
 */
package com.example.mprog;

public final class Manifest {
    public static final class permission {
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
    }
}
