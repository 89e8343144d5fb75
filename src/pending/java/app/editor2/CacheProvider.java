/*
 * Serves two unrelated requests, chosen by the kind given at construction. Kind 0 only checks that
 * the ExportView's view model is non-null and then returns Unit. Any other kind returns the object
 * held in a shared static field. It builds that object from the context's cache directory on first
 * use and returns the stored one after that.
 */
package app.editor2;

import android.content.Context;
import android.graphics.Bitmap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.io.File;

public final class CacheProvider implements Function0 {
    public final int kind;
    public final Object source;

    public CacheProvider(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                ((ExportView) this.source).viewModel.getClass();
                return Unit.INSTANCE;
            }
            default: {
                final s3.e_2.a_2 contextHolder = (s3.e_2.a_2) this.source;
                final I3.t_2 lock = I3.t_2.a;
                final Context context = contextHolder.a;
                // Creates the shared disk cache once, under the app's cache directory.
                synchronized (lock) {
                    v3.e_2 diskCache;
                    // The null test and the store both happen inside the lock, so two callers that
                    // pass through this block cannot both build an instance.
                    if ((diskCache = I3.t_2.b) == null) {
                        final v3.a_2.a_3 builder = new v3.a_2.a_3();
                        final Bitmap.Config[] configs = I3.l_2.a;
                        final File cacheDir = context.getCacheDir();
                        if (cacheDir != null) {
                            // The directory is created before the builder's path is derived from
                            // it.
                            cacheDir.mkdirs();
                            final File directory = Qc.c_2.b(cacheDir);
                            final String separator = Te.z_2.m;
                            builder.a = Te.z_2.a_2.b(directory);
                            diskCache = builder.a();
                            I3.t_2.b = diskCache;
                        }
                        else {
                            // Nothing is stored on this path, so the next call tries again.
                            throw new IllegalStateException("cacheDir == null");
                        }
                    }
                    return diskCache;
                }
            }
        }
    }
}
