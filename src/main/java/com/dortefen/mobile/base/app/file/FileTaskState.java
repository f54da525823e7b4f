/*
 * Task lifecycle states with fixed ints. Order matters: values below Cancel(3) mean unfinished and
 * are saved as Pause. Unknown ints decode to null.
 */
package com.dortefen.mobile.base.app.file;

public enum FileTaskState{
	
	Waiting(0),Running(1),Pause(2),Cancel(3),Success(4),Error(5);
	
	private int value=0;
	
	private FileTaskState(int value){
		this.value = value;
	}
	
	public static FileTaskState valueOf(int state){
		switch(state){
		case 0:return Waiting;
		case 1:return Running;
		case 2:return Pause;
		case 3:return Cancel;
		case 4:return Success;
		case 5:return Error;
		default:return null;
		}
	}
	
	public int value(){
		return this.value;
	}
}
