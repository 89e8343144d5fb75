/*
 * Shows a banner through BannerAdState when run, but only if the target ViewGroup has not been
 * garbage-collected by then; the view is held weakly so a pending run does not keep it alive.
 */
package app.ads.banner;

import android.content.Context;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public final class DelayedShowRunnable implements Runnable
{

	public final BannerAdState displayer;
	public final WeakReference viewRef;
	public final String message;
	public final Context context;

	public DelayedShowRunnable(WeakReference viewGroup, BannerAdState eventDispatcher, Context appCtx, String message)
	{
		viewRef = viewGroup;
		displayer = eventDispatcher;
		context = appCtx;
		this.message = message;
	}

	@Override
	public final void run()
	{
		ViewGroup vg = (ViewGroup) viewRef.get();
		// A collected view means the show call is skipped and nothing happens.
		if (vg != null)
		{
			displayer.show(context, vg, message);
		}
	}

}
