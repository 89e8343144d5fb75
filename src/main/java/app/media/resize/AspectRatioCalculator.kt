package app.media.resize

object AspectRatioCalculator {

    /**
     * Calculates width and height based on aspect ratio and a preset dimension.
     * @param widthInput source width
     * @param heightInput source height
     * @param maxDimension target size of the shorter side; 480, 720 and 1080 also cap the longer side
     * @return Pair of width (a multiple of 32) and height (a multiple of 2)
     */
    fun computeDimensions(widthInput: Int, heightInput: Int, maxDimension: Int): Pair<Int, Int> {
        // A zero side throws ArithmeticException, and every division here is integer and
        // truncates.
        val largerSide = maxOf(widthInput, heightInput)
        val smallerSide = minOf(widthInput, heightInput)

        // Step 1: calculate the other dimension based on aspect ratio
        var targetWithFromRatio = (maxDimension * largerSide / smallerSide)
        // Step 2: cap the calculated dimension based on maxDimension
        var targetHeightFromRatio = maxDimension
        // Caps apply only to exactly 480, 720 and 1080. For 1920x800 at 480 the width 1152 is
        // capped to 1080, with height 450.
        if (maxDimension == 480 && targetWithFromRatio > 1080) {
            targetHeightFromRatio = 1080 * smallerSide / largerSide
            targetWithFromRatio = 1080
        }
        if (maxDimension == 720 && targetWithFromRatio > 1440) {
            targetHeightFromRatio = 1440 * smallerSide / largerSide
            targetWithFromRatio = 1440
        }
        if (maxDimension == 1080 && targetWithFromRatio > 1920) {
            targetHeightFromRatio = 1920 * smallerSide / largerSide
            targetWithFromRatio = 1920
        }
        // portrait input: the width is the shorter side
        if (widthInput < heightInput) targetWithFromRatio = targetHeightFromRatio

        // Step 3: round the width down to a multiple of 32 and the height down to an even number
        val finalWidth = (targetWithFromRatio - (targetWithFromRatio % 32))
        // The height follows the input ratio from the rounded width. For 1080x1920 at 720 the
        // width is 704 and the height 1251, rounded down to 1250.
        val finalHeight = (heightInput * finalWidth / widthInput).let { it  - (it % 2)}

        return Pair(finalWidth, finalHeight)
    }
}
