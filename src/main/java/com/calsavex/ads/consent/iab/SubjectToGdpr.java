/*
 * Maps the three IAB subject-to-GDPR codes to constants, each holding its code string.
 */
package com.calsavex.ads.consent.iab;

public enum SubjectToGdpr {
    CMPGDPRUnknown("-1"),
    CMPGDPRDisabled("0"),
    CMPGDPREnabled("1");

    private final String value;

    SubjectToGdpr(String value) {
        this.value = value;
    }

    /**
     * Scans the constants comparing code strings; any other input, including null, returns null.
     */
    public static SubjectToGdpr fromValue(String num) {
        for (int i = 0; i < SubjectToGdpr.values().length; i++) {
            SubjectToGdpr enumValue = SubjectToGdpr.values()[i];
            if (enumValue.value.equals(num)) {
                return enumValue;
            }
        }

        return null;
    }

    public String getValue() {
        return value;
    }
}
