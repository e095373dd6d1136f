/*
 * Runs downloads from one shared manager. download gives each task an increasing time-based id,
 * records it, adds it to mDownloadTasks and queues it in mExecutorTasks; the thread started by
 * start hands at most one queued task per second to a fixed pool sized by sMaxTask. Task callbacks
 * come back through mTaskListener, which writes task data to the database and reposts events to
 * the DownloadListener on the main thread. setMaxTask must be called before the first getInstance,
 * and queued tasks run only after start.
 */
package com.jaltatia.downloadmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager{

	private static final String TAG = "DownloadManager";

	public static final int MSG_DOWNLOAD_START = 0x300;// 正常下载
	public static final int MSG_DOWNLOAD_PAUSED = 0x301;// 下载暂停
	public static final int MSG_DOWNLOAD_ERROR = 0x302;// 下载失败
	public static final int MSG_DOWNLOAD_UPDATE = 0x303;// 数据更新
	public static final int MSG_DOWNLOAD_FINISH = 0x304;// 下载完成（成功！）

	private static int sMaxTask = 3;// 设置默认最多同时执行的任务数
	private static final int DEFAULD_MAX_TASK = 3;
	private static final int SLEEP_TIME = 1000;// milliseconds

	private static DownloadManager sManager;
	/** DownloadManager只能设置一次最多同时执行的任务数！ */
	public static DownloadManager getInstance(Context context){
		if(sManager==null){
			synchronized (DownloadManager.class) {
				if(sManager==null) sManager = new DownloadManager(context);
			}
		}
		return sManager;
	}

	/** 设置最多同时执行的任务数（1-10） */
	public static void setMaxTask(int maxTask) throws DownloadException {
		// Once the instance exists every call throws, even with a valid value such as 5.
		if(sManager!=null) throw new DownloadException("Set max task fail! Please set before getInstance!");
		if(maxTask>10||maxTask<1){
			throw new DownloadException("Set max task fail! MaxTask Should be 1-10!");
		}else{
			sMaxTask = maxTask;
		}
	}

	private DownloadDatabaseOpt mDatabaseOpt;
	/** save all of task */
	private List<DownloadTask> mDownloadTasks;
	/** the excutor of task */
	private ExecutorService mTaskExecutor;
	/** the waiting of task */
	private List<DownloadTask> mExecutorTasks;

	private DownloadManager(Context mContext){
		// Out-of-range values fall back to the default, e.g. 0 or 11 become 3.
		int maxTask = sMaxTask <=0||sMaxTask>10 ? DEFAULD_MAX_TASK:sMaxTask;
		// The pool size caps how many tasks run at once; tasks handed over beyond it wait inside
		// the pool's own queue.
		mTaskExecutor = Executors.newFixedThreadPool(maxTask);
		// 获取上次未下载完成的任务
		mDatabaseOpt = new DownloadDatabaseOpt(mContext);
		mDownloadTasks = mDatabaseOpt.getDownloadTasks(false);
		Log.i(TAG, "mDownloadTasks : "+mDownloadTasks.toString());
		mExecutorTasks = new ArrayList<DownloadTask>();
		for (DownloadTask task : mDownloadTasks) {
			// Restored tasks get the listener but are not queued here; they run only once
			// restarted or downloaded again.
			task.setOnTaskListener(mTaskListener);
		}
	}

	private boolean isAlive;
	private Thread mManagerThread;
	private void wakeUp() {
		Log.i(TAG, "manager is going to start");
		isAlive=true;
		mManagerThread = new Thread(){
			@Override
			public void run() {
				Log.i(TAG, "manager started!");
				// Each pass takes at most the head of the queue, so five queued tasks take about
				// five passes of SLEEP_TIME to reach the pool.
				while (isAlive) {
					synchronized (mExecutorTasks) {
						if(mExecutorTasks.size()>0){
							DownloadTask task = mExecutorTasks.remove(0);
							try {
								mTaskExecutor.execute(task);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					if(isAlive){
						try {
							Thread.sleep(SLEEP_TIME);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				Log.i(TAG, "manager stop!");
			}
		};
		mManagerThread.start();
	}
	public void start(){
		// The flag keeps a second manager thread from starting while one is running.
		if(!isAlive) wakeUp();
	}
	public void stop(){
		// The flag is cleared before the interrupt so the woken thread leaves its loop instead of
		// sleeping again.
		isAlive=false;
		if(mManagerThread!=null){
			mManagerThread.interrupt();
		}
		if(mDownloadTasks!=null){
			for(DownloadTask task:mDownloadTasks){
				stopTask(task);
			}
		}
	}
	/** stop all task */
	public void stopAllTask(){
		// Unlike stop, the manager thread keeps running, so tasks restarted later are still handed
		// to the pool.
		if(mDownloadTasks!=null){
			for(DownloadTask task:mDownloadTasks){
				stopTask(task);
			}
		}
	}

	// 回调
	public void setOnDownloadListener(DownloadListener listener){
		mDownloadListener = listener;
	}
	private DownloadListener mDownloadListener;
	public interface DownloadListener{
		void onTaskWaiting(long taskId);
		void onTaskStart(long taskId, int progress);
		void onTaskError(long taskId, int errorCode);
		void onProgressUpdate(long taskId, int progress);
		void onTaskPause(long taskId);
		void onTaskStopping(long taskId);
		void onTaskFinish(long taskId);
	}
	/**
	 * Every event except onDataChange is posted to the main looper, while onDataChange writes to
	 * the database on the calling thread.
	 */
	private DownloadTask.TaskListener mTaskListener = new DownloadTask.TaskListener() {

		@Override
		public void onError(long taskId, int errorCode) {
			if(mDownloadListener!=null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mDownloadListener.onTaskError(taskId, errorCode);
					}
				});
			}
		}

		@Override
		public void onUpdate(long taskId, int progress) {
			if(mDownloadListener!=null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mDownloadListener.onProgressUpdate(taskId, progress);
					}
				});
			}
		}

		@Override
		public void onStart(long taskId) {
			if(mDownloadListener!=null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The task is looked up when the post runs; if it was removed in between,
						// no start event is reported.
						DownloadTask task = getDownloadTask(taskId);
						if(task!=null) mDownloadListener.onTaskStart(taskId,task.getProgress());
					}
				});
			}
		}

		@Override
		public void onPause(long taskId) {
			if(mDownloadListener!=null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mDownloadListener.onTaskPause(taskId);
					}
				});
			}
		}

		@Override
		public void onFinish(long taskId) {
			if(mDownloadListener!=null){
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mDownloadListener.onTaskFinish(taskId);
					}
				});
			}
		}

		@Override
		public void onDataChange(DownloadTask task, boolean isFianlWrite) {
			Log.i(TAG, "onDataChange : "+isFianlWrite);
			// The flag becomes the isFinish column, and a true value moves the row into the
			// finished list returned by getFinishTasks.
			mDatabaseOpt.editDownloadTast(task, isFianlWrite);// 写入数据库
		}

	};
	/**
	 * Bound to the main looper so every DownloadListener callback runs on the main thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private static long sLastTaskId;

	/** 下载任务，如果任务已经下载，则重新开始下载 */
	public long download(String url, String path){
		// The id is the current time in milliseconds, raised past the last id handed out.
		long taskid = System.currentTimeMillis();
		synchronized (DownloadManager.class) {
			// Two calls in the same millisecond, say at 1000, get ids 1000 and 1001; the static
			// lock makes this hold across threads.
			if(taskid<=sLastTaskId) taskid = sLastTaskId+1;
			sLastTaskId = taskid;
		}
		return download(new DownloadTask(url, path, taskid, 0));
	}

	private long download(DownloadTask task){
		// Whether a new task matches an existing entry is decided by DownloadTask.equals.
		int index = mDownloadTasks.indexOf(task);
		if(index==-1){
			// 新任务
			task.setOnTaskListener(mTaskListener);
			// The row is written before queueing, so the next construction restores the task even
			// if it never started.
			mDatabaseOpt.editDownloadTast(task, false);// 记录这个任务数据
			mDownloadTasks.add(task);
			executeTask(task);
			return task.getTaskId();
		}else{
			// 旧任务
			DownloadTask oldTask = mDownloadTasks.get(index);
			oldTask.updateTask(task);
			mDatabaseOpt.editDownloadTast(oldTask, oldTask.isFinish());// 记录这个任务数据
			restartTask(oldTask);
			// The existing entry's id is returned, not the one just generated.
			return oldTask.getTaskId();
		}
	}

	/** restart a old task, must to be pause or error state */
	public void restartTask(long taskId){
		DownloadTask task = getDownloadTask(taskId);
		if(task!=null){
			restartTask(task);
		}
	}
	private void restartTask(DownloadTask task){
		// Downloading or waiting tasks are left alone, so restarting them does nothing.
		if(task.isPause()||task.isError()){
			executeTask(task);
		}
	}

	/** execute a task */
	private void executeTask(final DownloadTask task){
		task.setWaiting();
		synchronized (mExecutorTasks) {
			// The contains check keeps a task from being queued twice when executeTask is called
			// again before the manager thread takes it.
			if(!mExecutorTasks.contains(task)) mExecutorTasks.add(task);
		}
		if(mDownloadListener!=null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mDownloadListener.onTaskWaiting(task.getTaskId());
				}
			});
		}
	}

	/** stop a task */
	public void stopTask(long taskId){
		DownloadTask task = getDownloadTask(taskId);
		if(task!=null){
			stopTask(task);
		}
	}
	private void stopTask(final DownloadTask task){
		// A running task is only flagged here, while a waiting one is taken straight out of the
		// queue.
		if(task.isDownloading()){
			if(mDownloadListener!=null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mDownloadListener.onTaskStopping(task.getTaskId());
					}
				});
			}
			task.setStopping();// wait for stopped
		}else if(task.isWaiting()){
			synchronized (mExecutorTasks) {
				// A task taken back out of the queue is paused, so restartTask queues it again.
				// onTaskPause is posted only if the task was still queued.
				if(mExecutorTasks.remove(task)){
					task.setPause();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if(mDownloadListener!=null) mDownloadListener.onTaskPause(task.getTaskId());
						}
					});
				}
			}
		}
	}

	/** remove a task, it's a real delete the task */
	public void removeTask(long taskId){
		DownloadTask task = getDownloadTask(taskId);
		if(task!=null){
			removeTask(task);
		}
	}
	private void removeTask(DownloadTask task){
		// The task is flagged first, then dropped from both lists so the manager thread cannot
		// hand it out, then its row is deleted.
		task.setRemove();
		synchronized (mDownloadTasks) {
			mDownloadTasks.remove(task);
		}
		synchronized (mExecutorTasks) {
			mExecutorTasks.remove(task);
		}
		// 删除数据库
		mDatabaseOpt.removeTask(task.getTaskId());
	}

	/** get all of task id */
	public List<Long> getDownloadTaskIdList(){
		// Ids are copied under the lock, so later changes to the task list do not affect the
		// returned list.
		List<Long> list = new ArrayList<Long>();
		synchronized (mDownloadTasks) {
			for(DownloadTask task:mDownloadTasks){
				list.add(task.getTaskId());
			}
		}
		return list;
	}

	/** get all finished tasks from database */
	public List<DownloadTask> getFinishTasks(){
		// Read from the database on each call; these tasks are not held in mDownloadTasks.
		return mDatabaseOpt.getDownloadTasks(true);
	}

	public DownloadTask getDownloadTask(long taskId){
		synchronized (mDownloadTasks) {
			for(DownloadTask task:mDownloadTasks){
				// Linear scan by id; null when no task matches.
				if(task.getTaskId()==taskId) return task;
			}
		}
		return null;
	}

	/**
	 *  exception to record error
	 */
	public static class DownloadException extends Exception{
		private static final long serialVersionUID = 1L;
		public DownloadException(String string) {
			super(string);
		}
	}
}
