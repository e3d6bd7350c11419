package com.game.JewelsStar3.Data;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * CCSave's second store: files in a folder on external storage. One file is read or written at a
 * time.
 */
public class CCFile
{
	private static File folder;
	private static FileInputStream input;
	private static FileOutputStream output;

	public static void Init(Context context, String dir)
	{
		File root = context.getExternalFilesDir(null);
		if (root == null)
			root = Environment.getExternalStorageDirectory();
		folder = new File(root, dir);
	}

	// False when the file is absent or cannot be opened.
	public static boolean ReadExFile(String name)
	{
		try
		{
			input = new FileInputStream(new File(folder, name));
			return true;
		}
		catch(IOException e)
		{
			return false;
		}
	}

	// Fills data from the file; a shorter file leaves the rest unchanged.
	public static void readBuffer(byte[] data)
	{
		try
		{
			int n = 0;
			while (n < data.length)
			{
				int r = input.read(data, n, data.length - n);
				if (r < 0)
					break;
				n += r;
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	public static void closeReadFile()
	{
		try
		{
			input.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	// Creates the folder when needed; false when the file cannot be created.
	public static boolean WriteExFile(String name)
	{
		try
		{
			folder.mkdirs();
			output = new FileOutputStream(new File(folder, name));
			return true;
		}
		catch(IOException e)
		{
			return false;
		}
	}

	public static void writeBuffer(byte[] data)
	{
		try
		{
			output.write(data);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	public static void closewriteFile()
	{
		try
		{
			output.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
}
