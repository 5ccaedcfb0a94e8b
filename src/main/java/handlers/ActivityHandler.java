package handlers;

/**
 * Owner of a request started from a screen. activity is the screen, and onComplete() runs once
 * the answer has been shown.
 */
public abstract class ActivityHandler {

    public Object activity;

    public abstract void onComplete();
}
