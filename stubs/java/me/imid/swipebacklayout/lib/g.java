// Small replacement for the swipe-back library (obfuscated name as the app calls it): hears a swipe-back gesture.
package me.imid.swipebacklayout.lib;

public interface g {

    /** The swipe state (0 idle, 1 dragging, 2 settling) and how far the screen is out (0 to 1). */
    void a(int state, float scrollPercent);

    /** A finger came down on a tracked edge. */
    void a();

    /** The swipe went past the point where letting go closes the screen. */
    void b();
}
