package com.moengage.inapp.model.type;

/**
 * Type to describe the type of node
 *
 */
public enum NodeType {
    WIDGET,
    CONTAINER;

    /**
     * Throws for null or unknown names.
     */
    public static NodeType fromString(String name) {
        return NodeType.valueOf(name);
    }
}
