/*
 * Holds one permission name as a string constant inside a nested permission class.
 */
package com.melnetec;

public final class Manifest {

    /*  Permission   权限            */
    public static final class permission {
        public static final String niukang = "getui.permission.GetuiService.com.elsatix.niukang";
    }
}
