// Stand-in for AndroidAutoSize 1.1.x (me.jessyan.autosize): a screen that names its own design size.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
