/*
 * Completion handler bound to one queue and one request: invoking it removes that request from the
 * queue's list, so the settling pass no longer checks or resumes it.
 */
package app.compose.gestures;

import core.UnitValue;
import functions.OneArgFunction;

public final class RegistrationCanceller implements OneArgFunction {
    public final RequestQueue queue;
    public final ContentInViewNode.Request request;

    public RegistrationCanceller(RequestQueue requestQueue, ContentInViewNode.Request request) {
        this.queue = requestQueue;
        this.request = request;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        // Removes the request from the queue; the cause is not inspected.
        Throwable th = (Throwable) obj;
        this.queue.requests.remove(this.request);
        return UnitValue.INSTANCE;
    }
}
