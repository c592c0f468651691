/*
 * Holds one public mutable static string, cachedValue, shared across the process.
 */
package com.beltavia.localwire.services;

public class ServiceConstants {


    public static String cachedValue = "";

    public ServiceConstants() {
    }

}
