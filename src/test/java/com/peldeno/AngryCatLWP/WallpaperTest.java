/*
 * Starts a wallpaper through HomeScreen before each test, with default settings. Each test
 * compares the drawable names drawn on the surface with the frame names f01 to f24.
 */
package com.peldeno.AngryCatLWP;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The idle picture and the tap animation, on an engine started as the host does. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
    private final HomeScreen home = new HomeScreen();

    /** The frames from fFrom to f24. */
    static List<String> frames(int from)
    {
        List<String> frames = new ArrayList<>();
        // The bound is inclusive and %02d pads the number, so frames(3) starts "f03" and ends at
        // the frame numbered FRAMES_COUNT.
        for (int i = from; i <= TemplateWallpaper.CubeEngine.FRAMES_COUNT; i++)
            frames.add(String.format("f%02d", i));
        return frames;
    }

    @Before
    public void start() throws Exception
    {
        home.startWallpaper();
    }

    @Test
    public void idleShowsF24()
    {
        // Starting the wallpaper draws the idle frame twice.
        assertEquals(List.of("f24", "f24"), home.drawn());
    }

    @Test
    public void tapPlaysEveryFrameInOrderThenStops()
    {
        // Discards the idle drawings so the next list holds only what the tap starts.
        home.drawn();
        home.tap();
        assertEquals(frames(1), home.play());
        // Once the last frame is drawn nothing more is queued, and showing the wallpaper again
        // draws only the idle frame.
        assertEquals(-1, home.nextFrame());
        home.engine.onVisibilityChanged(true);
        assertEquals(List.of("f24"), home.drawn());
    }

    @Test
    public void hidingStopsTheRunAndShowingResumesIt()
    {
        home.drawn();
        home.tap();
        home.nextFrame();
        // The tap draws f01 at once and the first posted frame draws f02.
        assertEquals(List.of("f01", "f02"), home.drawn());
        home.engine.onVisibilityChanged(false);
        // Hiding drops the queued frame; showing the wallpaper again draws the next frame, f03,
        // and queues the rest.
        assertEquals(-1, home.nextFrame());
        home.engine.onVisibilityChanged(true);
        assertEquals(List.of("f03"), home.drawn());
        home.nextFrame();
        assertEquals(List.of("f04"), home.drawn());
        home.engine.onDestroy();
        // onDestroy leaves no frame queued.
        assertEquals(-1, home.nextFrame());
    }

    @Test
    public void tapDuringARunContinuesFromTheCurrentFrame()
    {
        home.drawn();
        home.tap();
        home.nextFrame();
        home.tap();
        // play() also returns f01 and f02 from before the second tap, so the second tap neither
        // restarts the run nor repeats a frame.
        assertEquals(frames(1), home.play());
    }
}
