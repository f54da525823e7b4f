/*
 * File kinds with fixed ints; valueOf maps every other int, even -1, to Other and never returns
 * null.
 */
package com.dortefen.mobile.base.app.file;

public enum FileType{
	
	Other(-1),Audio(0),Video(1);
	
	private int value=0;
	
	private FileType(int value){
		this.value = value;
	}
	
	public static FileType valueOf(int state){
		switch(state){
		case 0:return Audio;
		case 1:return Video;
		default:return Other;
		}
	}
	
	public int value(){
		return this.value;
	}
}
