// Stand-in for the game engine (com.rabbit.gbd), which is not available: the engine's shared random source.
package com.rabbit.gbd.math;

import java.util.Random;

public class MathUtils {
    public static Random random = new Random();
}
