package app.repository

/**
 * Named by ExportComponent's constructor (null by default); nothing in the program calls it.
 */
class ExportRepository
