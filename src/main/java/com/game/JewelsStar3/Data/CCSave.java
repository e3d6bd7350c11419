/*
 * Keeps the game's saved settings and per-stage progress in static fields, and moves them between
 * memory and three fixed-size byte images: a 27-byte config, a 2400-byte image for the 40-stage
 * set and a 3600-byte image for the 60-stage set. LoadData is the entry point. It resets
 * everything to defaults, fills each image from internal storage through DataAccess or, failing
 * that, from the CCFile store, and decodes it. It may then send one progress statistic and writes
 * all three images back to both stores through UpdataData. CCGame.gameMode picks the array set the
 * score methods use (mode 2 the 40-stage set, any other mode the 60-stage set), and
 * CCGame.curWorld or a world argument picks one of five worlds. All serialization goes through one
 * shared buffer and cursor, so a Load or Save helper must finish before the next one starts.
 */
package com.game.JewelsStar3.Data;

import android.app.Activity;
import android.content.Context;

import com.evreNix.CCUtils;
import com.evreNix.utils.Utils;
import com.game.JewelsStar3.DataAccess;
import com.game.JewelsStar3.Function.CCAd;
import com.rabbit.gbd.Gbd;

public class CCSave 
{
	/**
	 * UpdataData writes files only while this equals 1001, and LoadConfig overwrites it from the
	 * stored config.
	 */
	public static int configVersion = 1001;
	
	public static boolean soundEnabled = true;
	public static boolean musicEnabled = true;
	public static boolean hintEnabled = true;
	
	/**
	 * Bit mask of progress statistics already sent, checked and set by sendPlayerProgressSub and
	 * saved with the config.
	 */
	public static int progressFlags = 0;
	public static int useRate = 0;
	public static int gameCount = 0;
	public static int hintCount = 0;
	public static int stateCode = 0;
	
	/**
	 * Arrays for gameMode 2, indexed by stage within a world; the suffix 0 to 4 is the world
	 * number.
	 */
	public static int[] set2LastScores0 = new int[40];
	public static int[] set2BestScores0 = new int[40];
	public static int[] set2Ratings0 = new int[40];

	public static int[] set2LastScores1 = new int[40];
	public static int[] set2BestScores1 = new int[40];
	public static int[] set2Ratings1 = new int[40];
	
	public static int[] set2LastScores2 = new int[40];
	public static int[] set2BestScores2 = new int[40];
	public static int[] set2Ratings2 = new int[40];
	
	public static int[] set2LastScores3 = new int[40];
	public static int[] set2BestScores3 = new int[40];
	public static int[] set2Ratings3 = new int[40];
	
	public static int[] set2LastScores4 = new int[40];
	public static int[] set2BestScores4 = new int[40];
	public static int[] set2Ratings4 = new int[40];
	
	/**
	 * Arrays used when gameMode is anything but 2, with 60 stages per world.
	 */
	public static int[] set1LastScores0 = new int[60];
	public static int[] set1BestScores0 = new int[60];
	public static int[] set1Ratings0 = new int[60];

	public static int[] set1LastScores1 = new int[60];
	public static int[] set1BestScores1 = new int[60];
	public static int[] set1Ratings1 = new int[60];
	
	public static int[] set1LastScores2 = new int[60];
	public static int[] set1BestScores2 = new int[60];
	public static int[] set1Ratings2 = new int[60];
	
	public static int[] set1LastScores3 = new int[60];
	public static int[] set1BestScores3 = new int[60];
	public static int[] set1Ratings3 = new int[60];
	
	public static int[] set1LastScores4 = new int[60];
	public static int[] set1BestScores4 = new int[60];
	public static int[] set1Ratings4 = new int[60];
	
	/**
	 * Sizes match the encoded layouts: 6 ints of 4 bytes plus 3 one-byte booleans give 27; 40
	 * stages times 15 ints times 4 bytes give 2400; 60 stages give 3600.
	 */
	private static byte[] configBuffer = new byte[27];
	private static byte[] levelBuffer = new byte[2400];
	private static byte[] jewelStarBuffer = new byte[3600];
	
	/**
	 * Shared by every Load and Save helper; each resets bufferPos to 0 and points activeBuffer at
	 * its own image before encoding or decoding.
	 */
	private static byte[] activeBuffer;
	private static int bufferPos;
	
	public static final int[] flagBits = new int[]
	{1,2,4,8,16,32};
	
	public static final int[] scoreThresholds = new int[]
	{20,40,70,100,120,160};
	
	private static DataAccess dataAccess;
	private static Activity activity;
	public static String[] statUrls = new String[]
			{"/w/BasCount/" +"cust1?pd=", "/w/BasCount/"  +"cust2?pd=",
	                                             "/w/BasCount/" + "cust3?pd=", "/w/BasCount/"  +"cust4?pd=", "/w/BasCount/"  +"cust5?pd=", "/w/BasCount/"  +"cust6?pd="};
	/**
	 * Outputs of AdjustStage: the world a global stage number falls in and its index inside that
	 * world.
	 */
	private static int worldIndex;
	private static int stageInWorld;
	
	public static void AdjustStage(int stage)
	{
		// Subtracts whole worlds until the rest fits. With gameMode 1 each world has 60 stages, so
		// 115 gives world 1, stage 55, and 55 gives world 0, stage 55.
		stageInWorld = stage;
		worldIndex = 0;
		while (true)
		{
			int worldLevels = getWorldLevelMax(worldIndex);
			if (stageInWorld < worldLevels)
				break;
			stageInWorld = stageInWorld - worldLevels;
			worldIndex++;
		}
	}
	
	private static void InitData()
	{
		// Resets every field to defaults so that a missing file leaves zeros and version 1001 in
		// place.
		configVersion = 1001;
		soundEnabled = true;
		musicEnabled = true;
		hintEnabled = true;
		progressFlags = 0;
		useRate = 0;
		gameCount = 0;
		hintCount = 0;
		stateCode = 0;
		// Only encodes the defaults into configBuffer; nothing is written to storage here.
		SaveConfig();
		for (int i = 0; i < 40; i++)
		{
			set2LastScores0[i] = 0;
			set2BestScores0[i] = 0;
			set2Ratings0[i] = 0;
			
			set2LastScores1[i] = 0;
			set2BestScores1[i] = 0;
			set2Ratings1[i] = 0;
			
			set2LastScores2[i] = 0;
			set2BestScores2[i] = 0;
			set2Ratings2[i] = 0;
			
			set2LastScores3[i] = 0;
			set2BestScores3[i] = 0;
			set2Ratings3[i] = 0;
			
			set2LastScores4[i] = 0;
			set2BestScores4[i] = 0;
			set2Ratings4[i] = 0;
		}
		// Runs after the 40-stage arrays are zeroed, so levelBuffer holds an all-zero image.
		SaveLevel();
		for (int i = 0; i < 60; i++)
		{
			set1LastScores0[i] = 0;
			set1BestScores0[i] = 0;
			set1Ratings0[i] = 0;
			
			set1LastScores1[i] = 0;
			set1BestScores1[i] = 0;
			set1Ratings1[i] = 0;
			
			set1LastScores2[i] = 0;
			set1BestScores2[i] = 0;
			set1Ratings2[i] = 0;
			
			set1LastScores3[i] = 0;
			set1BestScores3[i] = 0;
			set1Ratings3[i] = 0;
			
			set1LastScores4[i] = 0;
			set1BestScores4[i] = 0;
			set1Ratings4[i] = 0;
		}
		SaveJewelStar();
	}
	
	private static boolean LoadBln()
	{
		// Only the byte value 1 reads as true; any other byte reads as false.
		return activeBuffer[bufferPos++] == 1;
	}
	
	private static void LoadConfig()
	{
		// The field order below must mirror SaveConfig exactly, or every later value is read from
		// the wrong offset.
		bufferPos = 0;
		activeBuffer = configBuffer;
		
		configVersion = LoadInt();
		soundEnabled = LoadBln();
		musicEnabled  = LoadBln();
		hintEnabled  = LoadBln();
		progressFlags = LoadInt();
		useRate = LoadInt();
		gameCount = LoadInt();
		hintCount = LoadInt();
		stateCode = LoadInt();
		
		// Applies the loaded sound and music flags to the audio system immediately.
		Gbd.audio.setSoundEnable(soundEnabled);
		Gbd.audio.setMusicEnable(musicEnabled);
	}
	
	public static boolean LoadConfigFile()
	{
		boolean result = false;
		try
		{
			// Returns true only when the internal file opened and was read and decoded without an
			// exception; any other outcome returns false and lets LoadData try the CCFile copy.
			if(dataAccess.openInput(activity, "Config.ini"))
			{
				dataAccess.readBytes(configBuffer);
				LoadConfig();
				dataAccess.closeInput();
				result = true;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public static void LoadData()
	{
		// These must be set before any other method in this class that uses dataAccess or
		// activity.
		dataAccess = new DataAccess();
		activity = (Activity)Gbd.app;
		CCFile.Init((Context)Gbd.app, "game//JewelsStar3");
		// Defaults come first so that a file found by neither store leaves a fresh state.
		InitData();
		// For each image, internal storage is tried first and the external CCFile copy is used
		// only when that fails.
		if(LoadConfigFile()==false)
		{
			if(CCFile.ReadExFile("Config.ini"))
			{
				CCFile.readBuffer(configBuffer);
				LoadConfig();
				CCFile.closeReadFile();
			}
		}
		if(LoadLevelFile()==false)
		{
			if(CCFile.ReadExFile("Level.ini"))
			{
				CCFile.readBuffer(levelBuffer);
				LoadLevel();
				CCFile.closeReadFile();
			}
		}
		if(LoadJewelStarFile()==false)
		{
			if(CCFile.ReadExFile("JewelStar.ini"))
			{
				CCFile.readBuffer(jewelStarBuffer);
				LoadJewelStar();
				CCFile.closeReadFile();
			}
		}
		// SendPlayerProgress forces gameMode to 1 so that AdjustStage and chkStageWillOpen use the
		// 60-stage set; the previous mode is restored afterwards.
		int savedMode = CCGame.gameMode;
		SendPlayerProgress();
		CCGame.gameMode = savedMode;
		// Writes all three images back to both stores, so data found in only one store is copied
		// to the other.
		UpdataData();
	}
	
	private static int LoadInt()
	{
		int Value;
		// Little-endian: the bytes E9 03 00 00 decode to 0x3E9, which is 1001.
		Value = activeBuffer[bufferPos++]&0xff;
		Value |= (activeBuffer[bufferPos++]&0xff)<<8;
		Value |= (activeBuffer[bufferPos++]&0xff)<<16;
		Value |= (activeBuffer[bufferPos++]&0xff)<<24;
		return Value;
	}
	
	private static void LoadJewelStar()
	{
		// Layout is interleaved by stage: for each stage, last, best and rating for world 0, then
		// for worlds 1 to 4, giving 15 ints per stage.
		bufferPos = 0;
		activeBuffer = jewelStarBuffer;
		for (int i = 0; i < 60; i++){
			set1LastScores0[i] = LoadInt();
			set1BestScores0[i] = LoadInt();
			set1Ratings0[i] = LoadInt();
			
			set1LastScores1[i] = LoadInt();
			set1BestScores1[i] = LoadInt();
			set1Ratings1[i] = LoadInt();
			
			set1LastScores2[i] = LoadInt();
			set1BestScores2[i] = LoadInt();
			set1Ratings2[i] = LoadInt();
			
			set1LastScores3[i] = LoadInt();
			set1BestScores3[i] = LoadInt();
			set1Ratings3[i] = LoadInt();
			
			set1LastScores4[i] = LoadInt();
			set1BestScores4[i] = LoadInt();
			set1Ratings4[i] = LoadInt();
		}
	}
	
	public static boolean LoadJewelStarFile()
	{
		boolean result = false;
		try
		{
			// Same contract as LoadConfigFile, for the 60-stage image.
			if(dataAccess.openInput(activity, "JewelStar.ini"))
			{
				dataAccess.readBytes(jewelStarBuffer);
				LoadJewelStar();
				dataAccess.closeInput();
				result = true;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	private static void LoadLevel()
	{	
		bufferPos = 0;
		// Same interleaved layout as LoadJewelStar, over 40 stages.
		activeBuffer = levelBuffer;
		for (int i = 0; i < 40; i++){
			set2LastScores0[i] = LoadInt();
			set2BestScores0[i] = LoadInt();
			set2Ratings0[i] = LoadInt();
			
			set2LastScores1[i] = LoadInt();
			set2BestScores1[i] = LoadInt();
			set2Ratings1[i] = LoadInt();
			
			set2LastScores2[i] = LoadInt();
			set2BestScores2[i] = LoadInt();
			set2Ratings2[i] = LoadInt();
			
			set2LastScores3[i] = LoadInt();
			set2BestScores3[i] = LoadInt();
			set2Ratings3[i] = LoadInt();
			
			set2LastScores4[i] = LoadInt();
			set2BestScores4[i] = LoadInt();
			set2Ratings4[i] = LoadInt();
		}
	}
	
	public static boolean LoadLevelFile()
	{
		boolean result = false;
		try
		{
			// Same contract as LoadConfigFile, for the 40-stage image.
			if(dataAccess.openInput(activity, "Level.ini"))
			{
				dataAccess.readBytes(levelBuffer);
				LoadLevel();
				dataAccess.closeInput();
				result = true;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	private static void SaveBln(boolean Value)
	{
		if(Value)
			activeBuffer[bufferPos++] = 1;
		else
			activeBuffer[bufferPos++] = 0;
	}
	
	private static void SaveConfig()
	{
		// Field order here defines the config file format and must match LoadConfig.
		bufferPos = 0;
		activeBuffer = configBuffer;
		
		SaveInt(configVersion);
		SaveBln(soundEnabled);
		SaveBln(musicEnabled);
		SaveBln(hintEnabled);
		SaveInt(progressFlags);
		SaveInt(useRate);
		SaveInt(gameCount);
		SaveInt(hintCount);
		SaveInt(stateCode);
		
	}
	
	private static void SaveInt(int Value)
	{
		// Lowest byte first, so -1 encodes as FF FF FF FF and 1001 as E9 03 00 00.
		activeBuffer[bufferPos++] = (byte)(Value&0xff);
		activeBuffer[bufferPos++] = (byte)((Value >> 8)&0xff);
		activeBuffer[bufferPos++] = (byte)((Value >> 16)&0xff);
		activeBuffer[bufferPos++] = (byte)((Value >> 24)&0xff);
	}
	
	private static void SaveJewelStar()
	{
		// Must write fields in the same order LoadJewelStar reads them.
		bufferPos = 0;
		activeBuffer = jewelStarBuffer;
		for (int i = 0; i < 60; i++){
			SaveInt(set1LastScores0[i]);
			SaveInt(set1BestScores0[i]);
			SaveInt(set1Ratings0[i]);
			
			SaveInt(set1LastScores1[i]);
			SaveInt(set1BestScores1[i]);
			SaveInt(set1Ratings1[i]);
			
			SaveInt(set1LastScores2[i]);
			SaveInt(set1BestScores2[i]);
			SaveInt(set1Ratings2[i]);
			
			SaveInt(set1LastScores3[i]);
			SaveInt(set1BestScores3[i]);
			SaveInt(set1Ratings3[i]);
			
			SaveInt(set1LastScores4[i]);
			SaveInt(set1BestScores4[i]);
			SaveInt(set1Ratings4[i]);
		}
		
	}
	
	private static void SaveLevel()
	{
		// Must write fields in the same order LoadLevel reads them.
		bufferPos = 0;
		activeBuffer = levelBuffer;
		
		for (int i = 0; i < 40; i++){
			SaveInt(set2LastScores0[i]);
			SaveInt(set2BestScores0[i]);
			SaveInt(set2Ratings0[i]);
			
			SaveInt(set2LastScores1[i]);
			SaveInt(set2BestScores1[i]);
			SaveInt(set2Ratings1[i]);
			
			SaveInt(set2LastScores2[i]);
			SaveInt(set2BestScores2[i]);
			SaveInt(set2Ratings2[i]);
			
			SaveInt(set2LastScores3[i]);
			SaveInt(set2BestScores3[i]);
			SaveInt(set2Ratings3[i]);
			
			SaveInt(set2LastScores4[i]);
			SaveInt(set2BestScores4[i]);
			SaveInt(set2Ratings4[i]);
		}
	}

	private static void SendPlayerProgress()
	{
		// Records the network state for CCAd; with no network, no statistic is sent.
		CCAd.networkAvailable = true;
		if(Utils.isNetworkAvailable((Activity)Gbd.app) == false)
			CCAd.networkAvailable = false;
		else
		{
			CCGame.gameMode = 1;
			// Global stage 55 in the 60-stage set is world 0, stage 55.
			AdjustStage(55);
			if(chkStageWillOpen(worldIndex, stageInWorld))
			{
				// At most one statistic goes out per call: the method returns as soon as one is
				// sent.
				if(sendPlayerProgressSub(65536, 1))
					return;
			}
			// Global stage 115 is world 1, stage 55.
			AdjustStage(115);
			if(chkStageWillOpen(worldIndex, stageInWorld))
			{
				if(sendPlayerProgressSub(131072, 2))
					return;
			}
		}
	}
	
	public static void UpDataStage(int index, int score, int stars)
	{
		// Last score is always overwritten, while best score and rating only rise. With best 500
		// and a new score of 300, last becomes 300 and best stays 500. The index must lie within
		// 0..39 in mode 2 and 0..59 otherwise, or the array access throws, and a curWorld outside
		// 0..4 changes nothing. Changes stay in memory until UpdataData runs.
		if (CCGame.gameMode == 2)
		{
			switch (CCGame.curWorld)
			{
			case 0:
				set2LastScores0[index] = score;
				if (set2BestScores0[index] < score)
					set2BestScores0[index] = score;
				if (set2Ratings0[index] < stars)
					set2Ratings0[index] = stars;
				break;
			case 1:
				set2LastScores1[index] = score;
				if (set2BestScores1[index] < score)
					set2BestScores1[index] = score;
				if (set2Ratings1[index] < stars)
					set2Ratings1[index] = stars;
				break;
			case 2:
				set2LastScores2[index] = score;
				if (set2BestScores2[index] < score)
					set2BestScores2[index] = score;
				if (set2Ratings2[index] < stars)
					set2Ratings2[index] = stars;
				break;
			case 3:
				set2LastScores3[index] = score;
				if (set2BestScores3[index] < score)
					set2BestScores3[index] = score;
				if (set2Ratings3[index] < stars)
					set2Ratings3[index] = stars;
				break;
			case 4:
				set2LastScores4[index] = score;
				if (set2BestScores4[index] < score)
					set2BestScores4[index] = score;
				if (set2Ratings4[index] < stars)
					set2Ratings4[index] = stars;
				break;
			}
		}
		else
		{
			switch (CCGame.curWorld)
			{
			case 0:
				set1LastScores0[index] = score;
				if (set1BestScores0[index] < score)
					set1BestScores0[index] = score;
				if (set1Ratings0[index] < stars)
					set1Ratings0[index] = stars;
				break;
			case 1:
				set1LastScores1[index] = score;
				if (set1BestScores1[index] < score)
					set1BestScores1[index] = score;
				if (set1Ratings1[index] < stars)
					set1Ratings1[index] = stars;
				break;
			case 2:
				set1LastScores2[index] = score;
				if (set1BestScores2[index] < score)
					set1BestScores2[index] = score;
				if (set1Ratings2[index] < stars)
					set1Ratings2[index] = stars;
				break;
			case 3:
				set1LastScores3[index] = score;
				if (set1BestScores3[index] < score)
					set1BestScores3[index] = score;
				if (set1Ratings3[index] < stars)
					set1Ratings3[index] = stars;
				break;
			case 4:
				set1LastScores4[index] = score;
				if (set1BestScores4[index] < score)
					set1BestScores4[index] = score;
				if (set1Ratings4[index] < stars)
					set1Ratings4[index] = stars;
				break;
			}
		}
	}
	
	public static void UpDataUseRate(int rate)
	{
		// Held in memory only; it is saved with the config on the next UpdataData.
		useRate = rate;
	}
	
	public static void UpdataData()
	{
		// Each Save call points activeBuffer at its own image, so every write must directly follow
		// its Save call; moving a write would store the wrong image.
		if(configVersion == 1001)
		{
			SaveConfig();
			if(dataAccess.openOutput(activity, "Config.ini"))
			{
				dataAccess.writeBytes(activeBuffer);
				dataAccess.closeOutput();
			}
			// The same image also goes to the CCFile store, which LoadData uses as its fallback.
			if(CCFile.WriteExFile("Config.ini"))
			{
				CCFile.writeBuffer(activeBuffer);
				CCFile.closewriteFile();
			}
			
			SaveLevel();
			if(dataAccess.openOutput(activity, "Level.ini"))
			{
				dataAccess.writeBytes(activeBuffer);
				dataAccess.closeOutput();
			}
			if(CCFile.WriteExFile("Level.ini"))
			{
				CCFile.writeBuffer(activeBuffer);
				CCFile.closewriteFile();
			}
			
			SaveJewelStar();
			if(dataAccess.openOutput(activity, "JewelStar.ini"))
			{
				dataAccess.writeBytes(activeBuffer);
				dataAccess.closeOutput();
			}
			if(CCFile.WriteExFile("JewelStar.ini"))
			{
				CCFile.writeBuffer(activeBuffer);
				CCFile.closewriteFile();
			}
		}
	}

	// A stage is open once played, or while at most four stages up to it are still unplayed.
	public static boolean chkStageWillOpen(int world, int stage)
	{
		boolean p1;
		// A stage index past the world's size is never open.
		if(stage >=getWorldLevelMax(world))
			p1 = false;
		else
		{
			// Any stage with a non-zero last score counts as played and is open; a score of 0
			// counts as unplayed.
			if(getLastScores(world, stage) == 0)
			{
				if(stage >= getWorldLevelMax(world))
					p1 = false;
				else
				{
					int unplayed = 0;
					
					// The count includes the stage itself. If it and three earlier stages are
					// unplayed, the count is 4 and it is open; a fifth unplayed stage closes it.
					for(int k = 0; k <= stage; k++)
						if(getLastScores(world, k) == 0)
							unplayed++;

					// Example: stages 7 to 10 unplayed and 0 to 6 played gives 4, so stage 10 is
					// open; if stage 6 were also unplayed the count would be 5 and it would be
					// closed.
					if(unplayed > 4)
						p1 = false;
					else
						p1 = true;
				}
			} else
				p1 =  true;
		}
		return p1;
	}
	
	public static int getBestScores(int i)
	{
		int temp;
		// Unlike getLastScores, the world comes from CCGame.curWorld; any value other than 1 to 4
		// reads world 0.
		if(CCGame.gameMode == 2)
		{
			switch(CCGame.curWorld)
			{
			default:
				temp = set2BestScores0[i];
				break;
			case 1:
				temp = set2BestScores1[i];
				break;
			case 2:
				temp = set2BestScores2[i];
				break;
			case 3:
				temp = set2BestScores3[i];
				break;
			case 4:
				temp = set2BestScores4[i];
				break;
			}
		}
		else
		{
			switch(CCGame.curWorld)
			{
			default:
				temp = set1BestScores0[i];
				break;
			case 1:
				temp = set1BestScores1[i];
				break;
			case 2:
				temp = set1BestScores2[i];
				break;
			case 3:
				temp = set1BestScores3[i];
				break;
			case 4:
				temp = set1BestScores4[i];
				break;
			}
		}
		return temp;
	}
	
	public static int getLastScores(int world, int i)
	{
		int temp;
		// Any world other than 1 to 4 falls to the default branch and reads world 0.
		if(CCGame.gameMode == 2)
		{
			switch(world)
			{
			default:
				temp = set2LastScores0[i];
				break;
			case 1:
				temp = set2LastScores1[i];
				break;
			case 2:
				temp = set2LastScores2[i];
				break;
			case 3:
				temp = set2LastScores3[i];
				break;
			case 4:
				temp = set2LastScores4[i];
				break;
			}
		}
		else
		{
			switch(world)
			{
			default:
				temp = set1LastScores0[i];
				break;
			case 1:
				temp = set1LastScores1[i];
				break;
			case 2:
				temp = set1LastScores2[i];
				break;
			case 3:
				temp = set1LastScores3[i];
				break;
			case 4:
				temp = set1LastScores4[i];
				break;
			}
		}
		return temp;
	}
	
	public static int getPlayedCount(int world)
	{
		// Counts stages with a non-zero last score; a world outside 0..4 returns 0.
		int temp = 0;
		if(CCGame.gameMode == 2)
		{
			switch(world)
			{
			default:
				break;
			case 0:
				for (int i = 0; i < 40; i++) 
					if (set2LastScores0[i] != 0)
						temp++;
				break;
			case 1:
				for (int i = 0; i < 40; i++) 
					if (set2LastScores1[i] != 0)
						temp++;
				break;
			case 2:
				for (int i = 0; i < 40; i++) 
					if (set2LastScores2[i] != 0)
						temp++;
				break;
			case 3:
				for (int i = 0; i < 40; i++) 
					if (set2LastScores3[i] != 0)
						temp++;
				break;
			case 4:
				for (int i = 0; i < 40; i++) 
					if (set2LastScores4[i] != 0)
						temp++;
				break;
			}
		}
		else
		{
			switch(world)
			{
			default:
				break;
			case 0:
				for (int i = 0; i < 60; i++) 
					if (set1LastScores0[i] != 0)
						temp++;
				break;
			case 1:
				for (int i = 0; i < 60; i++) 
					if (set1LastScores1[i] != 0)
						temp++;
				break;
			case 2:
				for (int i = 0; i < 60; i++) 
					if (set1LastScores2[i] != 0)
						temp++;
				break;
			case 3:
				for (int i = 0; i < 60; i++) 
					if (set1LastScores3[i] != 0)
						temp++;
				break;
			case 4:
				for (int i = 0; i < 60; i++) 
					if (set1LastScores4[i] != 0)
						temp++;
				break;
			}
		}
		return temp;
	}

	public static int getRating(int i)
	{
		int temp;
		// World comes from CCGame.curWorld; a value other than 1 to 4 reads world 0.
		if(CCGame.gameMode == 2)
		{
			switch(CCGame.curWorld)
			{
			default:
				temp = set2Ratings0[i];
				break;
			case 1:
				temp = set2Ratings1[i];
				break;
			case 2:
				temp = set2Ratings2[i];
				break;
			case 3:
				temp = set2Ratings3[i];
				break;
			case 4:
				temp = set2Ratings4[i];
				break;
			}
		}
		else
		{
			switch(CCGame.curWorld)
			{
			default:
				temp = set1Ratings0[i];
				break;
			case 1:
				temp = set1Ratings1[i];
				break;
			case 2:
				temp = set1Ratings2[i];
				break;
			case 3:
				temp = set1Ratings3[i];
				break;
			case 4:
				temp = set1Ratings4[i];
				break;
			}
		}
		return temp;
	}
	
	public static int getWorldLevelMax(int i)
	{
		// Returns 40 for any world in mode 2 and 60 for any world otherwise, matching the array
		// sizes.
		int temp = 40;
		if(CCGame.gameMode == 2)
		{
			switch(i)
			{
			default:
				temp = 40;
				break;
			}
		}
		else
		{
			switch(i)
			{
			default:
				temp = 60;
				break;
			case 1:
				temp = 60;
				break;
			case 2:
				temp = 60;
				break;
			case 3:
				temp = 60;
				break;
			case 4:
				temp = 60;
				break;
			}
		}
		return temp;
	}
	
	public static int getWorldRatingNum(int i)
	{
		// Sums all ratings in the world: 40 stages each rated 3 in mode 2 give 120. A world
		// outside 0..4 returns 0.
		int temp = 0;
		if(CCGame.gameMode == 2)
		{
			switch(i)
			{
			default:
				break;
			case 0:
				for(int j = 0; j < 40; j++)
					temp += set2Ratings0[j];
				break;
			case 1:
				for(int j = 0; j < 40; j++)
					temp += set2Ratings1[j];
				break;
			case 2:
				for(int j = 0; j < 40; j++)
					temp += set2Ratings2[j];
				break;
			case 3:
				for(int j = 0; j < 40; j++)
					temp += set2Ratings3[j];
				break;
			case 4:
				for(int j = 0; j < 40; j++)
					temp += set2Ratings4[j];
				break;
			}
		}
		else
		{
			switch(i)
			{
			default:
				break;
			case 0:
				for(int j = 0; j < 60; j++)
					temp += set1Ratings0[j];
				break;
			case 1:
				for(int j = 0; j < 60; j++)
					temp += set1Ratings1[j];
				break;
			case 2:
				for(int j = 0; j < 60; j++)
					temp += set1Ratings2[j];
				break;
			case 3:
				for(int j = 0; j < 60; j++)
					temp += set1Ratings3[j];
				break;
			case 4:
				for(int j = 0; j < 60; j++)
					temp += set1Ratings4[j];
				break;
			}
		}
		return temp;
	}
	
	/**
	 * Sends code only if some bit of flag is not yet in progressFlags, then sets those bits so
	 * it is not sent again. Returns true only when it sent. The flag stays in memory until
	 * UpdataData saves the config.
	 */
	public static boolean sendPlayerProgressSub(int flag, int code)
	{
		boolean sent = false;
		// Example: with progressFlags 131072 and flag 65536, the AND gives 0, so code is sent and
		// progressFlags becomes 196608; a second call with 65536 sends nothing.
		if ((progressFlags & flag) != flag) {
			progressFlags = (progressFlags | flag);
			CCUtils.sendStatistics(code);
			sent = true;
		}
		return sent;
	}
}
