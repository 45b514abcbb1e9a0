/*
 * Stand-in for me.jessyan.autosize.unit.UnitsManager (the AndroidAutoSize library; no registry
 * here serves it). Holds which subunit layouts are adapted in; null until one is set.
 */
package me.jessyan.autosize.unit;

public class UnitsManager {
    /**
     * The library starts this at NONE, not null.
     */
    private Subunits mSupportSubunits;

    public UnitsManager setSupportSubunits(Subunits supportSubunits) {
        mSupportSubunits = supportSubunits;
        return this;
    }
}
