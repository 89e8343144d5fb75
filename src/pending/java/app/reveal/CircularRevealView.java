/*
 * A reveal view that extends BaseRevealView and takes on the CircularRevealWidget contract for
 * reveal info, overlay drawable, scrim color and the reveal cache; every method shown here throws
 * a NullPointerException when called, so none of them returns a value.
 */
package app.reveal;

import widget.BaseRevealView;

import circularreveal.CircularRevealWidget;

import android.graphics.drawable.Drawable;

public class CircularRevealView extends BaseRevealView implements CircularRevealWidget
{

	@Override
	public void setRevealInfo(CircularRevealWidget.RevealInfo revealInfo)
	{ throw null; }

	@Override
	public CircularRevealWidget.RevealInfo getRevealInfo()
	{ throw null; }

	@Override
	public void setCircularRevealOverlayDrawable(Drawable drawable)
	{ throw null; }

	public Drawable getCircularRevealOverlayDrawable()
	{ throw null; }

	@Override
	public void setCircularRevealScrimColor(int color)
	{ throw null; }

	@Override
	public int getCircularRevealScrimColor()
	{ throw null; }

	@Override
	public final void buildRevealCache()
	{
		throw null;
	}

	@Override
	public final void clearRevealCache()
	{
		throw null;
	}

}
