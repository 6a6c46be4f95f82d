// Stand-in for an express (SDK rendered) ad of the ssp platform: what a feed slot of type 1 loads.
package com.ssp.sdk;

public class SspExpressAd {
    public String title;

    public String getTitle() {
        return title;
    }
}
