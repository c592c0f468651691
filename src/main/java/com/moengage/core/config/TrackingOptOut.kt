/*
 * Holds four tracking opt-out flags, with getters and a readable toString. Three of the flags can
 * be changed after construction through setters. The carrier flag is set only by the constructor.
 */
package com.moengage.core.config

class TrackingOptOut(
  private var gaidTrackingOptedOut: kotlin.Boolean,

  private var androidIdTrackingOptedOut: kotlin.Boolean,

  private val carrierTrackingOptedOut: kotlin.Boolean,

  private var deviceAttributeTrackingOptedOut: kotlin.Boolean
){
  fun isGaidTrackingOptedOut(): kotlin.Boolean{
    return gaidTrackingOptedOut
  }

  fun setGaidTrackingOptedOut(optedOut: kotlin.Boolean){
    gaidTrackingOptedOut = optedOut
  }

  fun isAndroidIdTrackingOptedOut(): kotlin.Boolean{
    return androidIdTrackingOptedOut
  }

  fun setAndroidIdTrackingOptedOut(optedOut: kotlin.Boolean){
    androidIdTrackingOptedOut = optedOut
  }

  /**
   * There is no setter because the carrier flag is a val, so it keeps its constructor value for
   * the object's lifetime.
   */
  fun isCarrierTrackingOptedOut(): kotlin.Boolean{
    return carrierTrackingOptedOut
  }

  fun isDeviceAttributeTrackingOptedOut(): kotlin.Boolean{
    return deviceAttributeTrackingOptedOut
  }

  fun setDeviceAttributeTrackingOptedOut(optedOut: kotlin.Boolean){
    deviceAttributeTrackingOptedOut = optedOut
  }

  /**
   * Prints each flag under its getter name.
   */
  override fun toString(): kotlin.String{
    return "(" +
        "isGaidTrackingOptedOut=" + gaidTrackingOptedOut +
        ", isAndroidIdTrackingOptedOut=" + androidIdTrackingOptedOut +
        ", isCarrierTrackingOptedOut=" + carrierTrackingOptedOut +
        ", isDeviceAttributeTrackingOptedOut=" + deviceAttributeTrackingOptedOut +
        ")"
  }
}
