/*
 * Two named instance kinds, DEFAULT and APP, for crypto code.
 */
package com.moengage.core.internal.crypto;

public enum InstanceType {

    DEFAULT,
    APP
}
