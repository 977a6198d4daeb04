package daily.horoscope.analytics;

import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.bbase;

/**
 * This utility class manages resource IDs from the Davinci system and
 * configuration flags for various app features.
 * ------------------------------------------------------------------------------------------------------
 */
public class MaterialConfig {

    private static final String TAG = "vz-ConfigEnv";

    /**
     * Retrieves the OTHERS material from the Davinci system at the given index.
     *
     * @param index The resource index in the OTHERS array
     */
    public static AccountConfig.MaterialBean getMaterial2(int index) {
        // Casts each entry of the OTHERS list; an index past its size throws from get, so every
        // caller depends on the configured resource count.
        return bbase.account().getMaterial().getOthers().get(index);
    }

    /**
     * Feature flag management.
     */
    public static class FeatureFlags {

        /**
         * Fixed answers; changing a flag needs a new build, unlike the runtime Switches.
         */
        public static boolean isLegacyMode() {
            return false;
        }

        public static boolean isAdsEnabled() {
            return true;
        }

        public static boolean isGuideEnabled() {
            return true;
        }

        public static boolean isNotifyEnabled() {
            return true;
        }

        public static boolean isCrystalEnabled() {
            return true;
        }
    }

    /**
     * Resource ID management class that defines and manages IDs from the Davinci system.
     */
    public static class DavinciIds {
        /**
         * Chained static ids, so first to fifth are 8, 9, 10, 11, 12; changing firstId shifts all
         * of them. The getters below read the live configuration instead and do not use these
         * fields.
         */
        public static int firstId = 8;
        public static int secondId = firstId + 1;
        public static int thirdId = secondId + 1;
        public static int fourthId = thirdId + 1;
        public static int fifthId = fourthId + 1;

        /**
         * Each getter reads a fixed slot of OTHERS, so reordering that resource changes which id
         * every getter returns.
         */
        public static int getFirstId() {
            return getMaterial2(0).getDavinciId();
        }

        public static int getSecondId() {
            return getMaterial2(1).getDavinciId();
        }

        public static int getThirdId() {
            return getMaterial2(2).getDavinciId();
        }

        public static int getFourthId() {
            return getMaterial2(3).getDavinciId();
        }

        public static int getFifthId() {
            return getMaterial2(4).getDavinciId();
        }

        public static int getSixthId() {
            return getMaterial2(5).getDavinciId();
        }

        /**
         * Reads the same slot 4 as getFifthId, so both always return the same value.
         */
        public static int getFifthAltId() {
            return getMaterial2(4).getDavinciId();
        }
        /**
         * WARNING: Current indexing relies on the setup in others resource.
         * Changes to the resource setup might affect the index mapping.
         */

        public static int getSeventhId() {
            return getMaterial2(6).getDavinciId();
        }

        public static int getEighthId() {
            return getMaterial2(7).getDavinciId();
        }

    }
}
