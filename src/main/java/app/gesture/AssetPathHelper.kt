package app.gesture

/**
 * The sound sheet view model's download helper for asset files; the sheet holds one and calls
 * none of its members.
 */
class AssetPathHelper
