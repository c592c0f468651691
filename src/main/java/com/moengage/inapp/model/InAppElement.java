/*
 * Pairs a NodeType with its ElementData payload; both fields are final, so neither can be
 * reassigned.
 */
package com.moengage.inapp.model;

import com.moengage.inapp.model.type.NodeType;

/**
 * Hold details of the elements.
 *
 */
public class InAppElement {
    public final NodeType type;
    public final ElementData payload;

    public InAppElement(NodeType type, ElementData payload) {
        this.type = type;
        this.payload = payload;
    }
}
