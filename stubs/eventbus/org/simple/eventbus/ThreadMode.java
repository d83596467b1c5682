// Stand-in for AndroidEventBus's ThreadMode: where a subscriber method is called.
package org.simple.eventbus;

public enum ThreadMode {
    /** On the main looper. */
    MAIN
}
