package com.peldeno.AngryCatLWP;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start (README's start command): stands in for the phone's home screen, the host that starts a
 * live wallpaper. It does the host's part and prints what the app does at each step; the tests use
 * the same host's part.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreen
{
    final Application app = RuntimeEnvironment.getApplication();
    ServiceController<? extends Service> service;
    WallpaperService.Engine engine;
    /** The delay before the last frame that nextFrame ran, in ms. */
    long lastDelay;

    /** Creates the wallpaper service that the manifest names, as the system does. */
    ServiceController<? extends Service> createService() throws Exception
    {
        ResolveInfo info = app.getPackageManager().resolveService(
                new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName()), 0);
        return Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class)).create();
    }

    /** Creates the service and an engine on a surface, and shows it. */
    void startWallpaper() throws Exception
    {
        service = createService();
        engine = ((WallpaperService) service.get()).onCreateEngine();
        // The window manager's part: it allows the engine to draw on its surface.
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
        engine.onVisibilityChanged(true);
    }

    /** The drawables drawn on the wallpaper's surface since the last call. */
    List<String> drawn()
    {
        // The surface hands out one canvas; locking it again reads what was drawn on it.
        SurfaceHolder holder = engine.getSurfaceHolder();
        Canvas canvas = holder.lockCanvas();
        holder.unlockCanvasAndPost(canvas);
        List<String> frames = new ArrayList<>();
        Matcher drawable = Pattern.compile("drawable/(\\w+)").matcher(shadowOf(canvas).getDescription());
        while (drawable.find())
            frames.add(drawable.group(1));
        shadowOf(canvas).resetCanvasHistory();
        return frames;
    }

    void tap()
    {
        long now = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 240, 400, 0));
    }

    /** Runs the next posted frame; returns how long it waited in ms, or -1 when none is queued. */
    long nextFrame()
    {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long next = looper.getNextScheduledTaskTime().toMillis();
        if (next == 0)
            return -1;
        long delay = next - SystemClock.uptimeMillis();
        looper.idleFor(Duration.ofMillis(delay));
        return lastDelay = delay;
    }

    /** Runs the posted frames until none is queued (at most 30), returning what they drew. */
    List<String> play()
    {
        List<String> frames = drawn();
        for (int i = 0; i < 30 && nextFrame() >= 0; i++)
            frames.addAll(drawn());
        return frames;
    }

    @Test
    public void run() throws Exception
    {
        ShadowLog.stream = System.out;
        System.out.println("== BOOT_COMPLETED");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== wallpaper chosen: service created, engine created, surface created and changed, visible");
        startWallpaper();
        System.out.println("drawn: " + drawn());
        System.out.println("== tap");
        tap();
        System.out.println("drawn: " + play() + ", a frame every " + lastDelay + " ms");
        System.out.println("== no frame queued: " + (nextFrame() < 0));
        System.out.println("== hidden, engine and service destroyed");
        engine.onVisibilityChanged(false);
        engine.onDestroy();
        service.destroy();
    }
}
