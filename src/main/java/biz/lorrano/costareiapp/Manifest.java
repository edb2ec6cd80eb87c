/*
 * Holds this package's custom permission name as a string constant.
 */
package biz.lorrano.costareiapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="biz.lorrano.costareiapp.permission.C2D_MESSAGE";
    }
}
