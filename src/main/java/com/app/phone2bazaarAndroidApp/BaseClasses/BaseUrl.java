/*
 * An empty class with no fields or methods.
 */
package com.app.phone2bazaarAndroidApp.BaseClasses;

public class BaseUrl {
}
