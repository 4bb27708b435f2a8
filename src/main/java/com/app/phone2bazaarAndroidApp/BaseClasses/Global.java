/*
 * Static mutable strings, both starting empty, readable from anywhere.
 */
package com.app.phone2bazaarAndroidApp.BaseClasses;

public class Global {

    public static String OrderID = "";
    public static String name = "";

}
