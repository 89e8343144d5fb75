/*
 * Holds the German user-facing text as one BlurStrings value, exposed as GermanStrings.strings. It
 * is filled through the same named BlurStrings constructor arguments as the other language
 * objects, so the field a screen reads is chosen by argument name and not by position in this
 * list. Its value is fixed at construction, with no methods, no mutable state and no input, so
 * reading it is the only operation and can happen in any order. Several long texts are split into
 * pieces joined with +. Wherever a space is needed at a join, it sits inside one of the pieces.
 */
package app.strings

import app.editor.model.BlurStrings

/**
 * The object is initialised by the JVM the first time GermanStrings is referenced. That single
 * initialisation builds the one BlurStrings value held below. Every later reference from any
 * thread returns that same instance.
 */
object GermanStrings {
    /**
     * Spaces at joins are carried by the pieces themselves. In ffmpegLicense, "hier " ends with a
     * space, so joining it with "heruntergeladen werden.\n" gives "hier heruntergeladen werden."
     * followed by a line break and then an empty "\n" line. In incompleteExport, the space is
     * instead at the start of " Möchten", giving "fehlgeschlagen. Möchten". In projectL and
     * enjoyPremiumAccessSubscribe, the "\n" ending the first piece puts the rest on a second line.
     * Values such as newL and balanceL are written over two source lines, but each is one literal.
     * The value happyText carries no trailing space.
     */
    val strings = BlurStrings(
        newProjects_fgm = "Neues Projekt",
        outputVideos_fgm = "Ausgabe",
        myProjects_fgm = "Meine Projekte",
        createAProject_fgm = "Projekt erstellen",
        clickOnNewProject_fgm = "Klicken Sie auf + Neues Projekt, um mit der Bearbeitung zu beginnen!",
        noAds_fgm = "Keine Werbung mehr.",
        accessToAllFeaturesL_fgm = "Zugriff auf alle Funktionen.",
        newFiltersAndEffects_fgm = "Neue Filter und Effekte.",
        StartFreeTrial_fgm = "Gratis testen",

        //Drawer Elements
        appThemeL_dwrm = "App-Thema",
        aThemeL_dwrm = "Auto",
        lightThemeL_dwrm = "Hell",
        darkThemeL_dwrm = "Dunkel",
        languageL_dwrm = "Sprache",
        storageLocationsL_dwrm = "Speicherort",
        rateUsL_dwrm = "Bewerten Sie uns mit",
        reportIssuesL_dwrm = "Probleme melden",
        moreFromUsL_dwrm = "Mehr von uns",
        aboutVideoEL_dwrm = "Über Vidart",

        selectPreferredLanguage_sam = "Wählen Sie eine bevorzugte Sprache aus. (App wird automatisch neu gestartet)",

        cancel_sam = "Abbrechen",
        save_sam = "Speichern",
        reset_sam = "Zurücksetzen",

        aboutTitle_am = "Über",
        appName_am = "Vidart Videobearbeiter",
        version_am = "Version",
        customerSupport = "Kundensupport",
        email = "E-Mail: ",
        emailId = "support@company.example",
        website = "Webseite: ",
        thirdPartyLibraries =
            "Drittanbieterbibliothek",
        ffmpegLicense =
            "Diese Software verwendet Code von FFmpeg, lizenziert unter der LGPLv2.1. Der Quellcode kann hier " +
                    "heruntergeladen werden.\n" +
                    "\n" +
                    "Die Anleitung zum Kompilieren und Erstellen der Bibliothek befindet sich in der Readme-Datei im " +
                    "Quellcode.\n" +
                    "\n" +
                    "Diese Software verwendet Bibliotheken aus dem FFmpeg-Projekt unter der LGPLv2.1 in Ihrem Programm.",
        moreFromApp = "Laden Sie unsere Apps herunter von",

        storageLocationDialogTitleSd = "Speicherort",
        defaultModeSd = "Standardort",
        customLocationDefaultTextSd =
            "/Storage/emulated/0/Music/VideoConverter/Storage/emulated/0/Movies/VideoConverter/Storage/",

        flipFragTitle = "Video drehen",
        horizontalFlip = "Horizontal spiegeln",
        verticalFlip = "Vertikal spiegeln",

        addImage = "Bild hinzufügen",
        blur = "Unschärfe",
        color = "Farbe",
        solid = "Fest",
        gradient = "Gradient",
        customLocation = "Benutzerdefinierter Speicherort",
        selectStorageLocation = "Speicherort auswählen",

        happyText = "Wie würden Sie unsere App-Erfahrung bewerten?",
        loveText = "Ihr Feedback ist für uns nützlich",
        processFailed = "Vorgang fehlgeschlagen",
        processFailedDescription1 = "Niedrige Qualität",
        processFailedDescription2 = "Langsame Kompression",
        processFailedDescription3 = "Schlechte Übersetzung",
        processFailedDescription4 = "Andere",
        submitL = "Absenden",
        submitDescription = "Vielen Dank für Ihr Feedback, es wird sehr geschätzt!",
        developedBy = "Entwickelt von",
        product = "Produkt von",
        edit = "Bearbeiten",
        ratio = "Verhältnis",
        filter = "Filter",
        trim = "Trimmen",
        cut = "Schneiden",
        transform = "Transformieren",
        basic = "Grundlegend",
        rotate = "Drehen",
        mirror = "Spiegeln",
        resize = "Größe ändern",
        background = "Hintergrund",
        sticker = "Aufkleber",
        volume = "Volumen",
        custom = "Benutzerdefiniert",
        none = "Keine",
        pattern = "Muster",
        image = "Bild",
        original = "Original",
        texture = "Textur",
        space = "Raum",
        oilPainting = "Ölgemälde",
        nature = "Natur",
        marbel = "Marmor",
        heart = "Herz",
        floral = "Blumenmuster",
        colorful = "Farbenfroh",

        usingVideoEditor = "Sie verwenden Vidart Video Editor.",
        rename = "Umbenennen",
        deleteL = "Löschen",
        duplicate = "Duplikat",
        deleteThisProject = "Dieses Projekt löschen",
        deleteRelevantDescription = "Sind Sie sicher, dass Sie dieses Projekt löschen möchten? Diese Aktion " +
                "kann nicht rückgängig gemacht werden.",
        enterProjectName = "Projektnamen eingeben",

        removeOriginalFile = "Originaldatei wird entfernt",
        removeFileDescription = "Möchten Sie diesen Entwurf löschen?",

        pleaseTellUs = "Bitte erzählen Sie uns von Ihrem Problem",
        noInternet = "Kein Internet",

        saveAsDraft = "Als Entwurf speichern",
        saveAsDraftMessage = "Möchten Sie den Fortschritt als Entwurf speichern?",
        confirm = "Bestätigen",
        crash = "Unfallwarnung",
        runningProcessToastMsg = "Möchten Sie mit Ihrem laufenden Projekt fortfahren?",
        processingVideo = "Bearbeitung Ihres Videos",
        noOutputFilesToShow =
            "Ausgabedateien können nicht angezeigt werden. Die Berechtigung zum Lesen der Datei wurde " +
                    "verweigert!",
        videoStoragePermissionRequiredTitle = "Speichererlaubnis verweigert!",
        videoStoragePermissionRequiredDescription =
            "Um Ihre Videos anzusehen, müssen Sie Speicherberechtigungen erteilen." +
                    " Bitte aktivieren Sie den Speicherzugriff für diese App in Ihren Geräteeinstellungen.",
        noVideosFound = "Keine Videos gefunden!",
        useOurVideoEditor = "Nutzen Sie dazu unseren fantastischen Video-Editor\n Erstelle ein tolles Video!",
        videoWithoutCount = "Video",
        videosWithCount = "Videos",
        deleteTitle = "Sind Sie sicher, dass Sie löschen möchten",
        noneUnDone = "Diese Aktion kann nicht rückgängig gemacht werden.",
        delSuccess = "Das Video wurde gelöscht.",
        delFailed = "Löschen des Videos fehlgeschlagen.",
        cancelVideoExport = "Videoexport abbrechen?",
        audio = "Audio",
        highResVideoPreCompressionMessage = "Komprimierung von hochauflösendem Video",

        amount = "Betrag",
        threshold = "Schwelle",
        angle = "Winkel",
        red = "Rot",
        green = "Grün",
        blue = "Blau",
        incompleteExport = "Der Exportvorgang ist in der vorherigen Sitzung aufgrund eines unerwarteten Szenarios fehlgeschlagen." +
                " Möchten Sie den vorherigen Exportvorgang neu starten?",
        exportFailed = "Export fehlgeschlagen!",
        retry = "Wiederholen",
        exportFeedbackTitle = "Feedback",
        appDontExist = "Die App existiert nicht",
        applyAll = "Auf alle anwenden",
        export_feedback_1 = "Export ist langsam",
        export_feedback_2 = "Schlechte Ausgabequalität",
        export_feedback_3 = "Ausgabevideo beschädigt",
        export_feedback_4 = "Spieler lädt",
        export_feedback_5 = "Funktion fehlt",

        //UNDER CUTOUT TABS
        splitCut = "Aufteilen",
        speedCut = "Geschwindigkeit",

        helpline = "Hotline",
        contactUsFor = "Kontaktieren Sie uns für Unterstützung",
        chatOnWhatsApp = "Chat auf WhatsApp",
        messageOnMessenger = "Nachricht auf Messenger",
        emailSupport = "E-Mail-Support",
        fileOpenError = "Dateiöffnungsfehler",
        failedToOpenFiles = "Öffnen der folgenden Dateien fehlgeschlagen:",
        proceedL = "fortfahren",
        networkErrorTitle = "Netzwerkfehler !",
        networkErrorMessage = "Bitte überprüfen Sie Ihre Internetverbindung",
        mute = "Ton an",
        unMute = "Ton aus",
        allClipsMuted = "Alle Videoclips sind stummgeschaltet!",
        allClipsUnMuted = "Alle Videoclips sind mit Ton!",
        positionL = "Position",
        scaleL = "Skalieren",
        enjoyPremiumAccessSubscribe =
            "Schalten Sie alle Premium-Features\n" +
                    "und Funktionen frei. Kein Wasserzeichen, keine Werbung",
        projectL =
            "Ihre Projekte werden hier angezeigt.\n" +
                    "Beginnen Sie jetzt mit der Erstellung.",
        newL =
            "Neu",

        enjoyAllToolsAi =
            "Verwenden Sie Ihr Guthaben, um alle KI-gestützten Tools und Funktionen zu nutzen",
        balanceL =
            "Guthaben",

        addBalanceL = "Guthaben hinzufügen",

        //Tool names
        aiTools = "KI-Tools",
        animations = "Animationen",
        aspectAndCrop = "Format & Zuschnitt",
        audioEffects = "Audioeffekte",
        audioReverse = "Audio umkehren",
        autoAdjust = "Automatisch anpassen",
        bodyEffects = "Körpereffekte",
        captions = "Untertitel",
        chromaKeying = "Chroma Key",
        curve = "Kurve",
        draw = "Zeichnen",
        effects = "Effekte",
        enhanceVoice = "Stimme verbessern",
        isolateVoice = "Stimme isolieren",
        liquify = "Verflüssigen",
        mask = "Maske",
        masking = "Maskierung",
        musicBeats = "Musikbeats",
        normal = "Normal",
        pitchHint = "Tonhöhe folgt dem Tempo",
        opacity = "Deckkraft",
        overlay = "Überlagerung",
        photoEffects = "Fotoeffekte",
        projection = "Projektion",
        reduceNoise = "Rauschen reduzieren",
        removeBg = "Hintergrund entfernen",
        replace = "Ersetzen",
        spot = "Spot",
        text = "Text",
        textToAudio = "Text zu Audio",
        textToSpeech = "Text zu Sprache",
        videoEffects = "Videoeffekte",
    )
}
