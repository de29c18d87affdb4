/* Stand-in for the autoimageslider library (not served by any registry here): the indicator's click listener. */
package com.smarteist.autoimageslider.IndicatorView.draw.controller;

/**
 * Holds only the listener; the library's class also draws.
 */
public class DrawController {
    public interface ClickListener {
        void onIndicatorClicked(int position);
    }
}
