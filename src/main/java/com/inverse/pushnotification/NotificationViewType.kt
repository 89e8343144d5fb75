package com.inverse.pushnotification

/** Which of the notification's two custom views a picture goes into. */
enum class NotificationViewType { COLLAPSEDVIEW, EXPANDEDVIEW }
