package org.melnotra.sml482remote;

import android.content.Context;
import android.hardware.IConsumerIrService;

import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Test-side stand-in for the device's IR emitter: a consumer_ir service that has an emitter and
 * records every frequency and pattern sent to it. Robolectric has no such service of its own.
 */
class FakeIrEmitter extends IConsumerIrService.Stub {
    final List<Integer> frequencies = new ArrayList<>();
    final List<int[]> patterns = new ArrayList<>();

    /** Registers a new emitter as the consumer_ir service (the registration outlives a reset). */
    static FakeIrEmitter register() {
        FakeIrEmitter emitter = new FakeIrEmitter();
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, emitter);
        ShadowServiceManager.setServiceAvailability(Context.CONSUMER_IR_SERVICE, true);
        return emitter;
    }

    /** Leaves the device without an emitter. */
    static void remove() {
        ShadowServiceManager.setServiceAvailability(Context.CONSUMER_IR_SERVICE, false);
    }

    @Override
    public boolean hasIrEmitter() {
        return true;
    }

    @Override
    public synchronized void transmit(String packageName, int carrierFrequency, int[] pattern) {
        frequencies.add(carrierFrequency);
        patterns.add(pattern);
    }

    @Override
    public int[] getCarrierFrequencies() {
        return new int[]{30000, 60000};
    }

    synchronized int count() {
        return patterns.size();
    }
}
