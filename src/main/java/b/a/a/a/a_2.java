package b.a.a.a;

import android.os.Handler;

import app.screen.HandlerPost;

/**
 * Posts an action to a handler.
 */
public final class a_2 {

    private a_2() {
    }

    public static void a(Handler handler, d.g.a.a_2 action) {
        new HandlerPost(handler, action).run();
    }
}
