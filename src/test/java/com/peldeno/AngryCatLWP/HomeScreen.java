/*
 * Drives the app in Robolectric as a home screen would. It resolves the wallpaper service from the
 * manifest, creates the service and an engine, and gives the engine a 480x800 surface before
 * making it visible. It then sends taps and runs the frames the engine posts to the main looper,
 * one at a time, by moving the looper's clock. drawn() reads drawable names back from the canvas
 * history, and the settings helpers open the activity that the wallpaper metadata names and click
 * its rows. startWallpaper must run before drawn, tap, nextFrame or play, since they use the
 * engine it sets.
 */
package com.peldeno.AngryCatLWP;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperInfo;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.SeekBar;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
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

    /** The live wallpaper that the manifest declares. */
    ResolveInfo wallpaperService()
    {
        // The intent is limited to this package, and GET_META_DATA keeps the service's metadata so
        // WallpaperInfo can read xml/wallpaper from it.
        return app.getPackageManager().resolveService(new Intent(WallpaperService.SERVICE_INTERFACE)
                .setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
    }

    /** Creates the wallpaper service that the manifest names, as the system does. */
    ServiceController<? extends Service> createService() throws Exception
    {
        String name = wallpaperService().serviceInfo.name;
        // create() runs onCreate only; the caller keeps the controller so it can destroy the
        // service later.
        return Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create();
    }

    /** Opens the settings screen as the wallpaper picker does: the activity that xml/wallpaper names. */
    PreferenceActivity openSettings() throws Exception
    {
        String name = new WallpaperInfo(app, wallpaperService()).getSettingsActivity();
        // setup() takes the activity through create, start and resume, so its preference list is
        // ready to click.
        return Robolectric.buildActivity(Class.forName(name).asSubclass(PreferenceActivity.class)).setup().get();
    }

    /** Clicks the settings item at position; returns the latest dialog shown. */
    static AlertDialog click(PreferenceActivity settings, int position)
    {
        // Acts as a tap on a row of the list: in the tests, position 0 is the duration dialog and
        // 1 is the checkbox.
        settings.getPreferenceScreen().onItemClick(settings.getListView(), null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // If the click opens no dialog, this returns whatever dialog was shown last.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Moves the duration dialog's seek bar to progress and presses the button. */
    static void choose(AlertDialog dialog, int progress, int button)
    {
        ((SeekBar) dialog.findViewById(R.id.seek_bar)).setProgress(progress);
        // setProgress on the line above clamps to 0..max, so out-of-range progress such as 100 or
        // -100 ends at an end of the bar; the looper is then idled so the work the button click
        // posts runs before the caller checks the result.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates the service and an engine on a surface, and shows it. */
    void startWallpaper() throws Exception
    {
        service = createService();
        engine = ((WallpaperService) service.get()).onCreateEngine();
        // The window manager's part: it allows the engine to draw on its surface.
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        // The callbacks follow the host's order: create, surface created, surface sized, then
        // visible.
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
        // The shadow canvas description names each drawn bitmap by its resource, so every
        // drawable/name match is one drawing, kept in order.
        Matcher drawable = Pattern.compile("drawable/(\\w+)").matcher(shadowOf(canvas).getDescription());
        while (drawable.find())
            frames.add(drawable.group(1));
        // Clearing the history makes the next call return only newer drawings.
        shadowOf(canvas).resetCanvasHistory();
        return frames;
    }

    void tap()
    {
        long now = SystemClock.uptimeMillis();
        // The ACTION_UP lands at the centre of the 480x800 surface, with down time equal to event
        // time.
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 240, 400, 0));
    }

    /** Runs the next posted frame; returns how long it waited in ms, or -1 when none is queued. */
    long nextFrame()
    {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long next = looper.getNextScheduledTaskTime().toMillis();
        // An empty queue reports a time of 0.
        if (next == 0)
            return -1;
        // The scheduled time is absolute uptime: with now at 1000 and the next frame at 1040, the
        // delay is 40 and idleFor runs just that frame.
        long delay = next - SystemClock.uptimeMillis();
        looper.idleFor(Duration.ofMillis(delay));
        return lastDelay = delay;
    }

    /** Runs the posted frames until none is queued (at most 30), returning what they drew. */
    List<String> play()
    {
        List<String> frames = drawn();
        // The first drawn() keeps what the tap itself drew; the cap of 30 stops an endless chain
        // of frames from hanging the test.
        for (int i = 0; i < 30 && nextFrame() >= 0; i++)
            frames.addAll(drawn());
        return frames;
    }

    static CharSequence text(AlertDialog dialog, int id)
    {
        return ((TextView) dialog.findViewById(id)).getText();
    }

    @Test
    public void run() throws Exception
    {
        // Sends the app's log lines, including ad requests, to standard output next to the step
        // headers.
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
        PreferenceActivity settings = openSettings();
        System.out.println("== settings opened: " + settings.getLocalClassName());
        AlertDialog dialog = click(settings, 0);
        // Progress 4 on the duration bar gives the minimum plus 4.
        choose(dialog, 4, AlertDialog.BUTTON_POSITIVE);
        System.out.println("duration dialog: " + text(dialog, R.id.min_value) + " to " + text(dialog, R.id.max_value)
                + ", chosen " + text(dialog, R.id.current_value) + ", OK");
        System.out.println("== tap");
        tap();
        System.out.println("drawn: " + play() + ", a frame every " + lastDelay + " ms");
        // Row 1 of the screen is a checkbox, and the click below toggles it.
        CheckBoxPreference klik = (CheckBoxPreference) settings.getPreferenceScreen().getPreference(1);
        click(settings, 1);
        System.out.println("== " + klik.getTitle() + ": " + klik.isChecked() + "; tap");
        tap();
        System.out.println("drawn: " + play());
        System.out.println("== hidden, engine and service destroyed");
        // Teardown follows the host's order: hidden, engine destroyed, then service destroyed.
        engine.onVisibilityChanged(false);
        engine.onDestroy();
        service.destroy();
    }
}
