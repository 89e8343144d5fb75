package unnamed

/**
 * All three default to null and stay null until assigned.
 */
class SpeedSliderTexts {
	var label: String? = null

	var hint: String? = null

	var unit: String? = null

	var inputPath: String = ""

	var outPath: String = ""

	var eventSettingId: String = ""
}
