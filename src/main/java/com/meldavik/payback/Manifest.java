/*
 * Holds the package's custom permission names as string constants, grouped in a nested class so
 * other code can refer to them by field name.
 */
package com.meldavik.payback;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String C2D_MESSAGE = "com.meldavik.payback.permission.C2D_MESSAGE";
        public static final String RECEIVE_ADM_MESSAGE = "com.meldavik.payback.permission.RECEIVE_ADM_MESSAGE";

        public permission() {
        }
    }
}
