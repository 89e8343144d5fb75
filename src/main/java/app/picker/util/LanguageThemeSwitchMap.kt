package app.picker.util
