package com.zalsanor.ordermaster;

import android.content.Intent;

import com.zalsanor.ordermaster.activity.AddOrderActivity_new;

import org.junit.Test;

@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
/** Temporary probe (w5): opens a form and reports each step. */
public class W5ProbeTest extends AppTest {
    static void dump(android.view.View v, String indent) {
        System.out.println("DUMP " + indent + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "' hint=" + ((android.widget.TextView) v).getHint() : ""));
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount() && indent.length() < 30; i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    @Test
    public void probe() {
        app = new AppDriver(new java.io.File("/tmp/w5/probe"));
        launchSignedIn();
        String cls = System.getProperty("probe.class", "AddOrderActivity_new");
        Intent i = new Intent();
        String from = System.getProperty("probe.from", "");
        if (!from.isEmpty()) i.putExtra("come_from", from);
        i.putExtra("item_id", System.getProperty("probe.id", ""));
        try {
            open((Class) Class.forName("com.zalsanor.ordermaster.activity." + cls), i);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        app.report("open");
        if (Boolean.getBoolean("probe.dump")) dump(app.current().getWindow().getDecorView(), "");
        for (String step : System.getProperty("probe.steps", "").split(";")) {
            if (step.trim().isEmpty()) continue;
            app.step(step.trim());
            app.report(step.trim());
        }
    }
}
