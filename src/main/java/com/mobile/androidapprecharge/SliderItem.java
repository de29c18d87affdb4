/*
 * Carries one slide's image url, which SliderAdapter reads; it is null until setImageUrl is
 * called.
 */
package com.mobile.androidapprecharge;

public class SliderItem {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
