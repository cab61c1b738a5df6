// Stand-in for Fabric: builds the kit set and starts each kit.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private final Context context;
    private final Kit[] kits;

    private Fabric(Context context, Kit[] kits) {
        this.context = context;
        this.kits = kits;
    }

    public static Fabric with(Fabric fabric) {
        for (Kit kit : fabric.kits) kit.start(fabric.context);
        return fabric;
    }

    public static class Builder {
        private final Context context;
        private Kit[] kits = new Kit[0];

        public Builder(Context context) { this.context = context.getApplicationContext(); }

        public Builder kits(Kit... kits) {
            this.kits = kits;
            return this;
        }

        /** Nothing is reported, so there is nothing to log more verbosely. */
        public Builder debuggable(boolean debuggable) { return this; }

        public Fabric build() { return new Fabric(context, kits); }
    }
}
