/*
 * Bridges FileModel objects and the greenDAO file table. initTask rebuilds the current user's
 * saved upload or download jobs as FileAsyncTask instances keyed by model id. The putInDB and
 * remove overloads convert models to File rows and write them through a fresh AsyncSession on each
 * call. Outcomes reach an optional IRequestUICallBack: invalid input fails at once on the calling
 * thread, while the write's own success or failure arrives later through MyAsyncOperationListener.
 */
package com.dortefen.mobile.base.app.file;

import android.text.TextUtils;

import com.dortefen.mobile.base.app.BaseApplication;
import com.dortefen.mobile.base.common.callback.IActionCallBack;
import com.dortefen.mobile.base.common.callback.IRequestUICallBack;
import com.dortefen.mobile.base.common.utils.SpHelper;
import com.dortefen.mobile.base.dbcenter.db.DaoManager;
import com.dortefen.mobile.base.dbcenter.db.bean.File;
import com.dortefen.mobile.base.dbcenter.db.dao.FileDao;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;

public class FileRunnableHelper {

	private static FileRunnableHelper mInstance=null;
	
	private FileRunnableHelper(){
		
	}
	
	/**
	 * Lazy singleton with double-checked locking; the helper holds no state of its own.
	 */
	public static FileRunnableHelper getInstance(){
		if (mInstance == null) {
			synchronized (FileRunnableHelper.class) {
				if (mInstance == null) {
					mInstance = new FileRunnableHelper();
				}
			}
		}

		return mInstance;
	}
	
	public HashMap<String,FileAsyncTask> initTask(int operate,IActionCallBack callBack){
		// Rows are scoped by the userTag preference; with no tag stored, the empty default yields
		// an empty map and no query runs.
		String userTag = SpHelper.getInstance(BaseApplication.getAppContext()).getString("userTag", "");
		HashMap<String,FileAsyncTask> taskMap=new HashMap<>();
		if(!TextUtils.isEmpty(userTag)){
			List<FileModel> fileList = FileModel.toFileModel(DaoManager.getDaoSession(BaseApplication.getAppContext()).getFileDao().queryBuilder().where(FileDao.Properties.UserID.eq(userTag),FileDao.Properties.Operate.eq(operate)).list());
			if(fileList!=null&&fileList.size()>0){
				for(FileModel model:fileList){
					FileRunnable fileRunnable=null;
					try {
						// An operate other than Upload or Download leaves the runnable null, and a
						// model with an empty id makes the constructor throw; both rows are
						// skipped.
						if(operate==FileTaskOperate.Download.value()){
							fileRunnable = new FileDownloadRunnable("", model);
						}else if(operate==FileTaskOperate.Upload.value()){
							fileRunnable=new FileUploadRunnable("", model);
						}				
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(fileRunnable!=null){
						FileAsyncTask task=new FileAsyncTask("", fileRunnable,callBack);
						// Two rows with the same id collapse to the later one in the map.
						taskMap.put(model.getId(), task);
					}}}}
		return taskMap;
	}
	
	public HashMap<String,FileAsyncTask> initDownloadTask(IActionCallBack callBack){
		return initTask(FileTaskOperate.Download.value(),callBack);
	}
	
	public HashMap<String,FileAsyncTask> initUploadTask(IActionCallBack callBack){
		return initTask(FileTaskOperate.Upload.value(),callBack);
	}
	
	public void putInDB(FileModel model){
		putInDB("", model, null);
	}
	
	public void putInDB(List<FileModel> fileList){
		putInDB("", fileList, null);
	}
	
	public void putInDB(String requestId,FileModel model,IRequestUICallBack callBack){
		if(model==null||TextUtils.isEmpty(model.getId())){
			reportError(requestId, callBack);
		}else{
			File file = model.toFile();
			if(file!=null){
				// Unfinished states are stored as Pause so a reloaded task never appears to be
				// running; for example Running(1) is written as Pause(2), while Cancel, Success
				// and Error are kept.
				if(file.getState().intValue()<FileTaskState.Cancel.value()){
					file.setState(FileTaskState.Pause.value());
				}
				AsyncSession session=DaoManager.getDaoSession(BaseApplication.getAppContext()).startAsyncSession();
				// Without a callback no listener is set, so the write completes silently.
				if(callBack!=null){
					session.setListener(new MyAsyncOperationListener(requestId, callBack));
				}
				session.insertOrReplace(file);
			}else{
				reportError(requestId, callBack);
			}}}
	
	public void putInDB(String requestId,List<FileModel> modelList,IRequestUICallBack callBack){
		if(modelList==null||modelList.size()<=0){
			reportError(requestId, callBack);
		}else{
			// Unlike the single-model overload, states are written as given, all in one
			// transaction.
			List<File> fileList = FileModel.toFile(modelList);
			if(fileList!=null&&fileList.size()>0){
				AsyncSession session=DaoManager.getDaoSession(BaseApplication.getAppContext()).startAsyncSession();
				if(callBack!=null){
					session.setListener(new MyAsyncOperationListener(requestId, callBack));
				}
				session.insertOrReplaceInTx(File.class, fileList);
			}else{
				reportError(requestId, callBack);
			}}}
	
	public void remove(FileModel model){
		remove("", model, null);
	}
	
	public void remove(String requestId,FileModel model,IRequestUICallBack callBack){
		if(model==null||TextUtils.isEmpty(model.getId())){
			reportError(requestId, callBack);
		}else{
			File file = model.toFile();
			if(file!=null){
				AsyncSession session=DaoManager.getDaoSession(BaseApplication.getAppContext()).startAsyncSession();
				if(callBack!=null){
					session.setListener(new MyAsyncOperationListener(requestId, callBack));
				}
				session.delete(file);
			}else{
				reportError(requestId, callBack);
			}}}
	
	private void reportError(String requestId,IRequestUICallBack callBack){
		if(callBack!=null){
			callBack.onFail(requestId, null, null, null);
		}}
	
	private void reportSuccess(String requestId,Object result,IRequestUICallBack callBack){
		if(callBack!=null){
			callBack.onSuccess(requestId, result, null);
		}}
	
	private class MyAsyncOperationListener implements AsyncOperationListener{
		
		private String requestID;
		
		private IRequestUICallBack callBack;
		
		public MyAsyncOperationListener(String requestID,IRequestUICallBack callBack) {
			this.requestID=requestID;
			this.callBack=callBack;
		}

		@Override
		public void onAsyncOperationCompleted(AsyncOperation operation) {
			// Success passes the operation's result through; failure drops it and reports only the
			// request id.
			if(operation.isCompletedSucessfully()){
				reportSuccess(requestID, operation.getResult(), callBack);
			}else{
				reportError(requestID, callBack);
			}}}		
}
