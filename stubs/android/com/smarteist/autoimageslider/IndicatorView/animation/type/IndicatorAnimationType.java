/* Stand-in for the autoimageslider library (not served by any registry here): the indicator animations. */
package com.smarteist.autoimageslider.IndicatorView.animation.type;

/**
 * Only WORM here; the library has more.
 */
public enum IndicatorAnimationType {
    WORM
}
