// Stand-in for the AdColony ad SDK: the zone of a request that was not filled.
package com.adcolony.sdk;

public class AdColonyZone {
}
