/*
 * Wraps a content-capture session together with a host view, so virtual children of that view can
 * get autofill ids and be reported to the session. The session is stored as a plain Object and
 * cast back to ContentCaptureSession only inside autofillId, after the API-level check. The nested
 * ContentCaptureApi holds static pass-throughs that forward each call unchanged to the given
 * session.
 */
package app.contentcapture;

import android.os.Build;
import android.view.View;
import android.view.ViewStructure;
import android.view.autofill.AutofillId;
import android.view.contentcapture.ContentCaptureSession;

public final class ContentCaptureWrapper {
    /**
     * Typed as Object, although the constructor only accepts a ContentCaptureSession; every use
     * casts it back.
     */
    public final Object session;
    public final View view;

    public ContentCaptureWrapper(ContentCaptureSession session, View view) {
        this.session = session;
        this.view = view;
    }

    public final AutofillId autofillId(long virtualChildId) {
        // The content-capture session methods exist only from API 29, so earlier releases get null
        // and callers must handle that.
        if (Build.VERSION.SDK_INT < 29)
            return null;

        // The new id combines the host view's own autofill id with the child number, so child 3
        // under host H is a different id from child 3 under any other host.
        return ContentCaptureApi.newAutofillId(
                (ContentCaptureSession) this.session, this.view.getAutofillId(), virtualChildId);
    }

    public static final class ContentCaptureApi {
        public static AutofillId newAutofillId(ContentCaptureSession session, AutofillId hostAutofillId, long virtualChildId) {
            return session.newAutofillId(hostAutofillId, virtualChildId);
        }

        public static ViewStructure newVirtualViewStructure(ContentCaptureSession session, AutofillId parentAutofillId, long virtualChildId) {
            return session.newVirtualViewStructure(parentAutofillId, virtualChildId);
        }

        public static void notifyViewAppeared(ContentCaptureSession session, ViewStructure node) {
            session.notifyViewAppeared(node);
        }

        public static void notifyViewDisappeared(ContentCaptureSession session, AutofillId id) {
            session.notifyViewDisappeared(id);
        }

        public static void notifyViewTextChanged(ContentCaptureSession session, AutofillId id, String text) {
            session.notifyViewTextChanged(id, text);
        }

        /**
         * Reports several virtual children as gone in one call; each long is read relative to the
         * given host id, not as a full id.
         */
        public static void notifyViewsDisappeared(ContentCaptureSession session, AutofillId hostAutofillId, long[] virtualChildIds) {
            session.notifyViewsDisappeared(hostAutofillId, virtualChildIds);
        }
    }
}
