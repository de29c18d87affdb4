/* Stand-in for the autoimageslider library (not served by any registry here): the page transitions. */
package com.smarteist.autoimageslider;

/**
 * Only one value; the library has many transforms.
 */
public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
