/*
 * Wraps app-private file streams for raw byte reads and writes. Open first, then read or write,
 * then close. inputStream is static, so every instance shares it and a later openInput replaces it
 * for all of them. closeOutput must run for the buffered bytes to reach the file.
 */
package com.game.JewelsStar3;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataAccess 
{
	public static DataInputStream inputStream = null;
	public int inputSize = 0;
	public DataOutputStream outputStream = null;
	public int outputCount = 0;
	File file = null;
	
	public boolean openInput(Context p_context, String name)
	{
		boolean retval = true;
		try
		{
			FileInputStream fin = p_context.openFileInput(name);
			inputStream = new DataInputStream(new BufferedInputStream(fin));
			// Records available() right after opening as the expected input size.
			inputSize = inputStream.available();
		}
		catch(FileNotFoundException e)
		{
			// Only a missing file returns false. An IOException from available() is printed and
			// the method still returns true.
			retval = false;
			e.printStackTrace();
		}		
		catch(IOException e)
		{
			e.printStackTrace();
		}
		return retval;
	};
	
	public void closeInput()		//关闭流
	{
		inputSize=0;
		try
		{
			inputStream.close(); 
		} 
		catch(IOException e) 
		{
			e.printStackTrace();
		}	
	}
	
	public void readBytes(byte[] p_data)
	{
		try
		{
			// Reads up to p_data.length bytes; how many were read is not passed back to the
			// caller.
			inputStream.read(p_data);
		} 
		catch(IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	public boolean openOutput(Context p_context, String p_file)
	{
		boolean retval = true;
		try
		{
			// MODE_PRIVATE creates the file or overwrites an existing one.
			FileOutputStream fout = p_context.openFileOutput(p_file, Context.MODE_PRIVATE);
			BufferedOutputStream  buff = new BufferedOutputStream(fout);
			outputStream = new DataOutputStream(buff);
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
			retval = false;
		}
		return retval;
	}
	
	public void closeOutput()
	{
		outputCount=0;
		try
		{
			// Closing flushes the buffered stream, so bytes written earlier reach the file here.
			outputStream.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public  void writeBytes(byte[] p_data)
	{
		try
		{
			outputStream.write(p_data);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
}
