/*
 * Base class for file transfer jobs. Each instance wraps a FileModel whose id must be non-empty.
 * Every state change is pushed into that model and then reported, as the state's int, to an
 * optional action callback; subclasses provide onPause and the actual work.
 */
package com.dortefen.mobile.base.app.file;

import android.text.TextUtils;

import com.dortefen.mobile.base.common.callback.IActionCallBack;
import com.dortefen.mobile.base.common.task.MyRunnable;

public abstract class FileRunnable extends MyRunnable{
	
	protected FileModel mModel;
	
	protected String mRequestID;
	
	protected IActionCallBack mActionCallBack;
	
	private String mID;
	
	public String getID(){
		if(mModel!=null){
			mID=mModel.getId();
		}
		return mID;
	}
	
	public FileRunnable setIActionCallBack(IActionCallBack callBack){
		mActionCallBack=callBack;
		return this;
	}
	
	public void setRequestID(String requestID){
		mRequestID=requestID;
	}
	
	public String getRequestID(){
		return mRequestID;
	}
	
	public FileRunnable(String name,FileModel model) throws Exception{
		super(name);
		if(model==null||TextUtils.isEmpty(model.getId())){
			throw new Exception("model could not be null!");
		}else{
			mID=model.getId();
			mModel=model;
			// No callback can be set yet while the constructor runs, so this initial Waiting state
			// reaches only the model.
			setState(FileTaskState.Waiting);
		}
	}	
	
	public void setState(FileTaskState state){
		if(mModel!=null){
			mModel.setState(state);
		}
		if(mActionCallBack!=null){
			mActionCallBack.onActionCallBack(state.value(), null, null);
		}		
	}
	
	public void setTag(String tag){
		this.tag=tag;
	}
	
	public String getTag(){
		return this.tag;
	}	
	
	public FileModel getFileModel(){
		return this.mModel;
	}
	
	public abstract void onPause();
}
