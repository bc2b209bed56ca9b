/*
 * Stand-in for JiGuang's SMS verification SDK (cn.jiguang.verifysdk.api): which device data the
 * SDK may collect (app list, app activity, location), built with its Builder.
 */
package cn.jiguang.verifysdk.api;

public class JVerifyCollectControl {
    final boolean appList;
    final boolean appActive;
    final boolean gps;

    private JVerifyCollectControl(Builder builder) {
        appList = builder.appList;
        appActive = builder.appActive;
        gps = builder.gps;
    }

    public static class Builder {
        private boolean appList = true;
        private boolean appActive = true;
        private boolean gps = true;

        public Builder appList(boolean enable) {
            appList = enable;
            return this;
        }

        public Builder appActive(boolean enable) {
            appActive = enable;
            return this;
        }

        public Builder gps(boolean enable) {
            gps = enable;
            return this;
        }

        public JVerifyCollectControl build() {
            return new JVerifyCollectControl(this);
        }
    }
}
