package app.drm;

/** A quirk marker that has no quirks. */
public final class EmptyQuirks implements QuirkMarker
{

}
