/*
 * Possible outcomes of an in-app product query: local, server, offline, or unfetched.
 */
package com.selvivan.video_merger.inAppPurchase;

public enum ProductQueryResponse {
    FETCHED_FROM_LOCAL,
    FETCHED_FROM_SERVER,
    NO_INTERNET_CONNECTION,
    NOT_FETCHED
}
