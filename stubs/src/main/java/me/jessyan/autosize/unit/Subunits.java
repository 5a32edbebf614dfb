// Stand-in for AndroidAutoSize (me.jessyan.autosize), written for this app: the subunits layouts may use.
package me.jessyan.autosize.unit;

public enum Subunits {
    NONE, PT, IN, MM
}
