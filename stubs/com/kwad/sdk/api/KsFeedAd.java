// Stand-in for a ks feed ad: what a feed request loads.
package com.kwad.sdk.api;

public class KsFeedAd {
    public String title;

    public String getTitle() {
        return title;
    }
}
