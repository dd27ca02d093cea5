/*
 * Checks how the render engine starts and what the benchmark run at launch leaves behind. A clean
 * start records successful stats and stores render mode 2, both in preferences and in the frame
 * dispatcher. A start that finds the benchmark flag still set records a segmentation failure and
 * falls back to mode 1. The render loop thread runs while at least one mode is held. Each test
 * simulates a fresh process by resetting the manager's statics through reflection and calling init
 * again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norletix.apps.fabby.AppTest;
import com.norletix.apps.fabby.StartApp;
import com.norletix.core.RenderEngine;
import com.norletix.core.SdkTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.concurrent.Callable;

/** The engine start at launch with its render-mode choice, and the count of held render modes. */
@RunWith(RobolectricTestRunner.class)
public class RenderEngineManagerTest extends AppTest {

    /**
     * Robolectric's application; it serves as the context for the engine, the stats and the
     * preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchStartsTheEngineWhichBenchmarksAndStoresTheRenderMode() throws Exception {
        startProcess();

        SegmentationResult benchmark = SdkStatsManager.getInstance(app, SdkTest.getSdkVersion()).getStats();
        assertTrue(benchmark.succeeded);
        // After a successful benchmark, the stats hold five regions.
        assertEquals(5, benchmark.regions.size());
        assertEquals(2, AppPreferences.getRenderMode(app));
        assertEquals(2, FrameDispatcher.renderMode);
        assertFalse(AppPreferences.isBenchmarkRunning(app));
    }

    @Test
    public void aBenchmarkLeftRunningByTheLastStartIsRecordedAsFailedAndKeepsModeOne() throws Exception {
        startProcess();
        // A set benchmark_running flag makes it look as if the previous start died mid-benchmark.
        // The stored mode 2 shows the fallback overwrites an existing choice instead of only
        // filling in a missing one.
        StartApp.presetPreferences("benchmark_running=true,render_mode=2");
        startProcess();

        assertTrue(SdkStatsManager.getInstance(app, SdkTest.getSdkVersion()).isSegmentationFailed());
        assertEquals(1, AppPreferences.getRenderMode(app));
        assertEquals(1, FrameDispatcher.renderMode);
        assertFalse(AppPreferences.isBenchmarkRunning(app));
    }

    @Test
    public void theRenderLoopRunsWhileAnyModeIsHeld() throws Exception {
        startProcess();
        RenderEngine engine = RenderEngineManager.getEngine();

        assertEquals(0, RenderEngineManager.acquireRenderMode(1));
        assertEquals(0, RenderEngineManager.acquireRenderMode(2));
        // Two held modes still give one loop thread, not one per mode.
        await(() -> renderLoops() == 1);
        RenderEngineManager.releaseRenderMode();
        // The pause gives a wrongly stopping loop time to exit before the count is checked with
        // one mode still held.
        Thread.sleep(100);
        assertEquals(1, renderLoops());
        assertTrue(engine.isActive());
        RenderEngineManager.releaseRenderMode();
        // Releasing the last held mode ends the loop thread and leaves the engine inactive.
        await(() -> renderLoops() == 0);
        assertFalse(engine.isActive());

        // A release with nothing held leaves the count at zero: the next acquire starts the loop.
        RenderEngineManager.releaseRenderMode();
        assertEquals(0, RenderEngineManager.acquireRenderMode(3));
        await(() -> renderLoops() == 1);
        assertTrue(engine.isActive());
        RenderEngineManager.releaseRenderMode();
        await(() -> renderLoops() == 0);
        // Modes 1 to 3 are accepted above, while 4 is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> RenderEngineManager.acquireRenderMode(4));
    }

    /**
     * Starts the engine as the application does in a new process: the statics of an earlier start
     * (engine, benchmark stats, EGL context, held modes) are dropped first.
     */
    private void startProcess() throws Exception {
        // This waits for any earlier start to finish setting up, so that start cannot write into
        // the statics after they are reset below.
        await(() -> FrameDispatcher.eglContext != null);
        ReflectionHelpers.setStaticField(RenderEngineManager.class, "engine", null);
        ReflectionHelpers.setStaticField(RenderEngineManager.class, "activeCount", 0);
        RenderLoop loop = ReflectionHelpers.getStaticField(RenderEngineManager.class, "renderLoop");
        if (loop != null) {
            // The old loop is asked to stop, so that its thread does not inflate renderLoops() in
            // the next test.
            loop.stopRequested = true;
        }
        ReflectionHelpers.setStaticField(RenderEngineManager.class, "renderLoop", null);
        // With a fresh map, getInstance creates new stats rather than returning those of the
        // earlier start.
        ReflectionHelpers.setStaticField(SdkStatsManager.class, "instances", new HashMap<>());
        // Clearing the context makes the wait that follows see only the context of this start.
        FrameDispatcher.eglContext = null;
        RenderEngineManager.init(app);
        await(() -> FrameDispatcher.eglContext != null);
        assertNotNull(RenderEngineManager.getEngine());
    }

    /**
     * A thread counts as a render loop when any frame of its stack is in RenderLoop. The break
     * counts each thread once, even if RenderLoop appears in several of its frames.
     */
    private static int renderLoops() {
        int loops = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(RenderLoop.class.getName())) {
                    loops++;
                    break;
                }
            }
        }
        return loops;
    }

    /**
     * The condition is polled up to 200 times at 25 ms, about 5 seconds. It is then checked once
     * more, so a timeout fails the assertion.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }
}
