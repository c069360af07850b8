// Stand-in for AppsFlyer's conversion listener (obfuscated names as called).
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    /** Conversion data. */
    void a(Map<String, String> conversionData);

    /** Conversion data error. */
    void a(String errorMessage);

    /** Attribution data. */
    void b(Map<String, String> attributionData);

    /** Attribution error. */
    void b(String errorMessage);
}
