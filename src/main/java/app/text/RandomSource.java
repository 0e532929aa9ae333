/*
 * Holds no state; its constructor creates a Random and keeps no reference to it.
 */
package app.text;

import java.util.Random;

public class RandomSource {
    public RandomSource(){
        new Random();
    }
}
