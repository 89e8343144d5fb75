/*
 * Sound audio sources: user external, internal storage, or the app's server.
 */
package com.draranor.editor.data.enums

enum class SoundAudioType {
    NONE, USER_EXTERNAL_AUDIO, APP_INTERNAL_STORAGE_AUDIO, APP_SERVER_AUDIO
}
