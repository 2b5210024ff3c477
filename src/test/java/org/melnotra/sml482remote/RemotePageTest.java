/*
 * Checks the remote page's keys against FakeIrEmitter, which is registered as the consumer IR
 * service before MainActivity is built, so each transmit is recorded with its carrier frequency
 * and pattern. Tests cover click keys, held keys and their repeats, the dial-pad dialog, a device
 * with no emitter and the key layout. MyIR's hex2dec and sendIR are also called directly.
 */
package org.melnotra.sml482remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class RemotePageTest {
    /**
     * The sixteen keys that send once per click. btnPower must stay first, because the test reads
     * patterns.get(0) as its code.
     */
    private static final int[] CLICK_KEYS = {R.id.btnPower, R.id.btnTv, R.id.btnSearch, R.id.btnSetup,
            R.id.btnRed, R.id.btnGreen, R.id.btnYellow, R.id.btnBlue, R.id.btnPlay, R.id.btnVOD,
            R.id.btnMenu, R.id.btnBack, R.id.btnOk, R.id.btnHome, R.id.btnInfo, R.id.btnProfile};

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void touch(View key, int action) {
        // Dispatches a single-pointer event at (0,0), stamped with the current uptime, straight to
        // the key.
        key.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 0, 0, 0));
    }

    @Test
    public void eachClickKeySendsItsCodeOnceInMicroseconds() {
        FakeIrEmitter emitter = FakeIrEmitter.register();
        MainActivity activity = start();
        for (int id : CLICK_KEYS) {
            activity.findViewById(id).performClick();
        }
        assertEquals(CLICK_KEYS.length, emitter.count());
        // 0x6d is 109, and 1000000 / (109 × 0.241246) gives 38028 Hz.
        assertEquals(38028, (int) emitter.frequencies.get(0));
        // btnPower: 0x156 and 0xa9 carrier periods at 38028 Hz, then 70 more durations
        int[] power = emitter.patterns.get(0);
        assertEquals(72, power.length);
        // One period at 38028 Hz is about 26.30 µs, so 342 periods give 8993 µs and 169 periods
        // give 4444 µs.
        assertEquals(8993, power[0]);
        assertEquals(4444, power[1]);
        // Power and TV have different codes, and index 66 is where their patterns are expected to
        // differ.
        assertNotEquals(power[66], emitter.patterns.get(1)[66]);
    }

    @Test
    public void holdKeysSendOnReleaseAndRepeatEvery500msWhileHeld() throws Exception {
        FakeIrEmitter emitter = FakeIrEmitter.register();
        MainActivity activity = start();
        View up = activity.findViewById(R.id.btnUp);

        touch(up, MotionEvent.ACTION_DOWN);
        touch(up, MotionEvent.ACTION_UP);
        // A quick press sends once, on release.
        assertEquals(1, emitter.count());

        touch(up, MotionEvent.ACTION_DOWN);
        // A 1250 ms hold gets repeats at 500 and 1000 ms, and the release sends once more: 1 + 3 =
        // 4. The repeats arrive during a real sleep without the main looper being idled, so they
        // do not come from work queued on that looper.
        Thread.sleep(1250);
        touch(up, MotionEvent.ACTION_UP);
        assertEquals(4, emitter.count());

        touch(up, MotionEvent.ACTION_DOWN);
        // A cancel sends nothing and stops the repeat, so 700 ms later the count is still 4.
        touch(up, MotionEvent.ACTION_CANCEL);
        Thread.sleep(700);
        assertEquals(4, emitter.count());

        // a second finger on another hold key ends the first key's repeat
        View down = activity.findViewById(R.id.btnDown);
        touch(up, MotionEvent.ACTION_DOWN);
        touch(down, MotionEvent.ACTION_DOWN);
        touch(down, MotionEvent.ACTION_UP);
        touch(up, MotionEvent.ACTION_UP);
        Thread.sleep(700);
        // The two releases add two sends, and no repeat from either key arrives during the wait.
        assertEquals(6, emitter.count());
    }

    @Test
    public void dialPadOpensAsADialogThreeKeysWideAndSendsItsKeys() {
        FakeIrEmitter emitter = FakeIrEmitter.register();
        MainActivity activity = start();
        View dialpadKey = activity.findViewById(R.id.btnDialpad);
        dialpadKey.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Scans the support fragments for the dial pad and keeps the last match.
        DialogFragment dialpad = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialpadFragment) {
                dialpad = (DialpadFragment) f;
            }
        }
        assertTrue(dialpad.getDialog().isShowing());
        // A positive width keeps the 3× size checks from passing trivially at zero.
        assertTrue(dialpadKey.getWidth() > 0);
        assertEquals(3 * dialpadKey.getWidth(), dialpad.getDialog().getWindow().getAttributes().width);
        assertEquals(3 * dialpadKey.getWidth(), dialpad.getDialog().getWindow().getAttributes().height);

        int[] keys = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7,
                R.id.btn8, R.id.btn9, R.id.btn0, R.id.btnOk};
        for (int id : keys) {
            dialpad.getDialog().findViewById(id).performClick();
        }
        assertEquals(keys.length, emitter.count());
        // All eleven dial-pad keys are expected to send patterns that differ from each other.
        assertEquals(keys.length, emitter.patterns.stream().map(java.util.Arrays::toString).distinct().count());
    }

    @Test
    public void withoutAnEmitterNoKeyTransmits() {
        FakeIrEmitter emitter = FakeIrEmitter.register();
        // Registered and then marked unavailable, so the device reports no consumer IR service.
        // The emitter object is kept only to show that it receives nothing.
        FakeIrEmitter.remove();
        MainActivity activity = start();
        activity.findViewById(R.id.btnPower).performClick();
        View down = activity.findViewById(R.id.btnDown);
        touch(down, MotionEvent.ACTION_DOWN);
        touch(down, MotionEvent.ACTION_UP);
        assertEquals(0, emitter.count());
    }

    @Test
    public void everyKeyLiesWithinTheScreenWidth() {
        MainActivity activity = start();
        // Lets the posted layout work run, so the keys have their real sizes before they are
        // measured.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.btnPower).getParent();
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View key = grid.getChildAt(i);
            assertTrue(key.getWidth() > 0);
            assertTrue(key.getRight() <= screenWidth);
        }
    }

    @Test
    public void hex2decConvertsProntoAndPassesOtherTextThrough() {
        MyIR ir = new MyIR(RuntimeEnvironment.getApplication());
        // The Pronto words give 38028 Hz followed by raw period counts (0x156 = 342, 0xa9 = 169),
        // each followed by a comma. Text that is not Pronto comes back unchanged.
        assertEquals("38028,342,169,", ir.hex2dec("0000 006d 0001 0000 0156 00a9"));
        assertEquals("38000,100,200", ir.hex2dec("38000,100,200"));
    }

    @Test
    public void aNonNumericReleaseDropsTheCommand() {
        FakeIrEmitter emitter = FakeIrEmitter.register();
        // sendIR reads the release string, and when it is not a number no pattern reaches the
        // emitter.
        ShadowBuild.setVersionRelease("15-beta");
        new MyIR(RuntimeEnvironment.getApplication()).sendIR("0000 006d 0001 0000 0156 00a9");
        assertEquals(0, emitter.count());
    }
}
