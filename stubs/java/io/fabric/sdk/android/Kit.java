// Stand-in for Fabric's kit base.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    /** Called by Fabric.with; a kit that needs no start does nothing. */
    protected void start(Context context) {}
}
