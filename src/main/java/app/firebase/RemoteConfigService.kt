package app.firebase

/** The editor's remote settings, with their in-app values until a fetch replaces them. */
class RemoteConfigService {
    val config = Config()

    class Config {
        /** The app-open counter wraps at this count. */
        var appOpenCountInterval: Int = 5
        /** Whether the audio panel offers text-to-audio (it answers "Coming Soon..."). */
        var isTextToAudioEnabled: Boolean = false
        /** Shows the overlay, sticker and photo-effects tools in the editor's feature row, and three
         *  extra tools in the clip edit row. */
        var flag: Boolean = false
    }
}
