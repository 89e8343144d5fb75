/*
 * Has two jobs, chosen by the kind given at construction. Kind 0 returns true only when the P_2
 * target's h() and i() are both 0. Any other kind takes the lock on the p0.u_2 target's field g
 * and walks each pending entry. It invokes the entry's callback on every occupied slot of its
 * table, then calls e() on that table. The whole pass repeats while the target's c() returns true,
 * and the boolean field c marks a pass in progress.
 */
package app.editor2;

import I.P_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SnapshotFlusher implements Function0 {
    public final int kind;
    public final Object target;

    public SnapshotFlusher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                return ((P_2) this.target).h() == 0 && ((P_2) this.target).i() == 0;
            }
            default: {
                final p0.u_2 observer = (p0.u_2) this.target;
                // Hands every pending entry to its callback, repeating while changes remain.
                do {
                    synchronized (observer.g) {
                        // Java monitors are reentrant, so a callback that calls back in on the
                        // same thread passes the lock; the c flag makes that nested call skip the
                        // walk instead of iterating the entries again.
                        if (!observer.c) {
                            observer.c = true;
                            try {
                                final h0.c_2 pending = observer.f;
                                final Object[] content = pending.l;
                                final int size = pending.n;
                                for (int i = 0; i < size; ++i) {
                                    final p0.u_2.a_2 entry = (p0.u_2.a_2) content[i];
                                    final v.F_2 observers = entry.g;
                                    final Function1<Object, Unit> callback = entry.a;
                                    final Object[] values = observers.b;
                                    final long[] metadata = observers.a;
                                    // A metadata array of length 0 or 1 gives a negative
                                    // lastGroup, and no slot of that table is visited.
                                    final int lastGroup = metadata.length - 2;
                                    if (lastGroup >= 0) {
                                        int group = 0;
                                        while (true) {
                                            long slots = metadata[group];
                                            // Each metadata byte marks one slot; a byte below 0x80 is an occupied slot.
                                            if ((~slots << 7 & slots & (-9187201950435737472L)) != (-9187201950435737472L)) {
                                                // Every group before the last scans 8 slots, and the
                                                // last scans 7. With lastGroup 3, group 0 gives
                                                // ~(-3) = 2, shifted to 0, so 8 slots. Group 3 gives
                                                // ~0 = -1, shifted to 1, so 7 slots.
                                                final int slotCount = 8 - (~(group - lastGroup) >>> 31);
                                                for (int j = 0; j < slotCount; ++j) {
                                                    if ((slots & 255L) < 128L) {
                                                        // Slot j of group g is values[g * 8 + j]; for
                                                        // example, group 2, slot 3 reads values[19].
                                                        callback.invoke(values[(group << 3) + j]);
                                                    }
                                                    // The shift brings the next slot's byte into the low
                                                    // 8 bits for the test above.
                                                    slots >>= 8;
                                                }
                                                // Only the last group has fewer than 8 slots, so
                                                // this ends the scan after it; the check below ends
                                                // it when the mask test skipped that group.
                                                if (slotCount != 8) {
                                                    break;
                                                }
                                            }
                                            if (group == lastGroup) {
                                                break;
                                            }
                                            ++group;
                                        }
                                    }
                                    observers.e();
                                }
                            } finally {
                                // Because c is cleared in finally, an exception from a callback
                                // does not leave later passes blocked by the flag.
                                observer.c = false;
                            }
                        }
                        Unit instance = Unit.INSTANCE;
                    }
                } while (observer.c());
                return Unit.INSTANCE;
            }
        }
    }
}
