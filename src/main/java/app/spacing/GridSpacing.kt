/*
 * Provides spacing steps from 0 to 40, each multiplied by the smaller of the width and height
 * scales, so spacing follows the tighter screen dimension.
 */
package app.spacing

import app.AppSettings as ScreenScale

object GridSpacing {

      /**
       * The values are computed once, on first access to the object, so later scale changes are
       * not reflected. With widthScale 1.5 and heightScale 1.2, space16 becomes 16 × 1.2 = 19.2.
       */
      val space0 = 0* (kotlin.math.min(ScreenScale.widthScale,
          ScreenScale.heightScale
      )).toFloat()
      val space1 = 1f* (kotlin.math.min(ScreenScale.widthScale,
          ScreenScale.heightScale
      )).toFloat()
      val space2 = 2* (kotlin.math.min(ScreenScale.widthScale,
          ScreenScale.heightScale
      )).toFloat()
      val space4 = 4* (kotlin.math.min(ScreenScale.widthScale,
          ScreenScale.heightScale
      )).toFloat()
      val space6 = 6* (kotlin.math.min(ScreenScale.widthScale,
          ScreenScale.heightScale
      )).toFloat()
      val space8 = 8* (kotlin.math.min(ScreenScale.widthScale,
          ScreenScale.heightScale
      )).toFloat()
      val space10 = 10* (kotlin.math.min(ScreenScale.widthScale,
          ScreenScale.heightScale
      )).toFloat()
      val space12 = 12* (kotlin.math.min(ScreenScale.widthScale,
          ScreenScale.heightScale
      )).toFloat()
      val space16 = 16* (kotlin.math.min(ScreenScale.widthScale,
          ScreenScale.heightScale
      )).toFloat()
      val space20 = 20* (kotlin.math.min(ScreenScale.widthScale,
          ScreenScale.heightScale
      )).toFloat()
      val space24 = 24* (kotlin.math.min(ScreenScale.widthScale,
          ScreenScale.heightScale
      )).toFloat()
      val space32 = 32* (kotlin.math.min(ScreenScale.widthScale,
          ScreenScale.heightScale
      )).toFloat()
      val space40 = 40* (kotlin.math.min(ScreenScale.widthScale,
          ScreenScale.heightScale
      )).toFloat()
}
