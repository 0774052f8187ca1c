/*
 * Callbacks for a slide-to-confirm gesture: start, moved distance, cancel and completion.
 */
package com.ralvovo.Call.wend.slideToConfirmLib;

public interface ISlideListener {
    public void onSlideStart();

    public void onSlideMove(float distance);

    public void onSlideCancel();

    public void onSlideDone();
}
