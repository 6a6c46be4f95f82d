// Stand-in for an ad of the noah platform (its SDK is not available here): what its feed and
// splash requests load.
package com.noah.sdk;

public class NoahAd {
    public String title;

    public String getTitle() {
        return title;
    }
}
