/*
 * Uploads one file described by a FileModel. run marks the job Running and checks that the path is
 * an existing regular file. It then asks FileGetSign for an upload signature, and only when that
 * arrives hands the file to FileUploaderHelper, which reports back through onProgress, onSuccess
 * and onFail. Those outcomes update the job state, the database row and the model's own callbacks.
 */
package com.dortefen.mobile.base.app.file;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dortefen.mobile.base.app.file.sigin.FileGetSign;
import com.dortefen.mobile.base.common.callback.IProgressCallBack;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.base.fileupload.FileUploaderHelper;
import com.dortefen.mobile.lib.net.ParamsArrayList;

import java.io.File;
import java.util.HashMap;

public class FileUploadRunnable extends FileRunnable implements IProgressCallBack,IRequestCallBack{
	
	private Boolean mRunnableLock = Boolean.valueOf(false);
	
	/**
	 * Both throttling fields are static, so every upload runnable shares one timer and one pending
	 * flag.
	 */
	private static long lastUpdateTime=System.currentTimeMillis();
	
	private static final int PERIOD=1000;
	
	private static boolean updateFlag=false;
	
	private long bytesWrite;
	
	private long contentLength;
	
	private boolean done;
	
	private String requestID;
	
	/**
	 * The handler binds to the looper of the thread that builds this runnable, so deferred
	 * progress is delivered on that thread.
	 */
	private Handler handler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			IProgressCallBack callBack=mModel.getProgressCallBack();
			// The pending flag is only cleared when a progress callback is present.
			if(callBack!=null){
				callBack.onProgress(requestID, bytesWrite, contentLength, done);
				updateFlag=false;
				lastUpdateTime=System.currentTimeMillis();
			}			
			return true;
		}
	});
	
	public FileUploadRunnable(String runnableName ,FileModel model) throws Exception {
		super(runnableName,model);
		mRequestID="upload.file";
	}

	@Override
	public void onPause() {
		setState(FileTaskState.Pause);
	}

	@Override
	public boolean cancel() {
		// Order matters: the Cancel state set here is what onFail checks to skip saving, and it is
		// reported before the failure reaches the model's callback.
		setState(FileTaskState.Cancel);
		FileUploaderHelper.getInstance().cancelTask();
		FileRunnableHelper.getInstance().remove(mModel);
		onFail("uploadFile", "-1", "上传已取消", null);
		return super.cancel();
	}

	@Override
	public void run() {
		try {
			setState(FileTaskState.Running);
			if(mModel!=null){
				final java.io.File file=new java.io.File(mModel.getPath());
				if(file.exists()&&!file.isDirectory()){
					final String type=mModel.getType();				
					FileGetSign sign=new FileGetSign(new IRequestCallBack() {						
						@Override
						public void onSuccess(String requestID, Object body, HashMap otherInfo) {
							if("getFileSign".equals(requestID)){
								// Drops the upload when the job was cancelled while the signature
								// request was in flight.
								if(isCancel){
									return;
								}
								FileUploaderHelper.getInstance().initTask().setSign((String)body);
								if(!TextUtils.isEmpty(type)){
									// The model type is a string compared with FileType ints: "1"
									// uploads as video, "0" as audio, and anything else, such as
									// "-1" or an empty type, as other.
									if(type.equals(FileType.Video.value()+"")){
										FileUploaderHelper.getInstance().uploadVideo(mRequestID, file, FileUploadRunnable.this, FileUploadRunnable.this);
									}else if(type.equals(FileType.Audio.value()+"")){
										FileUploaderHelper.getInstance().uploadAudio(mRequestID, file, FileUploadRunnable.this, FileUploadRunnable.this);
									}else{
										FileUploaderHelper.getInstance().uploadOther(mRequestID, file, FileUploadRunnable.this, FileUploadRunnable.this);
									}
								}else{
									FileUploaderHelper.getInstance().uploadOther(mRequestID, file, FileUploadRunnable.this, FileUploadRunnable.this);
								}}}						
						@Override
						public void onFail(String requestID, String code, String msg, HashMap otherInfo) {							
							if("getFileSign".equals(requestID)){
								FileUploadRunnable.this.onFail(mRequestID,"-1","获取签名失败",null);
							}}});
					ParamsArrayList paramsArrayList=new ParamsArrayList();
					paramsArrayList.addString("clientType", "android.phone");
					sign.execute("getFileSign", "FileUploadRunnable", null, paramsArrayList);				
				}else{
					// A missing path or a directory fails at once without requesting a signature.
					onFail(mRequestID, "-1", "文件不存在", null);
				}}}catch(Exception e){
					// Any exception while starting, such as a null path, becomes a failure.
					onFail(mRequestID, "-1", "异常："+e.getMessage(), null);
				}}

	/**
	 * Success is marked and the row removed before the caller, if any, is told.
	 */
	@Override
	public void onSuccess(String requestID, Object body, HashMap otherInfo) {
		if(mModel!=null){
			IRequestCallBack callBack=mModel.getRequestCallBack();
			setState(FileTaskState.Success);
			FileRunnableHelper.getInstance().remove(mModel);
			if(callBack!=null){
				callBack.onSuccess(requestID, body, otherInfo);
			}}}

	/**
	 * Error(5) is not below Cancel(3), so putInDB keeps it and the task reloads as failed. A
	 * cancelled task's row, already removed, is not written back.
	 */
	@Override
	public void onFail(String requestID, String code, String msg, HashMap otherInfo) {
		if(mModel!=null){
			IRequestCallBack callBack=mModel.getRequestCallBack();
			boolean cancelled=mModel.getState()==FileTaskState.Cancel;
			setState(FileTaskState.Error);
			if(!cancelled){
				FileRunnableHelper.getInstance().putInDB(mModel);
			}
			if(callBack!=null){
				callBack.onFail(requestID, code, msg, otherInfo);
			}}}

	@Override
	public void onCancelled() {
		
	}


	@Override
	public void onProgress(String requestID, long bytesWrite, long contentLength, boolean done) {
		if(mModel!=null){
			IProgressCallBack callBack=mModel.getProgressCallBack();
			if(callBack!=null){
				// Progress is dropped without any throttling when the model has no progress
				// callback.
				updateProgress(requestID, bytesWrite, contentLength, done);
			}}}
	
	// Reports progress at most once per PERIOD; updates in between are deferred to the handler.
	// The final update (done) is always reported at once.
	public void updateProgress(String requestID, long bytesWrite, long contentLength, boolean done){
		if(done||(System.currentTimeMillis()-lastUpdateTime)>PERIOD){
			// A final update cancels any deferred one so stale progress cannot arrive after done.
			if(done&&handler.hasMessages(1)){
				handler.removeMessages(1);
				updateFlag=false;
			}
			mModel.getProgressCallBack().onProgress(requestID, bytesWrite, contentLength, done);
			lastUpdateTime=System.currentTimeMillis();
		}else{
			// Example: with the last report at 0 ms and a call at 400 ms, the values are stored
			// and sent at about 1400 ms; calls before then are dropped, since only the first
			// deferred values are kept.
			if(!updateFlag){
				updateFlag=true;
				this.requestID=requestID;
				this.bytesWrite=bytesWrite;
				this.contentLength=contentLength;
				this.done=done;
				handler.sendEmptyMessageDelayed(1, PERIOD);
			}}}
}
