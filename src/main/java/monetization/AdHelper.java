package monetization;

/**
 * The application-wide holder that CustomApplication creates at start (CustomApplication.adHelper).
 */
public final class AdHelper {
}
