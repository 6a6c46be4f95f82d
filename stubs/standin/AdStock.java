// Stand-in for the ad request of every platform (tt, gdt, ks, noah, ssp, smb): their servers cannot
// be reached here, so a request answers from the ads that a caller stocked for its code id, in the
// order they were stocked, and answers no-fill through the error callback when there are none.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AdStock {

    public static final int NO_FILL = 20001;
    public static final int TIMEOUT = 20002;

    public interface LoadListener<T> {
        void onAdLoad(List<T> ads);

        void onError(int code, String msg);
    }

    private static final Map<String, List<Object>> STOCK = new HashMap<>();

    private AdStock() {
    }

    /**
     * Stocks ads for a code id; only tests and the README example call this.
     */
    public static synchronized void put(String codeId, Object... ads) {
        List<Object> stocked = STOCK.get(codeId);
        if (stocked == null) {
            stocked = new ArrayList<>();
            STOCK.put(codeId, stocked);
        }
        for (Object ad : ads) {
            stocked.add(ad);
        }
    }

    public static synchronized void clear() {
        STOCK.clear();
    }

    /**
     * Hands out up to count stocked ads of the type for the code id, each once.
     */
    public static <T> void load(String codeId, int count, Class<T> type, LoadListener<T> listener) {
        List<T> ads = take(codeId, count, type);
        if (ads.isEmpty()) {
            listener.onError(NO_FILL, "no fill for " + codeId);
        } else {
            listener.onAdLoad(ads);
        }
    }

    /**
     * A request that must be answered within timeoutMs; one given no time at all times out.
     */
    public static <T> void load(String codeId, int count, Class<T> type, long timeoutMs, LoadListener<T> listener) {
        if (timeoutMs <= 0) {
            listener.onError(TIMEOUT, "timeout for " + codeId);
            return;
        }
        load(codeId, count, type, listener);
    }

    private static synchronized <T> List<T> take(String codeId, int count, Class<T> type) {
        List<T> taken = new ArrayList<>();
        List<Object> stocked = STOCK.get(codeId);
        if (stocked == null) {
            return taken;
        }
        for (Iterator<Object> it = stocked.iterator(); it.hasNext() && taken.size() < count; ) {
            Object ad = it.next();
            if (ad.getClass() == type) {
                taken.add(type.cast(ad));
                it.remove();
            }
        }
        return taken;
    }
}
