/*
 * Holds one avatar image string, set once in the constructor.
 */
package com.ralvovo.Call.wend.utils;

public class ModelAvatar {

    String imgAvatar;

    public ModelAvatar(String imgAvatar) {

        this.imgAvatar = imgAvatar;
    }

    public String getImgAvatar() {
        return imgAvatar;

    }
}
