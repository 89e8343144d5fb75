/*
 * Holds an ordered array of ad groups, each pairing per-ad state codes with URIs and durations in
 * microseconds. It compares, hashes and prints the groups by value. EMPTY has no groups, and
 * getAdGroup returns the shared empty PLACEHOLDER_GROUP for a negative index. Arrays passed in are
 * stored as given, not copied, so changing them afterwards changes this state and its hash.
 * AdGroup.nextAdIndex walks a group's states to find the next ad whose state is 0 or 1.
 */
package app.galvezo;

import android.net.Uri;

import java.util.Arrays;

import media.AndroidUtil;
import media.Assertions;

public final class GalveZoState {
    public static final GalveZoState EMPTY = new GalveZoState(new AdGroup[0]);
    public static final AdGroup PLACEHOLDER_GROUP;

    static {
        int[] states = new int[0];
        Uri[] uris = new Uri[0];
        long[] durationsUs = new long[0];

        int defaultState = 0;
        int[] statesCopy = Arrays.copyOf(states, Math.max(0, 0));
        Arrays.fill(statesCopy, 0, Math.max(0, 0), defaultState);

        long defaultDuration = -9223372036854775807L;
        long[] durationsUsCopy = Arrays.copyOf(durationsUs, Math.max(0, 0));
        Arrays.fill(durationsUsCopy, 0, Math.max(0, 0), defaultDuration);

        PLACEHOLDER_GROUP = new AdGroup(0, statesCopy, Arrays.copyOf(uris, 0), durationsUsCopy);
    }

    /** The number of ad groups. */
    public final int adGroupCount;
    /**
     * Stored by reference; adGroupCount is fixed at construction from its length.
     */
    public final AdGroup[] adGroups;

    public GalveZoState(AdGroup[] adGroups) {
        this.adGroupCount = adGroups.length;
        this.adGroups = adGroups;
    }

    /**
     * Negative indexes return the shared placeholder; an index at or past adGroupCount throws
     * ArrayIndexOutOfBoundsException.
     */
    public AdGroup getAdGroup(int adGroupIndex) {
        return adGroupIndex < 0 ? PLACEHOLDER_GROUP : adGroups[adGroupIndex];
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        GalveZoState that = (GalveZoState) o;
        // value is read but not used
        int sdkInt = AndroidUtil.SDK_INT;
        // Equal when both hold the same number of groups and each pair of groups, in order, is
        // equal by AdGroup.equals.
        return adGroupCount == that.adGroupCount && Arrays.equals(adGroups, that.adGroups);
    }

    @Override
    public int hashCode() {
        // Mixes the group count with fixed terms, then adds the content hash of the groups, so
        // states that are equal under equals hash the same.
        int hash = 0;
        hash = 31 * hash + adGroupCount;
        hash = 961 * hash + 0; // the ad resume position is always 0
        hash = 31 * hash + (int) -9223372036854775807L;
        hash = 961 * hash;
        hash += Arrays.hashCode(adGroups);
        return hash;
    }

    @Override
    public String toString() {
        // Builds a debug string. For example, one group with states {0, 2} and durations {5, 7}
        // prints adGroups=[adGroup(timeUs=0, ads=[ad(state=_, durationUs=5), ad(state=S,
        // durationUs=7)])].
        StringBuilder adGroupsString = new StringBuilder();
        adGroupsString.append("GalveZoState(adsId=").append("null").append(", adResumePositionUs=")
                .append(0).append(", adGroups=[");
        for (int adGroupIndex = 0; adGroupIndex < adGroups.length; adGroupIndex++) {
            adGroupsString.append("adGroup(timeUs=")
                    .append(0).append(", ads=[");
            for (int adIndex = 0; adIndex < adGroups[adGroupIndex].states.length; adIndex++) {
                adGroupsString.append("ad(state=");
                // State codes 0 to 4 print as _, R, S, P and !; any other code prints ?.
                switch (adGroups[adGroupIndex].states[adIndex]) {
                    case 0:
                        adGroupsString.append('_');
                        break;
                    case 1:
                        adGroupsString.append('R');
                        break;
                    case 2:
                        adGroupsString.append('S');
                        break;
                    case 3:
                        adGroupsString.append('P');
                        break;
                    case 4:
                        adGroupsString.append('!');
                        break;
                    default:
                        adGroupsString.append('?');
                        break;
                }
                // Reads durationsUs at each state index, so durationsUs must be at least as long
                // as states or this throws.
                adGroupsString.append(", durationUs=").append(adGroups[adGroupIndex].durationsUs[adIndex])
                        .append(')');
                if (adIndex < adGroups[adGroupIndex].states.length - 1) {
                    adGroupsString.append(", ");
                }
            }
            adGroupsString.append("])");
            if (adGroupIndex < adGroups.length - 1) {
                adGroupsString.append(", ");
            }
        }
        adGroupsString.append("])");
        return adGroupsString.toString();
    }

    public static final class AdGroup {
        /** The number of ads in the ad group. */
        public final int timeUs;
        /** The state of each ad in the ad group. */
        public final int[] states;
        /** The URI of each ad in the ad group. */
        public final Uri[] uris;
        /** The duration of each ad in the ad group, in microseconds. */
        public final long[] durationsUs;

        /**
         * The check makes states and uris the same length; the length of durationsUs is not
         * checked here.
         */
        public AdGroup(int timeUs, int[] states, Uri[] uris, long[] durationsUs) {
            Assertions.checkArgument(states.length == uris.length);
            this.timeUs = timeUs;
            this.states = states;
            this.uris = uris;
            this.durationsUs = durationsUs;
        }

        /**
         * Returns the first index after lastPlayedIndex whose state is 0 or 1, or states.length if
         * there is none; pass -1 to start at the first ad. For example, with states {2, 0, 3, 1},
         * -1 gives 1, 1 gives 3, and 3 gives 4.
         */
        public int nextAdIndex(int lastPlayedIndex) {
            int nextIndex = lastPlayedIndex + 1;
            while (nextIndex < states.length) {
                if (states[nextIndex] == 0
                        || states[nextIndex] == 1) {
                    break;
                } else {
                    nextIndex++;
                }
            }
            return nextIndex;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            AdGroup adGroup = (AdGroup) o;

            // Compares timeUs and the three arrays element by element, so groups built from
            // distinct but equal arrays are equal.
            return timeUs == adGroup.timeUs
                    && Arrays.equals(uris, adGroup.uris)
                    && Arrays.equals(states, adGroup.states)
                    && Arrays.equals(durationsUs, adGroup.durationsUs);
        }

        @Override
        public int hashCode() {
            // Hashes the same fields that equals compares, plus constant zero terms, so equal
            // groups hash alike.
            int result = 0;
            result = 31 * result + timeUs;
            result = 31 * result + 0;
            result = 31 * result + Arrays.hashCode(uris);
            result = 31 * result + Arrays.hashCode(states);
            result = 31 * result + Arrays.hashCode(durationsUs);
            result = 31 * result + 0;
            result = 31 * result;
            return result;
        }
    }
}
