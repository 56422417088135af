package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer library's internal deep-link lookup: its callback interface.
 */
final class p {

    interface a {
        void ˎ(Map<String, String> data);

        void ˋ(String error);
    }
}
