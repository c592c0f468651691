package com.moengage.core.model;

/**
 * Stand-in for the push SDK's Attribute: one user attribute as tracked, with the time it was
 * tracked and the type of its value.
 */
public class Attribute {

    private final String name;
    private final Object value;
    private final long lastTrackedTime;
    private String dataType;

    public Attribute(String name, Object value, long lastTrackedTime, String dataType) {
        this.name = name;
        this.value = value;
        this.lastTrackedTime = lastTrackedTime;
        this.dataType = dataType;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public long getLastTrackedTime() {
        return lastTrackedTime;
    }

    @Override
    public String toString() {
        return "{name=" + name + ", value=" + value + ", lastTrackedTime=" + lastTrackedTime
                + ", dataType=" + dataType + '}';
    }
}
