// Stand-in for a splash ad of the smb platform (its SDK is not available here).
package com.smb.sdk;

public class SmbAd {
    public String title;

    public String getTitle() {
        return title;
    }
}
