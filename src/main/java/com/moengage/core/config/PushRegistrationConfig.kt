/*
 * Holds a registration-enabled flag and an optional sender id.
 */
package com.moengage.core.config

class PushRegistrationConfig(
  val isRegistrationEnabled: kotlin.Boolean,

  val senderId: kotlin.String?
){
  override fun toString(): kotlin.String{
    return "(senderId=${senderId}, isRegistrationEnabled=${isRegistrationEnabled})"
  }
}
