/*
 * Holds the English user-facing text as one BlurStrings value, built once and read through
 * EnglishStrings.strings. The French, German and Indonesian objects fill the same BlurStrings
 * constructor by argument name, and each exposes its value under the same property name, strings.
 * A caller can therefore take any one of the four values wherever a BlurStrings is expected and
 * read the same fields from it. The object holds a single read-only property and no methods, so no
 * state changes after construction and no call order is needed. The comment lines inside the
 * argument list only group arguments under headings and have no effect on the value built.
 */
package app.strings

import app.editor.model.BlurStrings

/**
 * Kotlin creates the single instance of an object declaration the first time any code refers to
 * it. The BlurStrings below is therefore built at most once and then shared by every reader. The
 * JVM's class initialisation makes that first build run on only one thread, even if several
 * threads touch EnglishStrings at the same moment. Until some code refers to this object, none of
 * these strings are built.
 */
object EnglishStrings {
    /**
     * Every argument is passed by name, so the order of the lines does not have to match the order
     * of BlurStrings' parameters, and the trailing comma after the last argument is accepted by
     * Kotlin. Multi-part values are joined with + into one string. For example, ffmpegLicense
     * becomes "...downloaded here.\n\nThe instruction..." because ".\n" followed by "\n" ends the
     * sentence and leaves one blank line between paragraphs. The "\n" inside useOurVideoEditor
     * splits it over two lines, and the second line starts with a space. The values email, website
     * and happyText end with a space, so text appended to them is separated by one space.
     */
    val strings = BlurStrings(
        newProjects_fgm = "New Project",
        outputVideos_fgm = "Output",
        myProjects_fgm = "My Projects",
        createAProject_fgm = "Create a project",
        clickOnNewProject_fgm = "Click + New project to start editing!",
        noAds_fgm = "No Ads anymore.",
        accessToAllFeaturesL_fgm = "Access to All features.",
        newFiltersAndEffects_fgm = "New filters and effects.",
        StartFreeTrial_fgm = "Start Free Trial",

        //Drawer Elements
        appThemeL_dwrm = "App theme",
        aThemeL_dwrm = "Auto",
        lightThemeL_dwrm = "Light",
        darkThemeL_dwrm = "Dark",
        languageL_dwrm = "Language",
        storageLocationsL_dwrm = "Storage Location",
        rateUsL_dwrm = "Rate Us",
        reportIssuesL_dwrm = "Report Issues",
        moreFromUsL_dwrm = "More From Us",
        aboutVideoEL_dwrm = "About Vidart",

        selectPreferredLanguage_sam = "Select a preferred language.(App will restart automatically)",

        cancel_sam = "Cancel",
        save_sam = "Save",
        reset_sam = "Reset",

        aboutTitle_am = "About",
        appName_am = "Vidart Video Editor",
        version_am = "Version",
        customerSupport = "Customer Support",
        email = "Email: ",
        emailId = "support@company.example",
        website = "Website: ",
        thirdPartyLibraries =
            "Third Party Library",
        ffmpegLicense =
            "This software uses code of FFmpeg licensed under the LGPLv2.1 and its source can be downloaded here" +
                    ".\n" +
                    "\n" +
                    "The instruction of how to compile and build the library is in the readme file inside the source" +
                    ".\n" +
                    "\n" +
                    "This software uses libraries from the FFmpeg project under the LGPLv2.1 in your program.",
        moreFromApp = "Download our apps from",

        storageLocationDialogTitleSd = "Storage Location",
        defaultModeSd = "Default Location",
        customLocationDefaultTextSd =
            "/Storage/emulated/0/Music/VideoConverter/Storage/emulated/0/Movies/VideoConverter/Storage/",

        flipFragTitle = "Video Flip",
        horizontalFlip = "Horizontal Flip",
        verticalFlip = "Vertical Flip",
        addImage = "add image",
        blur = "Blur",
        color = "Color",
        solid = "Solid",
        gradient = "Gradient",
        customLocation = "Custom Location",
        selectStorageLocation = "Select storage location",

        happyText = "How Would You Rate Our App Experience? ",
        loveText = "Your feedback is useful to us",
        processFailed = "Process Failed",
        processFailedDescription1 = "Low Quality",
        processFailedDescription2 = "Slow compression",
        processFailedDescription3 = "Poor translation",
        processFailedDescription4 = "Other",
        submitL = "Submit",
        submitDescription = "Thank you for your feedback, it's greatly appreciated!",
        developedBy = "Developed by",
        product = "Product of",

        edit = "Edit",
        ratio = "Ratio",
        filter = "Filter",
        trim = "Trim",
        cut = "Cut",
        transform = "Transform",
        basic = "Basic",
        rotate = "Rotate",
        mirror = "Mirror",
        resize = "Resize",
        background = "Background",
        sticker = "Sticker",
        volume = "Volume",
        custom = "Custom",
        none = "None",
        pattern = "Pattern",
        image = "Image",
        original = "Original",
        texture = "Texture",
        space = "Space",
        oilPainting = "OilPainting",
        nature = "Nature",
        marbel = "Marbel",
        heart = "Heart",
        floral = "Floral",
        colorful = "Colorful",

        usingVideoEditor = "You are using Vidart Video Editor.",
        rename = "Rename",
        deleteL = "Delete",
        duplicate = "Duplicate",
        deleteThisProject = "Delete This Project",
        deleteRelevantDescription = "Are you sure you want to Delete this project? This action can’t be " +
                "undone.",
        enterProjectName = "Enter Project Name",

        removeOriginalFile = "Original file is removed",
        removeFileDescription = "Do you want to delete this draft?",

        pleaseTellUs = "Please Tell Us About Your Issue",
        noInternet = "No internet!!",

        saveAsDraft = "Save as Draft",
        saveAsDraftMessage = "Do you want to save the progress as Draft?",
        confirm = "Confirm",
        crash = "Crash Warning",
        runningProcessToastMsg = "Do you want to continue with your running project?",
        processingVideo = "Processing your video",
        noOutputFilesToShow =
            "Can not show output files. Permission to read file was denied!",
        videoStoragePermissionRequiredTitle = "Storage Permission Denied!",
        videoStoragePermissionRequiredDescription =
            "To view your videos, you must grant storage permissions." +
                    " Please enable storage access for this app in your device settings.",
        noVideosFound = "No Videos Found!",
        useOurVideoEditor =
            "Use our awesome video editor to\n create amazing video!",
        videoWithoutCount = "video",
        videosWithCount = "videos",
        deleteTitle = "Are you sure you want to delete",
        noneUnDone = "This action can't be undone.",
        delSuccess = "The video has been deleted.",
        delFailed = "Failed to delete the video.",
        cancelVideoExport = "Cancel video export?",
        audio = "Audio",
        highResVideoPreCompressionMessage = "Compressing high resolution video",

        amount = "Amount",
        threshold = "Threshold",
        angle = "Angle",
        red = "Red",
        green = "Green",
        blue = "Blue",
        incompleteExport = "The export process failed on previous session due to some unexpected scenario. " +
                "Do you want to restart previous export process?",
        exportFailed = "Video Export Failed!",
        retry = "Retry",
        exportFeedbackTitle = "Feedback",
        appDontExist = "The App doesn't Exist.",
        applyAll = "Apply All",
        export_feedback_1 = "Export is slow",
        export_feedback_2 = "Poor output quality",
        export_feedback_3 = "Output video Corrupted",
        export_feedback_4 = "Player loading",
        export_feedback_5 = "Feature missing",

        //UNDER CUTOUT TABS
        splitCut = "Split",
        speedCut = "Speed",

        helpline = "Helpline",
        contactUsFor = "Contact us for support",
        chatOnWhatsApp = "Chat on WhatsApp",
        messageOnMessenger = "Message on Messenger",
        emailSupport = "Email Support",

        fileOpenError = "File open error",
        failedToOpenFiles = "Failed to open the following files : ",
        proceedL = "Proceed",
        networkErrorTitle = "Network Error !",
        networkErrorMessage = "Please check your internet connection",

        mute = "Mute",
        unMute = "Unmute",
        allClipsMuted = "All video clip muted!",
        allClipsUnMuted = "All video clip Unmuted!",
        positionL = "Position",
        scaleL = "Scale",

        enjoyPremiumAccessSubscribe = "Unlock all premium features\nand functions. No Watermark, No Ads",

        projectL = "Your projects wil appear here.\nStart creating now.",
        newL = "New",

        enjoyAllToolsAi = "Use balance to enjoy all the AI-powered tools and features",
        balanceL = "Balance",
        addBalanceL = "Add Balance",

        //Tool names
        aiTools = "AI Tools",
        animations = "Animations",
        aspectAndCrop = "Aspect & Crop",
        audioEffects = "Audio Effects",
        audioReverse = "Audio Reverse",
        autoAdjust = "Auto Adjust",
        bodyEffects = "Body Effects",
        captions = "Captions",
        chromaKeying = "Chroma Key",
        curve = "Curve",
        draw = "Draw",
        effects = "Effects",
        enhanceVoice = "Enhance Voice",
        isolateVoice = "Isolate Voice",
        liquify = "Liquify",
        mask = "Mask",
        masking = "Masking",
        musicBeats = "Music Beats",
        normal = "Normal",
        pitchHint = "Pitch follows speed",
        opacity = "Opacity",
        overlay = "Overlay",
        photoEffects = "Photo Effects",
        projection = "Projection",
        reduceNoise = "Reduce Noise",
        removeBg = "Remove BG",
        replace = "Replace",
        spot = "Spot",
        text = "Text",
        textToAudio = "Text to Audio",
        textToSpeech = "Text to Speech",
        videoEffects = "Video Effects",
    )
}
