package app.screen;

import android.os.Handler;

/**
 * A Runnable that posts the given action to the handler when run.
 */
public final class HandlerPost implements Runnable {

    public final Handler handler;

    public final d.g.a.a_2 action;

    public HandlerPost(Handler handler, d.g.a.a_2 action) {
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
