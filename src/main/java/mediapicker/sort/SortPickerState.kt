/*
 * Empty class with no members; SortPicker holds one as host.
 */
package mediapicker.sort

class SortPickerState
