package org.jdeferred.android;

public final class R {
	public static final class string {
        public static final int jdeferred=0x7f0f00c7;
    }
}
