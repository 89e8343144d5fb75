package com.draranor.sdl

import androidx.fragment.app.FragmentActivity

/**
 * Stand-in for SDL's activity (libSDL's org.libsdl.app.SDLActivity under this package), the base of
 * the editor's host activity. The real one loads SDL's native libraries and hosts the surface the
 * native engine renders into; its subclasses call only the Activity lifecycle members, and the
 * engine's own library ("AndroidLibrary") is loaded by the program's JniWrapper. It is a plain
 * FragmentActivity, so the subclasses' setContent and registerForActivityResult work and the
 * editor host's purchase and info dialogs (DialogFragments) can be shown.
 */
open class SDLActivity : FragmentActivity()
