// Stand-in for a ks splash ad: what a splash request loads.
package com.kwad.sdk.api;

public class KsSplashScreenAd {
    public String title;

    public String getTitle() {
        return title;
    }
}
