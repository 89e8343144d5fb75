/*
 * Help contact channels, with None for no channel.
 */
package com.draranor.editor.data.enums

enum class HelplineType {
    None, WhatsApp, Messenger, Email
}
