package com.belrovio.page;

import javax.swing.SwingUtilities;

import java.awt.Window;
import java.util.Hashtable;

/** Builds pages from layout tags the way a host does, and waits for the windows they open. */
class Pages {

    static Hashtable tags(Object... keysAndValues) {
        Hashtable h = new Hashtable();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            h.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return h;
    }

    static PageUI page(PageModel model, Object... content) {
        PageUI page = new PageUI(tags("layout", new Object[] { "box", "y" }, "content", content));
        page.setPageModel(model);
        page.initAll();
        return page;
    }

    /** The first showing window of the type, waited for up to five seconds. */
    static <T extends Window> T showing(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " opened");
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }
}
