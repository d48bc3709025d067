package com.zalsanor.ordermaster;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class W3ProbeTest extends AppTest {
    @Test
    public void probe() throws Exception {
        if (Boolean.getBoolean("w3.bar")) {
            Class<?> c = Class.forName("org.robolectric.shadows.SystemUi");
            Method m = c.getDeclaredMethod("systemUiForDefaultDisplay");
            m.setAccessible(true);
            Object ui = m.invoke(null);
            Field f = c.getDeclaredField("STANDARD_STATUS_BAR");
            f.setAccessible(true);
            Method set = null;
            for (Method mm : c.getDeclaredMethods()) if (mm.getName().equals("setStatusBarBehavior")) set = mm;
            set.setAccessible(true);
            set.invoke(ui, f.get(null));
        }
        app = new AppDriver(new File("/tmp/w3/probe"));
        app.storeSession(PHONE, PASSWORD);
        app.launch();
        Activity a = app.current();
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        System.out.println("W3 insets " + decor.getRootWindowInsets());
        dump(decor, "");
        app.report("main");
        for (String s : System.getProperty("w3.steps", "").split(";")) {
            if (s.isEmpty()) continue;
            app.step(s);
            app.report(s);
        }
    }

    private void dump(View v, String ind) {
        if (ind.length() > 12) return;
        System.out.println("W3 " + ind + v.getClass().getSimpleName() + " id=" + v.getId() + " top=" + v.getTop() + " h=" + v.getHeight() + " pt=" + v.getPaddingTop() + " fsw=" + v.getFitsSystemWindows());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
