package app.screen;

import android.os.Handler;

import kotlin.jvm.functions.Function0;

/**
 * A Runnable that posts the given action to the handler when run.
 */
public final class HandlerPost implements Runnable {

    public final Handler handler;

    public final Function0 action;

    public HandlerPost(Handler handler, Function0 action) {
        super();

        this.handler = handler;
        this.action = action;
    }

    @Override
    public void run() {
        // Posting is deferred until this Runnable runs. A null action posts null, and the handler
        // decides what happens with that.
        handler.post(action != null ? new ActionRunnable(action) : null);
    }
}
