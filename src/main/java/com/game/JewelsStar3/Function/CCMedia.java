/*
 * Plays a sound effect by id through the engine's audio.
 */
package com.game.JewelsStar3.Function;

import com.rabbit.gbd.Gbd;

public class CCMedia
{
	public static void PlaySound(int id)
	{
		Gbd.audio.playSound(id);
	}
}
