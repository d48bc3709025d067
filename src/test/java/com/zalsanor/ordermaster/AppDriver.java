package com.zalsanor.ordermaster;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalsanor.ordermaster.activity.SplashActivity;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.app.IApplication;
import com.zalsanor.ordermaster.common.SPUtils;
import com.zalsanor.ordermaster.utils.PackageUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the app under Robolectric: starts the stub backend, launches SplashActivity as Android
 * would, follows every activity that is started or finished (and, when asked, every service), performs simple user
 * steps on what is shown, and writes a PNG of the screen after each step. Used by AppRunner (the README's start
 * command) and by the tests.
 */
public class AppDriver {
    public static final int PORT = Integer.getInteger("stub.port", 8765);

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Activity> requesters = new ArrayList<>();
    private final java.util.Map<String, ServiceController<? extends Service>> services = new java.util.LinkedHashMap<>();
    private final java.util.Map<String, Integer> startIds = new java.util.HashMap<>();
    /**
     * Whether the services the app starts are run, as Android runs them (the start command); the tests leave it off and
     * read the started and stopped services' intents themselves.
     */
    public boolean runServices;
    private final File screens;
    private int shot;
    private String lastToast;

    public AppDriver(File screens) {
        this.screens = screens;
        if (screens != null) {
            screens.mkdirs();
            for (File old : screens.listFiles()) old.delete();
        }
        StubServer.ensureStarted(PORT);
        // A run on another port (-Dstub.port) points the app's backend setting at it.
        String url = "http://localhost:" + PORT;
        if (!url.equals(IApplication.BASE_URL)) {
            IApplication.BASE_URL = url;
            IApplication.Base_Image_Url = url + "/";
        }
    }

    /** Reloads the stub's seed data. */
    public static void resetStub() {
        post("/stub/reset", "");
    }

    /**
     * Writes the session LoginActivity stores after a successful sign-in, with the token the stub issues for this
     * seeded user (the stub reports the organisation expired, so the app itself never gets this far).
     */
    public void storeSession(String phone, String password) {
        com.google.gson.JsonObject login = post("/api/v3/auth/login.json", "phone=" + enc(phone) + "&password=" + enc(password)
                + "&client_id=&app_version=1.0&device_platform=android");
        com.google.gson.JsonObject data = login.getAsJsonObject("data");
        if (data == null) throw new IllegalStateException("stub refused the session: " + login);
        com.google.gson.JsonObject org = data.get("object_t") != null && data.get("object_t").isJsonObject()
                ? data.getAsJsonObject("object_t") : null;
        if (org == null) {
            // Several organisations: bind the session to the first one, as ChooseOrgActivity does.
            String userId = enc(data.get("user_id").getAsString());
            org = post("/api/v3/auth/orgs_tab", "user_id=" + userId).getAsJsonObject("data")
                    .getAsJsonArray("object_t").get(0).getAsJsonObject();
            post("/api/v3/auth/choose_org", "user_id=" + userId + "&org_id=" + enc(org.get("org_id").getAsString()));
        }
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, AppConfig.PHONE, phone);
        SPUtils.put(app, AppConfig.USER_ID, data.get("user_id").getAsString());
        SPUtils.put(app, AppConfig.USER_TOKE, data.get("user_token").getAsString());
        SPUtils.put(app, AppConfig.IS_CHIOCE_ORG, data.get("is_chioce_org").getAsString());
        SPUtils.put(app, AppConfig.ORG_ID, org.get("org_id").getAsString());
        SPUtils.put(app, AppConfig.ORG_NAME, org.get("org_name").getAsString());
        SPUtils.put(app, AppConfig.ORG_SERIAL_NUBER, org.get("serial_number").getAsString());
        SPUtils.put(app, AppConfig.MEMBER_ID, org.get("member_id").getAsString());
        SPUtils.put(app, AppConfig.IS_ADMIN, org.get("is_admin").getAsString());
        skipGuide();
    }

    /** Mounts the external storage, as on a phone. */
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The camera folder (AppConfig.CAMERA_PIC_PATH) was fixed when the app's classes first loaded (in a test run, in
        // an earlier test's storage): the external storage is that one again, as on a device.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConfig.CAMERA_PIC_PATH).getParentFile().getParentFile().toPath());
        // FileProvider caches its roots in a static map, which outlives each test's own folders.
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Marks the current version's guide as seen, as GuideActivity does. */
    public void skipGuide() {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, AppConfig.Guide_Version, "" + PackageUtils.getVersionCode(app));
    }

    /** Launches the app from its launcher activity and lets the splash delay pass. */
    public Activity launch() {
        return start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class), Duration.ofMillis(2100));
    }

    /** Starts one activity directly with its extras, as another screen would. */
    public Activity start(Intent intent, Duration wait) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            push(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle(wait);
        return current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper (moving the clock by {@code wait}) while the stub answers, and follows screen changes. */
    public void settle(Duration wait) {
        long end = System.currentTimeMillis() + 600;
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        while (true) {
            boolean changed = follow();
            shadowOf(Looper.getMainLooper()).idle();
            if (changed) end = System.currentTimeMillis() + 600;
            if (System.currentTimeMillis() > end) break;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    public void settle() {
        settle(Duration.ofMillis(100));
    }

    private boolean follow() {
        boolean changed = false;
        Application app = RuntimeEnvironment.getApplication();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
            Intent intent = next.intent;
            if (intent.getComponent() == null) {
                System.out.println("[host] intent for another app: " + intent);
                continue;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                Activity requester = next.requestCode >= 0 ? current() : null;
                if (current() != null && !current().isFinishing()) {
                    stack.get(stack.size() - 1).pause();
                }
                push(cls, intent);
                requesters.set(requesters.size() - 1, requester);
                if (requester != null) requesterCodes.put(current(), next.requestCode);
                changed = true;
            } catch (ClassNotFoundException e) {
                System.out.println("[host] no such activity: " + intent.getComponent());
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing()) {
                ActivityController<? extends Activity> controller = stack.remove(i);
                Activity requester = requesters.remove(i);
                boolean wasTop = i == stack.size();
                controller.pause().stop().destroy();
                if (requester != null && requesterCodes.containsKey(activity)) {
                    ShadowActivity shadow = shadowOf(activity);
                    shadowOf(requester).receiveResult(new Intent(activity.getIntent()), shadow.getResultCode(), shadow.getResultIntent());
                }
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).resume();
                }
                changed = true;
            }
        }
        if (!runServices) return changed;
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (service.getComponent() == null) {
                System.out.println("[host] service of another app: " + service);
                continue;
            }
            startService(service);
            changed = true;
        }
        while ((service = shadowOf(app).getNextStoppedService()) != null) {
            if (service.getComponent() != null) changed |= stopService(service.getComponent().getClassName());
        }
        // A service that stopped itself after its latest start is destroyed too.
        for (String name : new ArrayList<>(services.keySet())) {
            ShadowService shadow = shadowOf(services.get(name).get());
            if (shadow.isStoppedBySelf() && (shadow.getStopSelfId() == 0 || shadow.getStopSelfId() == startIds.get(name))) {
                changed |= stopService(name);
            }
        }
        return changed;
    }

    /** Creates the service unless it runs, and hands it the intent with its next start id. */
    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                controller = Robolectric.buildService(cls, intent).create();
            } catch (ClassNotFoundException e) {
                System.out.println("[host] no such service: " + intent.getComponent());
                return;
            }
            services.put(name, controller);
            startIds.put(name, 0);
            System.out.println("[host] started service " + controller.get().getClass().getSimpleName());
        }
        startIds.put(name, startIds.get(name) + 1);
        controller.withIntent(intent).startCommand(0, startIds.get(name));
    }

    private boolean stopService(String name) {
        ServiceController<? extends Service> controller = services.remove(name);
        if (controller == null) return false;
        startIds.remove(name);
        controller.destroy();
        System.out.println("[host] stopped service " + controller.get().getClass().getSimpleName());
        return true;
    }

    private final java.util.Map<Activity, Integer> requesterCodes = new java.util.HashMap<>();

    private void push(Class<? extends Activity> cls, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(controller);
        requesters.add(null);
        controller.setup();
        System.out.println("[host] started " + cls.getSimpleName());
    }

    // ---- user steps ----

    /**
     * Performs one step: type:ID=TEXT, click:ID, tap:TEXT, item:ID=POSITION, back, wait:MILLIS, code:ID=ACCOUNT (the
     * last code the stub sent to that account), draw:ID=CELLS (a gesture through the 3x3 cells, e.g. 0,1,2,5),
     * swipe:ID[=up] (a finger across it, right to left or up: a pager to its next page, a list scrolled on), relaunch.
     */
    public void step(String step) {
        System.out.println("[step] " + step);
        if (step.equals("back")) {
            Activity activity = current();
            Dialog dialog = visibleDialog();
            // The back key, through the screen's own key handling (some screens override onKeyDown).
            for (int action : new int[]{android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
                android.view.KeyEvent key = new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK);
                if (dialog != null) dialog.dispatchKeyEvent(key);
                else activity.dispatchKeyEvent(key);
            }
        } else if (step.startsWith("type:")) {
            String[] kv = step.substring(5).split("=", 2);
            View found = view(kv[0]);
            // a compound field (a layout around an EditText) takes the text in its first EditText
            if (!(found instanceof TextView)) {
                for (View f : found.getFocusables(View.FOCUS_DOWN)) {
                    if (f instanceof android.widget.EditText) {
                        found = f;
                        break;
                    }
                }
            }
            TextView view = (TextView) found;
            view.requestFocus();
            view.setText(kv.length > 1 ? kv[1] : "");
        } else if (step.startsWith("click:")) {
            click(view(step.substring(6)));
        } else if (step.startsWith("tap:")) {
            click(text(step.substring(4)));
        } else if (step.startsWith("item:")) {
            String[] kv = step.substring(5).split("=", 2);
            AdapterView<?> list = (AdapterView<?>) view(kv[0]);
            int position = Integer.parseInt(kv[1]);
            list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        } else if (step.startsWith("code:")) {
            // Types the last verification code the stub "sent" to the account, as read off its console.
            String[] kv = step.substring(5).split("=", 2);
            com.google.gson.JsonElement code = post("/stub/code", "account=" + enc(kv[1])).get("data");
            ((TextView) view(kv[0])).setText(code == null || code.isJsonNull() ? "" : code.getAsString());
        } else if (step.startsWith("draw:")) {
            String[] kv = step.substring(5).split("=", 2);
            draw(view(kv[0]), kv[1]);
        } else if (step.startsWith("swipe:")) {
            // A finger across the middle of the view from right to left (a pager turns to its next page), or with
            // "=up" from bottom to top (a list scrolls on).
            String[] kv = step.substring(6).split("=", 2);
            draw(view(kv[0]), kv.length > 1 && kv[1].equals("up") ? "7,4,1" : "5,4,3");
            // A Gallery's fling posts itself again at each step, to run on once the clock has moved: as on a phone,
            // a frame (16 ms) passes between such runs until the fling comes to rest.
            org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
            for (int frame = 0; frame < 600 && !looper.isIdle(); frame++) {
                for (int task = 0; task < 20 && !looper.isIdle(); task++) looper.runOneTask();
                org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            }
        } else if (step.equals("relaunch")) {
            // The next start of the app: every screen is closed, then the launcher starts it again.
            while (!stack.isEmpty()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
                requesters.remove(requesters.size() - 1);
            }
            launch();
            return;
        } else if (step.startsWith("photo:")) {
            // Puts a picture into the gallery (the MediaStore), as the camera app would: photo:NAME.png
            MediaImages.add(step.substring(6));
        } else if (step.startsWith("wait:")) {
            settle(Duration.ofMillis(Long.parseLong(step.substring(5))));
            return;
        } else {
            throw new IllegalArgumentException("unknown step: " + step);
        }
        settle();
    }

    /** Draws a pattern through the 3x3 cells (numbered 0-8) of a centred square in the view, as a finger would. */
    public void draw(View view, String cells) {
        float side = Math.min(view.getWidth(), view.getHeight());
        float left = (view.getWidth() - side) / 2, top = (view.getHeight() - side) / 2, cell = side / 3;
        String[] path = cells.split(",");
        long time = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < path.length; i++) {
            int n = Integer.parseInt(path[i].trim());
            float x = left + cell * (n % 3 + 0.5f), y = top + cell * (n / 3 + 0.5f);
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + i * 50, action, x, y, 0));
            if (i == path.length - 1) {
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + i * 50 + 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /**
     * Clicks the view as a finger would, scrolled into view when a long form hides it: one the user can't see (hidden,
     * or still off the screen) is refused.
     */
    public void click(View view) {
        if (view.isShown() && !view.getGlobalVisibleRect(new android.graphics.Rect())) scrollTo(view);
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
            throw new IllegalStateException(name + " is not shown on " + current().getClass().getSimpleName() + ": a user can't click it");
        }
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            ViewParent parent = target.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return;
            }
            target = (View) parent;
        }
        if (!target.isClickable()) target = view;
        target.performClick();
    }

    /** Finds a shown view by its id name, in the visible dialog first, then in the current screen. */
    public View view(String idName) {
        Activity activity = current();
        // "LABEL>ID": the view with that id in the row showing LABEL (form rows repeat the same ids).
        if (idName.contains(">")) {
            String[] parts = idName.split(">", 2);
            int rowId = activity.getResources().getIdentifier(parts[1], "id", activity.getPackageName());
            for (View v = scrolledTo(parts[0]); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                View found = v.findViewById(rowId);
                if (found != null) return found;
            }
            throw new IllegalStateException("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id named " + idName);
        Dialog dialog = visibleDialog();
        View found = dialog != null ? dialog.getWindow().getDecorView().findViewById(id) : null;
        if (found == null) found = activity.getWindow().getDecorView().findViewById(id);
        if (found == null) throw new IllegalStateException("no view " + idName + " on " + activity.getClass().getSimpleName());
        return found;
    }

    /** The text view showing exactly this text, scrolled into view as a user would when a long form hides it. */
    private View scrolledTo(String text) {
        java.util.ArrayDeque<View> queue = new java.util.ArrayDeque<>();
        queue.add(current().getWindow().getDecorView());
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v.getVisibility() != View.VISIBLE) continue;
            if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) {
                scrollTo(v);
                return v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) queue.add(((ViewGroup) v).getChildAt(i));
            }
        }
        throw new IllegalStateException("no text \"" + text + "\" on " + current().getClass().getSimpleName());
    }

    /** Scrolls the view into sight, as a user does when a long form hides it. */
    private static void scrollTo(View view) {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Finds a shown text view whose text is, or else contains, the given text. */
    public View text(String text) {
        List<TextView> views = new ArrayList<>();
        // a shown popup (a filter's drop-down) first
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) collect(popup.getContentView(), views);
        Dialog dialog = visibleDialog();
        if (dialog != null) collect(dialog.getWindow().getDecorView(), views);
        collect(current().getWindow().getDecorView(), views);
        for (TextView view : views) if (view.getText().toString().trim().equals(text)) return view;
        for (TextView view : views) if (view.getText().toString().contains(text)) return view;
        throw new IllegalStateException("no text \"" + text + "\" on " + current().getClass().getSimpleName());
    }

    /** The newest dialog showing over the current screen (a dialog of a covered screen is not in sight). */
    public Dialog visibleDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            android.content.Context context = dialog.getContext();
            while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
                context = ((android.content.ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == current()) return dialog;
        }
        return null;
    }

    private static void collect(View view, List<TextView> out) {
        // Only what is on screen: hidden views and pages scrolled out of the window are left out.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The texts shown now: the screen's, then the dialog's. */
    public List<String> texts() {
        List<TextView> views = new ArrayList<>();
        collect(current().getWindow().getDecorView(), views);
        Dialog dialog = visibleDialog();
        if (dialog != null) collect(dialog.getWindow().getDecorView(), views);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) texts.add(view.getText().toString());
        return texts;
    }

    /**
     * The text the app loaded into a shown web view, its tags stripped plainly; null when no web view shows. Robolectric
     * renders none and lays it out at no size, so only its and its parents' visibility count.
     */
    private static String page(View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) view);
            String loaded = web.getLastLoadData() != null ? web.getLastLoadData().data
                    : web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data : web.getLastLoadedUrl();
            return loaded == null ? null : loaded.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String page = page(((ViewGroup) view).getChildAt(i));
                if (page != null) return page;
            }
        }
        return null;
    }

    /** The text of a toast shown since the last call, or null. */
    public String newToast() {
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast == null || toast.equals(lastToast) && ShadowToast.shownToastCount() == toastCount) return null;
        lastToast = toast;
        toastCount = ShadowToast.shownToastCount();
        return toast;
    }

    private int toastCount;

    /** Prints the screen's name and texts and writes its PNG (and the dialog's, when one shows). */
    public void report(String label) {
        Activity activity = current();
        System.out.println("== " + label + ": " + (activity == null ? "(no screen)" : activity.getClass().getSimpleName()));
        if (activity == null) return;
        System.out.println("   texts: " + texts());
        String page = page(activity.getWindow().getDecorView());
        if (page != null) System.out.println("   page: " + page);
        String toast = newToast();
        if (toast != null) System.out.println("   toast: " + toast);
        if (screens != null) {
            String name = String.format("%02d-%s", ++shot, activity.getClass().getSimpleName());
            png(activity.getWindow().getDecorView(), new File(screens, name + ".png"));
            Dialog dialog = visibleDialog();
            if (dialog != null) png(dialog.getWindow().getDecorView(), new File(screens, name + "-dialog.png"));
        }
    }

    private static void png(View view, File file) {
        if (view.getWidth() == 0 || view.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("   screenshot: " + file);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- direct calls to the stub, for setting up a session ----

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static com.google.gson.JsonObject post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + PORT + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes("UTF-8"));
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
                return new com.google.gson.JsonParser().parse(in).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
