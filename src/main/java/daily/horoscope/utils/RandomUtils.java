/*
 * Draws from one shared Random: a float in [0, bound) and an int in [0, bound).
 */
package daily.horoscope.utils;

import java.util.Random;

public class RandomUtils {
    private static Random random = new Random();

    public static float randomFloat(float bound) {
        return random.nextFloat() * bound;
    }

    public static int randomInt(int bound) {
        return random.nextInt(bound);
    }

}
