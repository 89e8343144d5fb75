/*
 * Holds the French user-facing text in a BlurStrings value that callers read through
 * FrenchStrings.strings. Its property has the same name and type as those of the English, German
 * and Indonesian objects. Code that switches language can therefore swap one object's strings for
 * another without other changes. Each field is a fixed string literal, or literals joined with +,
 * and nothing is computed from input or other state. Because there are no methods and the single
 * property is a val, the value never changes after construction and there is nothing to call in
 * any particular order.
 */
package app.strings

import app.editor.model.BlurStrings

/**
 * As with any Kotlin object declaration, a single instance is created lazily on first reference
 * and reused after that. Every screen that reads FrenchStrings.strings sees the same BlurStrings
 * instance rather than a fresh copy built on each access. The strings are built only once, when
 * that first reference happens.
 */
object FrenchStrings {
    /**
     * Many literals here write the apostrophe as \', which Kotlin treats the same as a plain '
     * character. For example, "l\'essai gratuit" is displayed as "l'essai gratuit". In contrast,
     * enjoyAllToolsAi contains the typographic apostrophe ’, a different character from '. Joining
     * is plain concatenation with no added spaces: noOutputFilesToShow ends "...refusée" + "!",
     * which gives "refusée!" with no gap, while videoStoragePermissionRequiredTitle keeps the
     * space in " !". The value failedToOpenFiles ends directly with the colon and has no trailing
     * space. Lines such as balanceL = followed by "Solde" on the next line are a single expression
     * split only for layout.
     */
    val strings = BlurStrings(
        newProjects_fgm = "Nouveau projet",
        outputVideos_fgm = "Sortie",
        myProjects_fgm = "Mes projets",
        createAProject_fgm = "Créer un projet",
        clickOnNewProject_fgm = "Cliquez sur + Nouveau projet pour commencer à éditer !",
        noAds_fgm = "Plus de publicités.",
        accessToAllFeaturesL_fgm = "Accès à toutes les fonctionnalités.",
        newFiltersAndEffects_fgm = "Nouveaux filtres et effets.",
        StartFreeTrial_fgm = "Commencer l\'essai gratuit",

        //Drawer Elements
        appThemeL_dwrm = "Thème de l\'application",
        aThemeL_dwrm = "Auto",
        lightThemeL_dwrm = "Clair",
        darkThemeL_dwrm = "Sombre",
        languageL_dwrm = "Langue",
        storageLocationsL_dwrm = "Emplacement de stockage",
        rateUsL_dwrm = "Évaluez-nous",
        reportIssuesL_dwrm = "Signaler des problèmes",
        moreFromUsL_dwrm = "Plus de notre part",
        aboutVideoEL_dwrm = "À propos de Vidart",

        selectPreferredLanguage_sam = "Sélectionnez une langue préférée. (L\'application redémarrera automatiquement)",

        cancel_sam = "Annuler",
        save_sam = "Enregistrer",
        reset_sam = "Réinitialiser",

        aboutTitle_am = "À propos",
        appName_am = "Éditeur vidéo Vidart",
        version_am = "Version",
        customerSupport = "Support client",
        email = "Email : ",
        emailId = "support@company.example",
        website = "Site web : ",
        thirdPartyLibraries =
            "Bibliothèque tierce",
        ffmpegLicense =
            "Ce logiciel utilise du code FFmpeg sous licence LGPLv2.1 et son code source peut être téléchargé ici" +
                    ".\n" +
                    "\n" +
                    "Les instructions pour compiler et construire la bibliothèque se trouvent dans le fichier readme à l\'intérieur du code source" +
                    ".\n" +
                    "\n" +
                    "Ce logiciel utilise des bibliothèques du projet FFmpeg sous la LGPLv2.1.",
        moreFromApp = "Téléchargez nos applications depuis",

        storageLocationDialogTitleSd = "Emplacement de stockage",
        defaultModeSd = "Emplacement par défaut",
        customLocationDefaultTextSd =
            "/Stockage/emulé/0/Musique/VideoConverter/Stockage/emulé/0/Films/VideoConverter/Stockage/",

        flipFragTitle = "Retournement vidéo",
        horizontalFlip = "Retournement horizontal",
        verticalFlip = "Retournement vertical",

        addImage = "ajouter une image",
        blur = "Flou",
        color = "Couleur",
        solid = "Solide",
        gradient = "Dégradé",
        customLocation = "Emplacement personnalisé",
        selectStorageLocation = "Sélectionnez l\'emplacement de stockage",

        happyText = "Comment évalueriez-vous notre expérience d\'application ? ",
        loveText = "Votre feedback nous est utile",
        processFailed = "Échec du processus",
        processFailedDescription1 = "Basse qualité",
        processFailedDescription2 = "Compression lente",
        processFailedDescription3 = "Mauvaise traduction",
        processFailedDescription4 = "Autre",
        submitL = "Soumettre",
        submitDescription = "Merci pour votre feedback, nous l\'apprécions grandement !",
        developedBy = "Développé par",
        product = "Produit de",
        edit = "Modifier",
        ratio = "Ratio",
        filter = "Filtre",
        trim = "Garniture",
        cut = "Couper",
        transform = "Transformer",
        basic = "De base",
        rotate = "Tourner",
        mirror = "Miroir",
        resize = "Redimensionner",
        background = "Arrière-plan",
        sticker = "Autocollant",
        volume = "Volume",
        custom = "Personnalisé",
        none = "Aucun",
        pattern = "Motif",
        image = "Image",
        original = "Original",
        texture = "Texture",
        space = "Espace",
        oilPainting = "Peinture à l\'huile",
        nature = "Nature",
        marbel = "Marbre",
        heart = "Cœur",
        floral = "Floral",
        colorful = "Coloré",

        usingVideoEditor = "Vous utilisez Vidart éditeur vidéo.",
        rename = "Renommer",
        deleteL = "Supprimer",
        duplicate = "Dupliquer",
        deleteThisProject = "Supprimer ce projet",
        deleteRelevantDescription = "Êtes-vous sûr de vouloir supprimer ce projet ? Cette action " +
                "est irréversible.",
        enterProjectName = "Entrez le nom du projet",

        removeOriginalFile = "Le fichier original est supprimé",
        removeFileDescription = "Voulez-vous supprimer ce brouillon ?",

        pleaseTellUs = "Veuillez nous parler de votre problème",
        noInternet = "Pas d\'Internet",

        saveAsDraft = "Enregistrer comme brouillon",
        saveAsDraftMessage = "Voulez-vous enregistrer la progression en tant que brouillon ?",
        confirm = "Confirmer",
        crash = "Avertissement de crash",
        runningProcessToastMsg = "Vous souhaitez poursuivre votre projet en cours ?",
        processingVideo = "Traitement de votre vidéo",
        noOutputFilesToShow =
            "Impossible d\'afficher les fichiers de sortie. L\'autorisation de lire le fichier a été refusée" +
                    "!",
        videoStoragePermissionRequiredTitle = "Autorisation de stockage refusée !",
        videoStoragePermissionRequiredDescription =
            "Pour visionner vos vidéos, vous devez accorder des autorisations de stockage." +
                    " Veuillez activer l\'accès au stockage pour cette application dans les paramètres de votre appareil.",
        noVideosFound = "Aucune vidéo trouvée!",
        useOurVideoEditor = "Utilisez notre génial éditeur vidéo pour\n créez une vidéo incroyable!",
        videoWithoutCount = "vidéo",
        videosWithCount = "vidéos",
        deleteTitle = "Êtes-vous sûr de vouloir supprimer",
        noneUnDone = "Cette action ne peut pas être annulée.",
        delSuccess = "La vidéo a été supprimée.",
        delFailed = "Échec de la suppression de la vidéo.",
        cancelVideoExport = "Annuler l\'exportation vidéo?",
        audio = "l\'audio",
        highResVideoPreCompressionMessage = "Compression de vidéo haute résolution",
        amount = "Montant",
        threshold = "Seuil",
        angle = "Angle",
        red = "Rouge",
        green = "Vert",
        blue = "Bleu",
        incompleteExport = "Le processus d\'exportation a échoué lors de la session précédente en raison " +
                "d\'un scénario inattendu. Voulez-vous redémarrer le processus d\'exportation précédent ?",
        exportFailed = "L\'exportation a échoué!",
        retry = "Réessayer",
        exportFeedbackTitle = "Feedback",
        appDontExist = "L\'application n\'existe pas.",
        applyAll = "Appliquer à tous",
        export_feedback_1 = "Exportation lente",
        export_feedback_2 = "Qualité de sortie médiocre",
        export_feedback_3 = "Vidéo de sortie corrompue",
        export_feedback_4 = "Chargement du lecteur",
        export_feedback_5 = "Fonctionnalité manquante",

        //UNDER CUTOUT TABS
        splitCut = "Partager",
        speedCut = "Vitesse",

        helpline = "Assistance",
        contactUsFor = "Contactez-nous pour du support",
        chatOnWhatsApp = "Discuter sur WhatsApp",
        messageOnMessenger = "Message sur Messenger",
        emailSupport = "Support par e-mail",
        fileOpenError = "Erreur d\'ouverture de fichier",
        failedToOpenFiles = "Échec de l\'ouverture des fichiers suivants :",
        proceedL = "procéder",
        networkErrorTitle = "Erreur réseau !",
        networkErrorMessage = "Veuillez vérifier votre connexion Internet",
        mute = "Muet",
        unMute = "Son activé",
        allClipsMuted = "Tous les clips vidéo sont en sourdine !",
        allClipsUnMuted = "Tous les clips vidéo sont avec le son !",
        positionL = "Position",
        scaleL = "Échelle",
        enjoyPremiumAccessSubscribe =
            "Débloquez toutes les fonctionnalités\n" +
                    "et fonctions premium. Pas de filigrane, pas de publicité",
        projectL = "Vos projets apparaîtront ici.\nCommencez à créer maintenant.",
        newL = "Nouveau",

        enjoyAllToolsAi =
            "Utilisez votre solde pour profiter de tous les outils et fonctionnalités alimentés par l’IA",

        balanceL =
            "Solde",

        addBalanceL = "Ajouter un solde",

        //Tool names
        aiTools = "Outils IA",
        animations = "Animations",
        aspectAndCrop = "Format et recadrage",
        audioEffects = "Effets audio",
        audioReverse = "Audio inversé",
        autoAdjust = "Réglage auto",
        bodyEffects = "Effets corps",
        captions = "Sous-titres",
        chromaKeying = "Incrustation",
        curve = "Courbe",
        draw = "Dessiner",
        effects = "Effets",
        enhanceVoice = "Améliorer la voix",
        isolateVoice = "Isoler la voix",
        liquify = "Fluidité",
        mask = "Masque",
        masking = "Masquage",
        musicBeats = "Rythmes musicaux",
        normal = "Normal",
        pitchHint = "La hauteur suit la vitesse",
        opacity = "Opacité",
        overlay = "Superposition",
        photoEffects = "Effets photo",
        projection = "Projection",
        reduceNoise = "Réduire le bruit",
        removeBg = "Supprimer le fond",
        replace = "Remplacer",
        spot = "Spot",
        text = "Texte",
        textToAudio = "Texte en audio",
        textToSpeech = "Synthèse vocale",
        videoEffects = "Effets vidéo",
    )
}
