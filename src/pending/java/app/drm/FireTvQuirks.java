package app.drm;

import util.AndroidUtil;

/** Quirks for Amazon FireTv devices. */
public final class FireTvQuirks implements QuirkMarker
{

  /**
   * Whether the current device is made by Amazon and has the model AFTM or AFTB.
   */
  public static final boolean isFireTvStick = isFireTvStick();

  /**
   * Evaluated once, when the class is initialized. The matches are case-sensitive, and a null
   * manufacturer or model gives false.
   */
  private static boolean isFireTvStick()
  {
    if ("Amazon".equals(AndroidUtil.MANUFACTURER))
    {
          if ("AFTM".equals(AndroidUtil.MODEL) ||
		"AFTB".equals(AndroidUtil.MODEL))
      {
        	return true;
      }
    }
    return false;
  }

}
