// Stand-in for a gdt express feed ad (rendered by the gdt SDK): what a feed slot of type 1 loads.
package com.qq.e.ads.nativ;

public class NativeExpressADData {
    public String title;

    public String getTitle() {
        return title;
    }
}
