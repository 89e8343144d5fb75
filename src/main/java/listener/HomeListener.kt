package listener

/**
 * A screen that the ad observer runs its pending action for.
 */
interface HomeListener
