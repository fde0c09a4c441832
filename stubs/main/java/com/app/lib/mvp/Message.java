// Replacement for the MVP framework library the app was built on (not published): presenter-to-view message.
package com.app.lib.mvp;

/**
 * Carries a result from a presenter to its view. Dispatch is synchronous on the calling thread.
 */
public final class Message {

    public int what;
    public Object obj;
    public String str;
    private MvpView target;

    public static Message obtain(MvpView target) {
        Message message = new Message();
        message.target = target;
        return message;
    }

    public MvpView getTarget() {
        return target;
    }

    /**
     * Hands the message to its target, then clears it.
     */
    public void handleMessageToTarget() {
        handleMessageToTargetUnrecycle();
        recycle();
    }

    /**
     * Hands the message to its target and keeps its fields, so it can be sent again.
     */
    public void handleMessageToTargetUnrecycle() {
        target.handleMessage(this);
    }

    private void recycle() {
        what = 0;
        obj = null;
        str = null;
        target = null;
    }

    @Override
    public String toString() {
        return "Message{what=" + what + ", str=" + str + ", obj=" + obj + "}";
    }
}
