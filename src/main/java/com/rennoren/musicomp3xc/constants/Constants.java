/*
 * Shared string constants: a file suffix and a directory name.
 */
package com.rennoren.musicomp3xc.constants;

public class Constants {
	public static final String FORMAT			= ".mp3";
	public static final String DIR				= "Music Loader";
}
