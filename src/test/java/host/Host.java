/*
 * Drives the app under Robolectric from text commands: run parses one line, acts on the views
 * currently shown (tap, gesture, typed text, back key, page bridge call), then settle advances the
 * main looper in 50 ms slices. After each slice follow turns activity starts and finishes into
 * changes of mStack and hands results back, and loaded finishes pages given to WebViews. The top
 * of mStack, or a dialog it owns, is what find, shown and screen look at. screen renders that
 * state as text lines that tests search. Changes only take effect on the stack after settling,
 * which run does after every action.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: a touchscreen in text. It keeps the activity stack as Android would (starting
 * what the app starts, finishing what it finishes, handing results back), and reads typed actions:
 * tap, hold, type, scroll, pull, pick, back, wait, launch, js, show. Time passing draws the frames
 * (scrolls move on) and lets a page that a WebView was given finish loading.
 */
public class Host {
    /**
     * Controllers of the running activities, bottom first; the last one is the foreground screen
     * top() returns.
     */
    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
    /**
     * Request code of the activity at the same index in mStack, -1 when none was given; push and
     * follow add and remove both lists together.
     */
    private final List<Integer> mRequestCodes = new ArrayList<>();
    private final PrintStream mOut;
    /** The URL each WebView last finished loading, with its count of reloads. */
    private final Map<WebView, String> mLoaded = new WeakHashMap<>();

    public Host(PrintStream out) {
        mOut = out;
        Application app = RuntimeEnvironment.getApplication();
        try {
            // Prepares the app as process start would: every permission the manifest requests is
            // granted so checks pass without prompts, and each declared content provider is built
            // and created from its ProviderInfo.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS | PackageManager.GET_PROVIDERS);
            if (info.requestedPermissions != null) shadowOf(app).grantPermissions(info.requestedPermissions);
            // as the system does when the app's process starts: its content providers are created
            for (ProviderInfo p : info.providers == null ? new ProviderInfo[0] : info.providers) {
                Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // A missing package or provider class stops the host at once.
            throw new IllegalStateException(e);
        }
    }

    /** Starts an activity as the launcher does. */
    public Host launch(Class<? extends Activity> cls) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), cls);
        // -1: no result goes back when this activity finishes.
        push(intent, -1);
        // Settling runs the launched activity's posted work and pushes any activity it starts at
        // once before returning.
        settle(1000);
        return this;
    }

    /** Closes every screen, as when the app's task is removed. */
    public void close() {
        for (int i = mStack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = mStack.get(i);
            // Tears down from the top, as when a task goes away; destroyed activities are skipped
            // so destroy is not called twice.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        mStack.clear();
        mRequestCodes.clear();
        // Runs whatever the teardown posted before anything new starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public Activity top() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).get();
    }

    /** Runs one typed action line and returns the screen as text. */
    public String run(String line) {
        // At most three parts, so type's text keeps its spaces ("type phone 139 0000" gives id
        // phone, text "139 0000"); tap, hold and pick take everything after the word, so keys like
        // "id text" or paths with spaces survive.
        String[] p = line.trim().split("\\s+", 3);
        switch (p[0]) {
            case "tap": tap(line.trim().substring(4).trim()); break;
            case "hold": hold(line.trim().substring(5).trim()); break;
            case "type": type(p[1], p.length > 2 ? p[2] : ""); break;
            case "scroll": drag(p.length > 1 ? p[1] : null, -1); break;
            case "pull": drag(p.length > 1 ? p[1] : null, 1); break;
            case "pick": pick(line.trim().substring(5).trim()); break;
            case "back": back(); break;
            // The argument is seconds and may be fractional: "wait 0.5" settles 500 ms, with no
            // extra second added.
            case "wait": settle((long) (Double.parseDouble(p[1]) * 1000)); return screen();
            case "launch": close(); launch(launcher()); return screen();
            case "js": js(p[1], p.length > 2 ? p[2] : ""); break;
            case "show": return screen();
            // An unknown word does nothing and settles nothing.
            default: return "unknown action: " + p[0] + "\n";
        }
        // Every other action gets one second of settling so started activities, dialogs and toasts
        // appear in the returned screen.
        settle(1000);
        return screen();
    }

    public String runAll(String... lines) {
        String s = "";
        // Only the last line's screen is returned; with no lines the result is empty.
        for (String l : lines) s = run(l);
        return s;
    }

    private View root() {
        Dialog d = dialog();
        // An open dialog covers the activity, so its window becomes the root that is searched and
        // described.
        if (d != null && d.getWindow() != null) return d.getWindow().getDecorView();
        Activity a = top();
        return a == null ? null : a.getWindow().getDecorView();
    }

    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest shown dialog first, so the one opened last wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && ownedByTop(shown.get(i).getContext())) return shown.get(i);
        }
        return null;
    }

    /** A dialog or popup shows over its own activity only; one of a covered activity is not on the screen. */
    private boolean ownedByTop(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        // Theme and other wrappers are unwrapped to the activity; a context that is no activity at
        // all counts as on the screen.
        return !(c instanceof Activity) || c == top();
    }

    /** Finds a view shown on the screen by id name or by its shown text (exact first, then contained). */
    public View find(String key) {
        // Three passes in falling strength; the first view in tree order wins each pass, so a
        // contained text is used only when no exact id or text match exists anywhere shown.
        List<View> all = shown();
        for (View v : all) if (key.equals(idName(v))) return v;
        for (View v : all) if (v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        for (View v : all) if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(key)) return v;
        return null;
    }

    /** The view that takes a finger at that key: found, else the view in a list row or a drawn text. */
    private void tap(String key) {
        View v = find(key);
        // A key that names no shown view is tried as "id text" or "id n", then as text a view
        // draws itself, before failing with the screen in the message.
        if (v == null && tapInRow(key)) return;
        if (v == null && tapDrawnText(key)) return;
        if (v == null) throw new IllegalStateException("nothing to tap: " + key + "\n" + screen());
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) v).getText();
            // The span under the key's first occurrence gets the click, as a finger on that word;
            // a view found by id usually has no occurrence (at < 0) and falls through to a normal
            // click.
            int at = text.toString().indexOf(key);
            ClickableSpan[] spans = at < 0 ? new ClickableSpan[0] : text.getSpans(at, at + key.length(), ClickableSpan.class);
            if (spans.length > 0) {
                spans[0].onClick(v);
                return;
            }
        }
        View c = v;
        while (c != null && !c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
        // The nearest clickable ancestor takes the click; when none is clickable, a real touch at
        // the view's center reaches whatever handles touches there.
        if (c != null && c.isClickable()) c.performClick();
        else touch(v, v.getWidth() / 2f, v.getHeight() / 2f); // what it shows there takes it (a banner's page)
    }

    /**
     * {@code <id> <text>}: the view with that id in the list row that shows the text (ids that repeat
     * on every row); {@code <id> <n>}: the n-th star of a star bar of five.
     */
    private boolean tapInRow(String key) {
        String[] p = key.split(" ", 2);
        View base = p.length < 2 ? null : find(p[0]);
        // The id check makes sure base was found by id, not by text containing it. The bar is
        // taken as five equal slots and star n is touched at its slot's center: padding 0 and
        // width 500 put star 3 at 500 × 5 / 10 = 250.
        if (base != null && p[1].matches("[1-5]") && p[0].equals(idName(base))) {
            float w = base.getWidth() - base.getPaddingLeft() - base.getPaddingRight();
            touch(base, base.getPaddingLeft() + w * (2 * Integer.parseInt(p[1]) - 1) / 10, base.getHeight() / 2f);
            return true;
        }
        // Otherwise the second part is the row's text and the first an id name; getIdentifier
        // gives 0 for an unknown name, and the tap moves on to drawn text.
        View v = p.length < 2 ? null : find(p[1]);
        int id = v == null ? 0 : v.getResources().getIdentifier(p[0], "id", v.getContext().getPackageName());
        if (id == 0) return false;
        while (v.findViewById(id) == null && v.getParent() instanceof View) v = (View) v.getParent();
        // Climbs from the text to the first ancestor holding a view with that id, which is its
        // row; reaching the root without one is no match.
        if (v.findViewById(id) == null) return false;
        v.findViewById(id).performClick();
        return true;
    }

    /** A text that a view draws itself (a wheel's rows): a finger on it. */
    private boolean tapDrawnText(String key) {
        for (View v : shown()) {
            for (ShadowCanvas.TextHistoryEvent t : drawnTexts(v)) {
                if (!key.equals(t.text)) continue;
                touch(v, t.x, t.y);
                return true;
            }
        }
        return false;
    }

    /**
     * onDraw is protected, so it is looked up once and made accessible to draw any view into a
     * recording canvas.
     */
    private static final Method ON_DRAW;

    static {
        try {
            ON_DRAW = View.class.getDeclaredMethod("onDraw", Canvas.class);
            ON_DRAW.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a view draws itself (not its children's), in the legacy graphics of the host. */
    private static List<ShadowCanvas.TextHistoryEvent> drawnTexts(View v) {
        List<ShadowCanvas.TextHistoryEvent> out = new ArrayList<>();
        // TextViews and ImageViews are left out because screen reports text views directly; a
        // zero-height view has no range to keep texts in.
        if (v instanceof TextView || v instanceof ImageView || v.getHeight() == 0) return out;
        Canvas canvas = new Canvas();
        // Only the legacy graphics mode records drawn text; under other modes the list stays
        // empty.
        if (!(Shadow.extract(canvas) instanceof ShadowLegacyCanvas)) return out;
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        try {
            // Each call draws the view again into a fresh canvas.
            ON_DRAW.invoke(v, canvas);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent t = shadow.getDrawnTextEvent(i);
            // Keeps texts whose baseline lies within the view's height, dropping rows drawn above
            // or below what shows.
            if (t.y >= 0 && t.y <= v.getHeight()) out.add(t);
        }
        return out;
    }

    /** A finger down and up at (x, y) of the view. */
    private void touch(View v, float x, float y) {
        // Coordinates are the view's own; the up follows the down by 50 ms, so it counts as a tap
        // rather than a long press.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A long-press on the view, or the first one around it that takes one. */
    private void hold(String key) {
        View v = find(key);
        if (v == null) throw new IllegalStateException("nothing to hold: " + key);
        while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // If no ancestor takes long clicks the climb ends at the root, which gets the long press.
        v.performLongClick();
    }

    /**
     * A finger drawn across the view by most of its size, held still, then lifted: dir -1 on to what
     * follows (a list's next rows, a pager's next page), 1 back from the start (pull to refresh). A
     * shown text or image stands for the list, scroller or pager that holds it. No view (null) is the
     * screen: a finger at the middle of its largest list or scroller (else below or above the
     * screen's middle), drawn by 0.4 of the screen's height.
     */
    private void drag(String key, int dir) {
        View v = key == null ? root() : find(key);
        if (v == null) throw new IllegalStateException("nothing to drag: " + key);
        // A text or image is replaced by its nearest scrolling ancestor; if none scrolls, the
        // topmost ancestor is used.
        if (v instanceof TextView || v instanceof ImageView) while (!scrolls(v) && v.getParent() instanceof View) v = (View) v.getParent();
        // Only a named view that can scroll sideways gets a horizontal drag; the whole screen is
        // always dragged vertically.
        boolean across = key != null && (v.canScrollHorizontally(1) || v.canScrollHorizontally(-1));
        // Starts near the edge opposite the drag's direction and travels 0.8 of the size: height
        // 1000 and dir -1 go from 900 to 100.
        float size = across ? v.getWidth() : v.getHeight(), from = dir < 0 ? size * 0.9f : size * 0.1f, way = 0.8f;
        if (key == null) {
            Rect r = new Rect();
            View list = scroller();
            if (list != null) list.getGlobalVisibleRect(r);
            // For the screen the start is the largest scroller's center in screen coordinates;
            // with none, root height 2000 and dir -1 start at 1500 and move 0.4 × 2000 = 800 up to
            // 700.
            from = list != null ? r.exactCenterY() : size * (dir < 0 ? 0.75f : 0.25f);
            way = 0.4f;
        }
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, across ? from : x, across ? y : from, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart split the travel evenly.
            float at = from + dir * size * way * i / 10;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, across ? at : x, across ? y : at, 0));
        }
        float end = from + dir * size * way;
        // The last move repeats the end point at 400 ms and the lift comes at the same time and
        // place.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, across ? end : x, across ? y : end, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, across ? end : x, across ? y : end, 0));
    }

    /** The shown view that scrolls up or down and shows the most of itself. */
    private View scroller() {
        View best = null;
        int most = 0;
        for (View v : shown()) {
            Rect r = new Rect();
            v.getGlobalVisibleRect(r);
            // Compares visible areas, so a list mostly off screen loses to a smaller one fully
            // shown; ties keep the first in tree order.
            if ((v.canScrollVertically(1) || v.canScrollVertically(-1)) && r.width() * r.height() > most) {
                best = v;
                most = r.width() * r.height();
            }
        }
        return best;
    }

    private static boolean scrolls(View v) {
        return v.canScrollVertically(1) || v.canScrollVertically(-1) || v.canScrollHorizontally(1) || v.canScrollHorizontally(-1);
    }

    /**
     * The open picture picker hands back the pictures it was opened with and this one (compressed
     * already), up to its maximum, as when the user chooses it in the gallery: to its result
     * listener, else as its activity's result.
     */
    private void pick(String path) {
        // The picker counts as open when the top activity's class is in the picker library's
        // package.
        Activity picker = top() != null && top().getClass().getName().startsWith("com.luck") ? top() : null;
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        // A result listener set in the selector's config receives the pictures instead of an
        // activity result.
        OnResultCallbackListener<LocalMedia> back = config.onResultCallListener;
        if (picker == null && back == null) throw new IllegalStateException("no picture picker is open");
        LocalMedia m = LocalMedia.generateLocalMedia(path, path.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        m.setCompressed(true);
        m.setCompressPath(path);
        ArrayList<LocalMedia> l = new ArrayList<>(config.getSelectedResult());
        // Already selected pictures are kept; at maxSelectNum the new one is dropped and the same
        // list goes back.
        if (l.size() < config.maxSelectNum) l.add(m);
        // setResult comes before finish so the finishing picker carries the result that follow
        // later delivers to the activity below.
        if (back == null) picker.setResult(Activity.RESULT_OK, PictureSelector.putIntentResult(l));
        if (picker != null) picker.finish();
        if (back != null) back.onResult(l);
    }

    /** The activity the launcher starts. */
    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> launcher() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // The class comes from the launch intent the package manager builds for this app.
            return (Class<? extends Activity>) Class.forName(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void type(String id, String text) {
        View v = find(id);
        // An empty field shows no text, so it can only be found by its id name.
        if (!(v instanceof EditText)) throw new IllegalStateException("no field: " + id);
        // The field takes focus first, as a finger would give it, then its whole text is replaced,
        // not appended to.
        v.requestFocus();
        ((EditText) v).setText(text);
    }

    /** The back key, down and up, to the open dialog, else the top activity. */
    private void back() {
        Dialog d = dialog();
        // A dialog is itself a Window.Callback, so it takes the key ahead of its activity; with
        // neither, nothing happens.
        Window.Callback to = d != null ? d : top();
        if (to == null) return;
        long t = SystemClock.uptimeMillis();
        to.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        to.dispatchKeyEvent(new KeyEvent(t, t + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    private void js(String method, String arg) {
        // Only the top activity's views are searched, not a dialog's.
        View root = top() == null ? null : top().getWindow().getDecorView();
        List<View> all = new ArrayList<>();
        if (root != null) collect(root, all);
        for (View v : all) {
            if (!(v instanceof WebView)) continue;
            // the app's pages register their interface as "android"
            Object o = shadowOf((WebView) v).getJavascriptInterface("android");
            if (o == null) continue;
            // The first public method with that name is called; a method without parameters
            // ignores arg, any other gets arg as its single argument.
            for (Method m : o.getClass().getMethods()) {
                if (!m.getName().equals(method)) continue;
                try {
                    m.setAccessible(true); // the bridge calls a page interface of any class visibility
                    m.invoke(o, m.getParameterCount() == 0 ? new Object[0] : new Object[]{arg});
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // Reached when no WebView of the top activity has the interface or a method of that name.
        throw new IllegalStateException("no JavaScript method " + method);
    }

    /** Lets real time pass for requests and fake time for the looper, and follows activity changes. */
    public void settle(long millis) {
        // Time moves in 50 ms slices, at least one: 1000 ms gives 20 slices and about 200 ms of
        // real sleep.
        long steps = Math.max(1, millis / 50);
        for (long i = 0; i < steps; i++) {
            // Advances the looper's clock 50 ms, running what falls due, then draws a frame of the
            // activity and of the dialog.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (top() != null) frame(top().getWindow().getDecorView());
            if (dialog() != null) frame(dialog().getWindow().getDecorView());
            follow();
            try {
                // The real pause lets network and other background threads progress; the idle
                // after it runs what they posted, and follow runs again for what those callbacks
                // started or finished.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
            follow();
        }
    }

    /** What a drawn frame does for the views: scrolls that are under way move on. */
    private static void frame(View v) {
        // Moves scrolls already under way on by one frame, recursively over the tree.
        v.computeScroll();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) frame(((ViewGroup) v).getChildAt(i));
    }

    /**
     * A page that a WebView was given, or reloaded, finishes loading, as the device's browser would;
     * a new page enters the WebView's history.
     */
    private void loaded(View v) {
        if (v instanceof WebView) {
            String url = shadowOf((WebView) v).getLastLoadedUrl();
            WebViewClient client = shadowOf((WebView) v).getWebViewClient();
            // The key pairs URL and reload count, so a reload counts as a new load: "u 0" after
            // null pushes history and finishes; after a reload, "u 1" follows "u 0", which starts
            // with "u ", so it only finishes again.
            String load = url + " " + shadowOf((WebView) v).getReloadInvocations(), before = mLoaded.put((WebView) v, load);
            // A WebView without a client gets no callback, and an unchanged key means that page
            // already finished.
            if (url != null && client != null && !load.equals(before)) {
                if (before == null || !before.startsWith(url + " ")) shadowOf((WebView) v).pushEntryToHistory(url);
                client.onPageFinished((WebView) v, url);
            }
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) loaded(((ViewGroup) v).getChildAt(i));
    }

    private void follow() {
        Activity a = top();
        if (a == null) return;
        // Pages finish first, and onPageFinished runs here directly, so activities it starts are
        // handled in this same call.
        loaded(a.getWindow().getDecorView());
        org.robolectric.shadows.ShadowActivity.IntentForResult next;
        // Each start is pushed and the new top is asked in turn, so starts made during creation
        // are followed in one pass.
        while ((next = shadowOf(a).getNextStartedActivityForResult()) != null) {
            push(next.intent, next.requestCode);
            a = top();
        }
        // Top down, removing every finishing activity wherever it sits in the stack.
        for (int i = mStack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = mStack.get(i);
            if (!c.get().isFinishing()) continue;
            boolean wasTop = i == mStack.size() - 1;
            int code = mRequestCodes.get(i);
            Activity done = c.get();
            mStack.remove(i);
            mRequestCodes.remove(i);
            c.pause().stop().destroy();
            // Only when the removed one was on top does the next come back: it first gets the
            // result, if a request code was given, then restarts and resumes.
            if (wasTop && !mStack.isEmpty()) {
                Activity under = top();
                if (code >= 0) shadowOf(under).callOnActivityResult(code, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                mStack.get(mStack.size() - 1).restart().resume();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent, int requestCode) {
        // An intent without a component, or naming a class outside the app, is printed as leaving
        // the app and starts nothing.
        ComponentName cn = intent.getComponent();
        Class<? extends Activity> cls = null;
        try {
            if (cn != null) cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
        } catch (ClassNotFoundException ignored) {
        }
        if (cls == null) {
            mOut.println("(outside the app: " + intent + ")");
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            // These are only marked finishing here; follow removes and destroys them once the new
            // activity is pushed.
            for (ActivityController<? extends Activity> c : mStack) c.get().finish();
        }
        // launchMode singleTask: the running instance comes to the front and gets the intent
        for (int i = 0; i < mStack.size(); i++) {
            // A running singleTask instance that is not finishing is reused: everything above it
            // is finished and it receives the intent through newIntent.
            if (mStack.get(i).get().getClass() != cls || mStack.get(i).get().isFinishing() || !singleTask(cn)) continue;
            for (int j = i + 1; j < mStack.size(); j++) mStack.get(j).get().finish();
            mStack.get(i).newIntent(intent);
            return;
        }
        ActivityController<? extends Activity> below = mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
        // Old top paused before the new one is created, started and resumed by setup, and stopped
        // after, in Android's order.
        if (below != null && !below.get().isFinishing()) below.pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        if (below != null && !below.get().isFinishing()) below.stop();
        mStack.add(c);
        mRequestCodes.add(requestCode);
    }

    /**
     * An activity the package manager doesn't know is treated as standard.
     */
    private static boolean singleTask(ComponentName cn) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(cn, 0).launchMode
                    == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The foreground activity, an open dialog, the visible texts with their id names, the last toast. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        // Layout: an activity line, an optional dialog line, one indented line per view, then
        // popup, clipboard and toast lines.
        sb.append("activity: ").append(a == null ? "none" : a.getClass().getSimpleName()).append('\n');
        Dialog d = dialog();
        if (d != null) sb.append("dialog: ").append(d.getClass().getSimpleName()).append('\n');
        View root = root();
        if (root != null) {
            List<View> all = new ArrayList<>();
            collect(root, all);
            for (View v : all) {
                String name = idName(v) == null ? v.getClass().getSimpleName() : idName(v);
                // WebViews are listed with their last loaded URL even when not on screen.
                if (v instanceof WebView) sb.append("  ").append(name).append(": page ").append(shadowOf((WebView) v).getLastLoadedUrl()).append('\n');
                if (!v.getGlobalVisibleRect(new Rect())) continue;
                StringBuilder drawn = new StringBuilder();
                // A view's self-drawn texts go on one line joined with " | ", named by id or else
                // class.
                for (ShadowCanvas.TextHistoryEvent t : drawnTexts(v)) drawn.append(drawn.length() == 0 ? "" : " | ").append(t.text);
                if (drawn.length() > 0) sb.append("  ").append(name).append(": ").append(drawn).append('\n');
                if (!(v instanceof TextView)) continue;
                // An empty field shows its hint in brackets; newlines become spaces so each view
                // stays on one line.
                CharSequence t = v instanceof EditText && ((EditText) v).getText().length() == 0 ? "[" + ((EditText) v).getHint() + "]" : ((TextView) v).getText();
                if (t == null || t.toString().trim().isEmpty()) continue;
                String id = idName(v);
                sb.append("  ").append(id == null ? "" : id + ": ").append(t.toString().replace('\n', ' ')).append('\n');
            }
        }
        // Only the latest popup window is listed, and only while it shows over the top activity.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && ownedByTop(popup.getContentView().getContext())) {
            List<View> shown = new ArrayList<>();
            collect(popup.getContentView(), shown);
            for (View v : shown) if (v instanceof TextView) sb.append("popup: ").append(((TextView) v).getText().toString().replace('\n', ' ')).append('\n');
        }
        ClipData clip = ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) sb.append("clipboard: ").append(clip.getItemAt(0).getText()).append('\n');
        // ShadowToast keeps the latest toast after it would have gone, so this line can come from
        // an earlier action.
        String toast = lastToast();
        if (toast != null) sb.append("toast: ").append(toast).append('\n');
        return sb.toString();
    }

    public String lastToast() {
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        return toast == null ? null : toast.toString();
    }

    /** The views of the screen that show on it: none of a hidden page or of a row out of sight. */
    private List<View> shown() {
        List<View> all = new ArrayList<>();
        View root = root();
        if (root != null) collect(root, all);
        // Drops views with no part on the screen, such as a hidden page's or a scrolled-away
        // row's.
        all.removeIf(v -> !v.getGlobalVisibleRect(new Rect()));
        return all;
    }

    private static void collect(View v, List<View> out) {
        // INVISIBLE and GONE views are skipped along with all their children.
        if (v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private static String idName(View v) {
        // Only ids at or above 0x7f000000, the app package's resource range, get a name; no id,
        // framework and generated ids give null, as does a failed lookup.
        if (v.getId() == View.NO_ID || v.getId() < 0x7f000000) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
