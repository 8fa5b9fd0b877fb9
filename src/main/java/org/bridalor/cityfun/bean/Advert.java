/*
 * Holds the image URL of one start-screen picture, with only a getter.
 */
package org.bridalor.cityfun.bean;

/**
 * A start-screen picture.
 */
public class Advert {

    private String imgurl;

    public String getImgurl() {
        return imgurl;
    }
}
