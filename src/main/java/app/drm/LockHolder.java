/*
 * Holds one final object whose monitor callers can synchronize on.
 */
package app.drm;

public final class LockHolder
{

	public final Object lock = new Object();
}
