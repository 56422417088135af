package com.zenrodor.multiple.space.abs;

/**
 * Marker interface with no members.
 */
public interface LayoutMarker {

}
