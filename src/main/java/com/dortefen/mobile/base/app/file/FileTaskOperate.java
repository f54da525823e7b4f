/*
 * Upload and Download with the ints stored in the file table's Operate column; other ints decode
 * to null.
 */
package com.dortefen.mobile.base.app.file;

public enum FileTaskOperate{
	
	Upload(1),Download(2);
	
	private int value=0;
	
	private FileTaskOperate(int value){
		this.value = value;
	}
	
	public static FileTaskOperate valueOf(int state){
		switch(state){
		case 1:return Upload;
		case 2:return Download;
		default:return null;
		}
	}
	
	public int value(){
		return this.value;
	}
}
