package com.moengage.inapp.model;

/**
 * Stand-in for the push SDK's in-app ElementData: the base of an in-app element's payload; the
 * concrete payload classes belong to the in-app module, which is not part of this app.
 */
public class ElementData {
}
