// Stand-in for an ad of the ssp platform (its SDK is not available here): what its feed and splash
// requests load.
package com.ssp.sdk;

public class SspAd {
    public String title;

    public String getTitle() {
        return title;
    }
}
