/*
 * Holds the Indonesian user-facing text in a BlurStrings value, read through
 * IndonesianStrings.strings. The property name and type match those of the English, French and
 * German objects, which lets a language choice hand any one of them to code expecting a
 * BlurStrings. All fields are set once from literals when the object is first used and never
 * reassigned. With no methods or shared mutable state, the code places no requirement on call
 * order. Line breaks inside values come only from explicit "\n" escapes, not from how the source
 * lines are wrapped.
 */
package app.strings

import app.editor.model.BlurStrings

/**
 * A Kotlin object has exactly one instance, created on first reference. IndonesianStrings.strings
 * is therefore built a single time and shared by every reader for the rest of the process.
 */
object IndonesianStrings {
    /**
     * Here videoWithoutCount and videosWithCount are both "video", so the same word appears
     * whichever of the two a caller reads, whether the count is 1 or 5. In ffmpegLicense,
     * "sumbernya " + "dapat diunduh di sini.\n" gives "sumbernya dapat diunduh di sini." and a
     * line break, and the following "\n" leaves a blank line before the next paragraph. In
     * incompleteExport, "terduga" + ". Apakah..." places the full stop right after the word,
     * giving "terduga. Apakah...". In enjoyPremiumAccessSubscribe, the "\n" after "premium" moves
     * "dan fungsi..." onto a second line.
     */
    val strings = BlurStrings(
        newProjects_fgm = "Proyek Baru",
        outputVideos_fgm = "Keluaran",
        myProjects_fgm = "Proyek Saya",
        createAProject_fgm = "Buat Proyek",
        clickOnNewProject_fgm = "Klik + Proyek Baru untuk memulai pengeditan!",
        noAds_fgm = "Tidak ada lagi iklan.",
        accessToAllFeaturesL_fgm = "Akses ke Semua Fitur.",
        newFiltersAndEffects_fgm = "Filter dan Efek Baru.",
        StartFreeTrial_fgm = "Mulai Percobaan Gratis",

        //Drawer Elements
        appThemeL_dwrm = "Tema Aplikasi",
        aThemeL_dwrm = "Otomatis",
        lightThemeL_dwrm = "Terang",
        darkThemeL_dwrm = "Gelap",
        languageL_dwrm = "Bahasa",
        storageLocationsL_dwrm = "Lokasi Penyimpanan",
        rateUsL_dwrm = "Beri Kami Rating",
        reportIssuesL_dwrm = "Laporkan Masalah",
        moreFromUsL_dwrm = "Lebih Banyak Dari Kami",
        aboutVideoEL_dwrm = "Tentang Vidart",

        selectPreferredLanguage_sam = "Pilih bahasa yang diinginkan. (Aplikasi akan restart secara otomatis)",

        cancel_sam = "Batal",
        save_sam = "Simpan",
        reset_sam = "Atur Ulang",

        aboutTitle_am = "Tentang",
        appName_am = "Editor Video Vidart",
        version_am = "Versi",
        customerSupport = "Dukungan Pelanggan",
        email = "Email: ",
        emailId = "support@company.example",
        website = "Situs web: ",
        thirdPartyLibraries =
            "Pustaka Pihak Ketiga",
        ffmpegLicense =
            "Perangkat lunak ini menggunakan kode FFmpeg yang dilisensikan di bawah LGPLv2.1 dan sumbernya " +
                    "dapat diunduh di sini.\n" +
                    "\n" +
                    "Instruksi tentang cara mengompilasi dan membangun pustaka ada di file readme di dalam sumber" +
                    ".\n" +
                    "\n" +
                    "Perangkat lunak ini menggunakan pustaka dari proyek FFmpeg di bawah LGPLv2.1 dalam program Anda.",
        moreFromApp = "Unduh aplikasi kami dari",

        storageLocationDialogTitleSd = "Lokasi Penyimpanan",
        defaultModeSd = "Lokasi Default",
        customLocationDefaultTextSd =
            "/Penyimpanan/emulated/0/Music/VideoConverter/Penyimpanan/emulated/0/Movies/VideoConverter/Penyimpanan/",

        flipFragTitle = "Pembalikan Video",
        horizontalFlip = "Pembalikan Horisontal",
        verticalFlip = "Pembalikan Vertikal",

        addImage = "tambahkan gambar",
        blur = "Kabur",
        color = "Warna",
        solid = "Padat",
        gradient = "Gradien",
        customLocation = "Lokasi Kustom",
        selectStorageLocation = "Pilih lokasi penyimpanan",

        happyText = "Bagaimana Anda menilai pengalaman aplikasi kami?",
        loveText = "Masukan Anda sangat berharga bagi kami",
        processFailed = "Proses Gagal",
        processFailedDescription1 = "Kualitas Rendah",
        processFailedDescription2 = "Kompresi Lambat",
        processFailedDescription3 = "Terjemahan Buruk",
        processFailedDescription4 = "Lainnya",
        submitL = "Kirim",
        submitDescription = "Terima kasih atas masukan Anda, sangat dihargai!",
        developedBy = "Dikembangkan oleh",
        product = "Produk dari",
        edit = "Sunting",
        ratio = "Rasio",
        filter = "Filter",
        trim = "Trim",
        cut = "Memotong",
        transform = "Mengubah",
        basic = "Dasar",
        rotate = "Putar",
        mirror = "Cermin",
        resize = "Ubah Ukuran",
        background = "Latar Belakang",
        sticker = "Stiker",
        volume = "Volume",
        custom = "Kustom",
        none = "Tidak Ada",
        pattern = "Pola",
        image = "Gambar",
        original = "Asli",
        texture = "Tekstur",
        space = "Ruang",
        oilPainting = "LukisanMinyak",
        nature = "Alam",
        marbel = "Marmer",
        heart = "Hati",
        floral = "Floral",
        colorful = "Berwarna",

        usingVideoEditor = "Anda menggunakan Editor Video Vidart.",
        rename = "Ganti nama",
        deleteL = "Hapus",
        duplicate = "Ganda",
        deleteThisProject = "Hapus Proyek Ini",
        deleteRelevantDescription = "Apakah Anda yakin ingin menghapus proyek ini? Tindakan ini tidak dapat " +
                "dibatalkan.",
        enterProjectName = "Masukkan Nama Proyek",

        removeOriginalFile = "File asli dihapus",
        removeFileDescription = "Apakah Anda ingin menghapus draf ini?",

        pleaseTellUs = "Silakan Beritahu Kami Tentang Masalah Anda",
        noInternet = "Tidak ada internet",

        saveAsDraft = "Simpan sebagai draf",
        saveAsDraftMessage = "Apakah Anda ingin menyimpan kemajuan sebagai Draf?",
        confirm = "Mengonfirmasi",
        crash = "Peringatan Kecelakaan",
        runningProcessToastMsg = "Apakah Anda ingin melanjutkan proyek yang sedang berjalan?",
        processingVideo = "Memproses video Anda",
        noOutputFilesToShow =
            "Tidak dapat menampilkan file keluaran. Izin untuk membaca file ditolak!",
        videoStoragePermissionRequiredTitle = "Izin Penyimpanan Ditolak!",
        videoStoragePermissionRequiredDescription =
            "Untuk melihat video Anda, Anda harus memberikan izin penyimpanan. Harap aktifkan akses " +
                    "penyimpanan untuk aplikasi ini di pengaturan perangkat Anda.",
        noVideosFound = "Video tidak ditemukan!",
        useOurVideoEditor = "Gunakan editor video kami yang luar biasa untuk\n buat video yang luar biasa!",
        videoWithoutCount = "video",
        videosWithCount = "video",
        deleteTitle = "Apakah Anda yakin ingin menghapus",
        noneUnDone = "Tindakan ini tidak bisa dibatalkan.",
        delSuccess = "Video telah dihapus.",
        delFailed = "Gagal menghapus video.",
        cancelVideoExport = "Batalkan ekspor video?",
        audio = "Audio",
        highResVideoPreCompressionMessage = "Mengompresi video resolusi tinggi",

        amount = "Jumlah",
        threshold = "Ambang",
        angle = "Sudut",
        red = "Merah",
        green = "Hijau",
        blue = "Biru",
        incompleteExport = "Proses ekspor gagal pada sesi sebelumnya karena beberapa skenario yang tidak terduga" +
                ". Apakah Anda ingin memulai kembali proses ekspor sebelumnya?",
        exportFailed = "Ekspor Gagal!",
        retry = "Coba Lagi",
        exportFeedbackTitle = "Masukan",
        appDontExist = "Aplikasi Tidak Ada.",
        applyAll = "Terapkan Semua",
        export_feedback_1 = "Ekspor lambat",
        export_feedback_2 = "Kualitas output buruk",
        export_feedback_3 = "Video output rusak",
        export_feedback_4 = "Pemutar sedang memuat",
        export_feedback_5 = "Fitur hilang",

        //UNDER CUTOUT TABS
        splitCut = "Membagi",
        speedCut = "Kecepatan",

        helpline = "Bantuan",
        contactUsFor = "Hubungi kami untuk dukungan",
        chatOnWhatsApp = "Chat di WhatsApp",
        messageOnMessenger = "Pesan di Messenger",
        emailSupport = "Dukungan Email",
        fileOpenError = "Kesalahan membuka file",
        failedToOpenFiles = "Gagal membuka file berikut:",
        proceedL = "lanjutkan",
        networkErrorTitle = "Kesalahan Jaringan !",
        networkErrorMessage = "Harap periksa koneksi internet Anda",
        mute = "Bisukan",
        unMute = "Bunyikan",
        allClipsMuted = "Semua klip video dibisukan!",
        allClipsUnMuted = "Semua klip video telah dibunyikan!",
        positionL = "Posisi",
        scaleL = "Skala",
        enjoyPremiumAccessSubscribe =
            "Buka kunci semua fitur premium\n" +
                    "dan fungsi. Tanpa Tanda Air, Tanpa Iklan",
        projectL =
            "Proyek Anda akan muncul di sini.\n" +
                    "Mulai buat sekarang.",
        newL =
            "Baru",

        enjoyAllToolsAi =
            "Gunakan saldo Anda untuk menikmati semua alat dan fitur bertenaga AI",
        balanceL =
            "Saldo",

        addBalanceL = "Tambah Saldo",

        //Tool names
        aiTools = "Alat AI",
        animations = "Animasi",
        aspectAndCrop = "Rasio & Potong",
        audioEffects = "Efek Audio",
        audioReverse = "Balik Audio",
        autoAdjust = "Sesuaikan Otomatis",
        bodyEffects = "Efek Tubuh",
        captions = "Teks Terjemahan",
        chromaKeying = "Chroma Key",
        curve = "Kurva",
        draw = "Gambar",
        effects = "Efek",
        enhanceVoice = "Perjelas Suara",
        isolateVoice = "Isolasi Suara",
        liquify = "Cairkan",
        mask = "Masker",
        masking = "Penyamaran",
        musicBeats = "Ketukan Musik",
        normal = "Normal",
        pitchHint = "Nada mengikuti kecepatan",
        opacity = "Opasitas",
        overlay = "Lapisan",
        photoEffects = "Efek Foto",
        projection = "Proyeksi",
        reduceNoise = "Kurangi Bising",
        removeBg = "Hapus Latar",
        replace = "Ganti",
        spot = "Sorotan",
        text = "Teks",
        textToAudio = "Teks ke Audio",
        textToSpeech = "Teks ke Ucapan",
        videoEffects = "Efek Video",
    )
}
