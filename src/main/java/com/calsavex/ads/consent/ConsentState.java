/*
 * Only one constant exists, so every stored or missing state reads as UNKNOWN.
 */
package com.calsavex.ads.consent;

/**
 * Consent state kept in the "com.calsavex" preferences under "consentState"; a missing or
 * unknown stored name reads as UNKNOWN.
 */
public enum ConsentState {
    UNKNOWN
}
