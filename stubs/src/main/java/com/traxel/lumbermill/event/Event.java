/*
 * STAND-IN for com.traxel.lumbermill.event.Event of the Lumbermill log viewer, which no package
 * registry serves. Only the members de.melsatix.jedi.tools.LumbermillFrame calls.
 */
package com.traxel.lumbermill.event;

/**
 * A log event; its location is the log4j location, "package.Class.method(Class.java:LINE)".
 */
public class Event {

    private final String location;

    public Event(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }
}
