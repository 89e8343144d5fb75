package unnamed

/**
 * label, hint and unit default to null and stay null until assigned. The reverse request
 * (VideoTranscoder.reverseChunks) sets inputPath, outPath and eventSettingId (the x264 preset).
 */
class SpeedSliderTexts {
	var label: String? = null

	var hint: String? = null

	var unit: String? = null

	var inputPath: String = ""

	var outPath: String = ""

	var eventSettingId: String = ""
}
