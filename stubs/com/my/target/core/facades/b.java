// Stand-in for the myTarget SDK (an ad service, so a plain stand-in here): the common base of its ads
// (named as the adapter calls it): a slot id, positive for a real slot.
package com.my.target.core.facades;

public abstract class b {
    protected final int slotId;

    protected b(int slotId) {
        this.slotId = slotId;
    }
}
