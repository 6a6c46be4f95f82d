// Stand-in for the adx service's settings entity, in the shape of its JSON:
// {"data":{"as":[{"id":"<slot id>","wf":{"so":[{"id":"gdt","si":"<unit id>","pos":1,"vt":600000,"cpm":"12.5"}]}}]}}
package com.lannevel.adx.sdk.entity;

import java.util.List;

public final class AdSetting {

    private Data data;

    public Data getData() {
        return data;
    }

    public static final class Data {
        private List<As> as;

        public List<As> getAs() {
            return as;
        }

        /**
         * One ad slot and its waterfall.
         */
        public static final class As {
            private String id;
            private Wf wf;

            public String getId() {
                return id;
            }

            public Wf getWf() {
                return wf;
            }

            public static final class Wf {
                private List<So> so;

                public List<So> getSo() {
                    return so;
                }

                /**
                 * One waterfall entry: platform id, its unit id (si), position, ad lifetime in ms
                 * (vt) and price.
                 */
                public static final class So {
                    private String id;
                    private String si;
                    private int pos;
                    private long vt;
                    private String cpm;

                    public String getId() {
                        return id;
                    }

                    public String getSi() {
                        return si;
                    }

                    public int getPos() {
                        return pos;
                    }

                    public long getVt() {
                        return vt;
                    }

                    public String getCpm() {
                        return cpm;
                    }
                }
            }
        }
    }
}
