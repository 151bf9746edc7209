/*
 * Holds the store developer page address opened by the dashboard's two developer links.
 */
package com.app.voicelockscreen;

public class DeveloperLinks {
    public static String developerPageUrl = "https://play.google.com/store/apps/developer?id=Sample+Studio";
}
