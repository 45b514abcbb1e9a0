/*
 * Stand-in for me.jessyan.autosize.unit.Subunits (the AndroidAutoSize library; no registry here
 * serves it): the subunits a layout can be adapted in. The app uses millimetres only.
 */
package me.jessyan.autosize.unit;

/**
 * The library's Subunits also has NONE, PT and IN.
 */
public enum Subunits {
    MM
}
