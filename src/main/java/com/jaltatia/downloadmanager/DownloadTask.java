/*
 * Downloads one URL to a save path and can resume from bytes kept in a per-task temp file in the
 * same folder. run() prepares the temp and size files, sends a GET with a Range header starting at
 * the stored byte count, and appends the body to the temp file while writing the running count
 * into a size file. At end of stream the temp file is copied to the save path. The volatile state
 * is changed through the setters and checked between buffers, so a pause, stop or remove takes
 * effect after the current chunk; outcomes reach the TaskListener through the onDownload helpers,
 * which also set that state.
 */
package com.jaltatia.downloadmanager;

import android.util.Log;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownloadTask implements Runnable {
	
	private final static String TAG = "DownloadTask";
	
	public final static int ERROR_OK = 0;
	public final static int ERROR_NO_NET = -1;
	public final static int ERROR_CONN_FAIL = -2;
	public final static int ERROR_WRONG_URL = -3;
	public final static int ERROR_PATH_NOT_EXIST = -4;
	
	public final static int STATE_WAITING = 1;
	public final static int STATE_DOWNLOADING = 2;
	public final static int STATE_STOPPING = 3;
	public final static int STATE_PAUSE = 4;
	public final static int STATE_ERROR = 5;
	public final static int STATE_FINISH = 6;
	public final static int STATE_REMOVE = 7;
	
	/**
	 * The task id fills the placeholder, so each task gets its own temp and size file beside the
	 * save path.
	 */
	private final static String FILE_TEMP_DOWNLOAD = "download-%1$s-temp";
	private final static String FILE_TEMP_SIZE = "download-%1$s-size";
	
	private long   mTaskId;
	private String mUrl;
	private String mSavePath;
	private File   mTempFile;
	private File   mSizeFile;	
	/**
	 * Expected full length, where 0 means unknown; run() replaces the value given to the
	 * constructor with the length the server reports.
	 */
	private long   mTotalSize;
	/**
	 * Bytes already in the temp file, which is also where the Range request starts.
	 */
	private long   mCurrentSize;
	/**
	 * Volatile because the setters and the download loop may run on different threads.
	 */
	private volatile int mDownloadState;
	private int	   mErrorCode;
	
	private TaskListener mTaskListener;
	
	public interface TaskListener {		
		void onStart(long id);//from waiting to downloading
		void onFinish(long id);
		void onPause(long id);
		void onError(long id, int errCode);
		void onDataChange( DownloadTask task,boolean isFinish);
		void onUpdate(long id, int progress);
	}
	
	protected void setOnTaskListener(TaskListener listener) {
		mTaskListener = listener;
	}
	
	/**
	 * Starts paused; calling initFile here fills mCurrentSize from an existing temp file so
	 * progress is known before any run, and failures are only printed.
	 */
	protected DownloadTask(String url, String path, long taskId, long size) {	
		this.mTaskId = taskId;
		mTotalSize = size;
		mUrl = url;
		mSavePath = path;
		
		setPause();
		
		try {
			initFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void run() {
		
		// A task paused, stopped or removed before it runs reports a pause without opening a
		// connection.
		if(isPause() || isStopping()) {
			onDownloadPause();
			return;
		}
		
		try {
			// Re-reading the files here picks up bytes written by an earlier run.
			initFile();
		} catch (IOException e) {
			e.printStackTrace();
			onDownloadError(ERROR_PATH_NOT_EXIST);
			return;
		}
		onDownloadStart();
				
		HttpClient 					httpClient 					= null;
		InputStream  				inputStream  				= null;
		HttpGet 					getRequest 					= null; 
		RandomAccessFile 			randomAccessFile 			= null;
		RandomAccessFile 			sizeAccessFile 				= null;
		
		try {
			Log.i(TAG,"----mCurrentSize = " + mCurrentSize);
			Log.i(TAG,"----mTotalSize = " + mTotalSize);
			// Already complete, for example 5000 of 5000 bytes, so the temp file is copied to the
			// save path without a request.
			if(mCurrentSize == mTotalSize && mTotalSize > 0) {
				onDownloadFinish();
				return;
			}
			httpClient = new DefaultHttpClient();
			getRequest = new HttpGet(mUrl);			
			
			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 30000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			
			getRequest.setParams(httpParameters);
			getRequest.addHeader("Connection", "Close");
			getRequest.addHeader("Content-type", "application/json");
            getRequest.addHeader("charset", "UTF-8");
			// With 4096 bytes stored this sends "bytes=4096-", asking only for the rest.
			getRequest.addHeader("RANGE","bytes=" + mCurrentSize + "-");
			HttpResponse response = httpClient.execute(getRequest);			
			
			int responseCode = response.getStatusLine().getStatusCode();
			long bodyLength = response.getEntity().getContentLength();
			
			Log.i(TAG,"----response = " + responseCode + " " + bodyLength);
			
			// 206 means the server honoured the range and 200 means it sent the whole body; any
			// other status ends the run as an error.
			if (responseCode != HttpStatus.SC_PARTIAL_CONTENT && responseCode != HttpStatus.SC_OK) {
				onDownloadError(ERROR_CONN_FAIL);
				return;
			}
			
			boolean isPartial = responseCode == HttpStatus.SC_PARTIAL_CONTENT;
			
			long contentSize = bodyLength;
		    
			if(isPartial) {//若是分段传输，则文件总大小需要把原文件大小加上。否则，当前下载的就是整个设备文件大小
				contentSize = mCurrentSize + bodyLength;
			} else {
				// A full body cannot be appended to old bytes, so the temp file is dropped and
				// writing starts at byte 0.
				mCurrentSize = 0;
				mTempFile.delete();
			}
					
			// After 4000 stored bytes, a 206 with a 6000-byte body gives 10000, which matches a
			// stored total of 10000; a different sum means the remote file changed, so local data
			// is discarded and the listener gets the new size.
			if(mTotalSize != contentSize) {//update size
				boolean resumed = isPartial && mCurrentSize > 0;
				mTotalSize = contentSize;
				mCurrentSize = 0;
				mTempFile.delete();
				mTaskListener.onDataChange(this,false);
				if(resumed) {
					// The body holds only the remaining range, so it cannot start the file again;
					// a later run requests the file from byte 0.
					onDownloadError(ERROR_CONN_FAIL);
					return;
				}
			}
			
			Log.i(TAG,"----isPartial = " + isPartial);			
			Log.i(TAG,"----mCurrentSize = " + mCurrentSize);
			Log.i(TAG,"----contentSize = " + bodyLength);
			Log.i(TAG,"----mTotalSize = " + mTotalSize);
					
			// An empty body finishes by copying whatever the temp file holds.
			if (bodyLength == 0) {
				onDownloadFinish();
				return;
			}
								
			inputStream = response.getEntity().getContent();
			
			if(inputStream == null) {
				onDownloadError(ERROR_CONN_FAIL);
		    	return;
		    }
			
			// Checked again after the request so a pause that arrived meanwhile stops before any
			// file is opened.
			if(isPause() || isStopping()) {
				onDownloadPause();
				return;
			}
			
			randomAccessFile = new RandomAccessFile(mTempFile,"rw");
			sizeAccessFile = new RandomAccessFile(mSizeFile, "rw");
			// Writing resumes right after the kept bytes, or at 0 after a reset.
			randomAccessFile.seek(mCurrentSize);
			
			byte[] buffer = new byte[1024];
			int newProgress = 0;
			
			int progress = 0;
			
			while(true) {
				int len = inputStream.read(buffer);
				if(len != -1) {
					if(!isPause() && !isStopping()) {
						randomAccessFile.write(buffer,0,len);
						mCurrentSize += len;						
						sizeAccessFile.seek(0);
						// The count is rewritten at offset 0 after every chunk so the size file
						// tracks the temp file length, which initFile compares on the next run.
						sizeAccessFile.writeLong(mCurrentSize);						
						newProgress = getProgress();
						// Only whole-percent increases are reported, so a download sends at most
						// about 100 updates.
						if(newProgress>progress) {//减少调用handler的次数
							progress = newProgress;
							updateProgress(progress);
						}						
					} else {
						// The chunk just read is not written; a later run asks for it again from
						// mCurrentSize.
						onDownloadPause();
						break;
					}					
				} else {
					onDownloadFinish();
					break;
				}
			}			
		} catch (MalformedURLException e) {
			e.printStackTrace();
			onDownloadError(ERROR_WRONG_URL);
		} catch (IOException e) {
			e.printStackTrace();
			onDownloadError(ERROR_CONN_FAIL);
		} finally {
			// Runs on every path, including the early returns, so streams, files and the client
			// connection are released.
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}				
						
		    if(randomAccessFile!=null) {
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if(sizeAccessFile!=null) {
				try {
					sizeAccessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if(httpClient!=null) {
				httpClient.getConnectionManager().shutdown();
			}
		}		
	}
	
	/**
	 * Needs a save path that has a parent folder, which it creates if missing; an existing file at
	 * the save path is deleted so the finished copy is written fresh. A temp file is kept only
	 * when its length equals the count in the size file.
	 */
	private void initFile() throws IOException{
		if (null == mSavePath) {
			throw new IOException();
		}
		File f = new File(mSavePath);
		if (null == f.getParentFile()) {
			throw new IOException();
		}
		if (!f.getParentFile().exists()) {
			f.getParentFile().mkdirs();
		}
		if (f.exists()) {
			f.delete();
		}			
		mTempFile = new File(f.getParentFile(), String.format(FILE_TEMP_DOWNLOAD, mTaskId + ""));
		mSizeFile = new File(f.getParentFile(), String.format(FILE_TEMP_SIZE, mTaskId + ""));
		if (mTempFile.exists()) {
			mCurrentSize = mTempFile.length();
			if (mCurrentSize != readSizeFromSizeFile()) {//数据可能不准确，删除
				mCurrentSize = 0;
				mTempFile.delete();
			}
		} else {
            mCurrentSize = 0;
		}		
	}
	
	/**
	 * Reads the first eight bytes as the long that writeLong stored; IO errors other than end of
	 * file reach the caller of initFile.
	 */
	private long readSizeFromSizeFile() throws IOException {
	    long result = 0;
	    RandomAccessFile randomAccessFile = null;
		// A missing, empty or short size file reads as 0, so a non-empty temp file without a
		// stored count is discarded.
		if(mSizeFile.exists()) {
			try {
				randomAccessFile = new RandomAccessFile(mSizeFile, "r");
				result = randomAccessFile.readLong();
				Log.i(TAG,"size = " + result);
				randomAccessFile.close();
			} catch (EOFException e) {
				result = 0;
			} finally {
				closeQuietly(randomAccessFile);
			}
		}
		return result;
	}
	
	/**
	 * The null checks cover a task whose initFile failed before the files were set.
	 */
	public void deleteTempFile() {
		if(mTempFile!=null) {
			mTempFile.delete();
		}
		
		if(mSizeFile!=null) {
			mSizeFile.delete();
		}
	}
	
	private void onDownloadStart() {
		setDownloading();
		if(mTaskListener!=null) {
			mTaskListener.onStart(mTaskId);
		}	
	}
	
	/**
	 * A removed task only loses its files; it gets no pause callback and keeps the remove state.
	 */
	private void onDownloadPause() {
		if(isRemove()) {
			deleteTempFile();
			return;
		}
		setPause();
		if(mTaskListener!=null) {
			mTaskListener.onPause(mTaskId);
		}	
	}
	
	/**
	 * The code is kept so getErrorCode can report it after the callback.
	 */
	private void onDownloadError(int errorCode) {
		mErrorCode = errorCode;
		setError();		
		if(mTaskListener!=null) {
			mTaskListener.onError(mTaskId,errorCode);
		}	
	}
	
	private void updateProgress(int progress) {
		if(mTaskListener!=null) {
			mTaskListener.onUpdate(mTaskId,progress);
		}	
	}
	
	/**
	 * Copies the temp file to the save path in 1 KB chunks, then deletes both working files, sets
	 * the finish state and notifies the listener. A failed copy reports ERROR_PATH_NOT_EXIST, and
	 * since the temp file is not deleted on that path its bytes remain for another attempt.
	 */
	private void onDownloadFinish() {
		FileInputStream  fis = null;
		FileOutputStream fos = null;
		try{
			fis = new FileInputStream(mTempFile);
			fos = new FileOutputStream(mSavePath);
			byte[] buffer = new byte[1024];
			while(true) {
				int len = fis.read(buffer);
				if(len == -1) {
					break;
				}
				fos.write(buffer,0,len);
			}
			fis.close();
			fos.close();
			mTempFile.delete();
			mSizeFile.delete();//暂停时没有删除该文件
			setFinish();
			if(mTaskListener!=null) {
				mTaskListener.onFinish(mTaskId);
			}
			if(mTaskListener!=null) {
				mTaskListener.onDataChange(this,true);
			}
		} catch(FileNotFoundException fe) {
			fe.printStackTrace();
			onDownloadError(ERROR_PATH_NOT_EXIST);
		} catch(IOException ie) {
			ie.printStackTrace();
			onDownloadError(ERROR_PATH_NOT_EXIST);
		} finally {
			closeQuietly(fis);
			closeQuietly(fos);
		}
		
	}
	
	/**
	 * A null argument is ignored and a failing close is only printed.
	 */
	private static void closeQuietly(Closeable c) {
		if(c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Only the save path is taken from the other task.
	 */
	protected void updateTask(DownloadTask task) {
		mSavePath = task.getPath();
	}
	
	public int getDownloadState() {
		return mDownloadState;
	}
	
	/**
	 * For 2500 of 10000 bytes this gives 25; the fraction is truncated, an unknown total gives 0
	 * and anything at or past the total gives 100.
	 */
	public int getProgress() {
		if (mTotalSize == 0) {
			return 0;
		}
		if (mCurrentSize >= mTotalSize) {
			return 100;
		} 
		
		return (int)((double)mCurrentSize / mTotalSize * 100.0);
	}
	
	public String getUrl() {
		return mUrl;
	}
	
	public String getPath() {
		return mSavePath; 
	}
	
	public long getTotalLen() {
		return mTotalSize;
	}
	
	public long getTaskId() {
		return mTaskId;
	}
	
	public int getErrorCode() {
		return mErrorCode;
	}
	
	/**
	 * Remove counts as a pause, so run() and the loop stop for it the same way and onDownloadPause
	 * then deletes the files.
	 */
	public boolean isPause() {
		return mDownloadState==STATE_PAUSE || mDownloadState==STATE_REMOVE;
	}
	
	protected void setPause() {
		mDownloadState = STATE_PAUSE;		
	}
	
	public boolean isRemove() {
		return mDownloadState == STATE_REMOVE;
	}
	
	/**
	 * If the task is already paused or removed its files are deleted here; otherwise deletion
	 * happens in onDownloadPause once the running loop sees the new state.
	 */
	protected void setRemove() {		
		if(isPause()) {//处于停止状态不会删除文件
			deleteTempFile();
		}
		mDownloadState = STATE_REMOVE;		
	}
	
	public boolean isStopping() {
		return mDownloadState==STATE_STOPPING;
	}
	
	protected void setStopping() {
		mDownloadState = STATE_STOPPING;
	}
	
	public boolean isDownloading() {
		return mDownloadState==STATE_DOWNLOADING;
	}
	
	protected void setDownloading() {
		mDownloadState = STATE_DOWNLOADING;
	}
	
	public boolean isWaiting() {
		return mDownloadState==STATE_WAITING;
	}
	
	protected void setWaiting() {
		mDownloadState = STATE_WAITING;
	}
	
	public boolean isError() {
		return mDownloadState==STATE_ERROR;
	}
	
	protected void setError() {
		mDownloadState = STATE_ERROR;
	}
	
	public boolean isFinish() {
		return mDownloadState==STATE_FINISH;
	}
	
	protected void setFinish() {
		mDownloadState = STATE_FINISH;
	}
	
	/**
	 * Equality depends only on the URL, so two tasks with the same URL are equal whatever their
	 * ids or paths.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DownloadTask other = (DownloadTask) obj;
		if (mUrl == null) {
			if (other.mUrl != null)
				return false;
		} else if (!mUrl.equals(other.mUrl))
			return false;
		return true;
	}

	/**
	 * Puts each field on its own line for logging.
	 */
	@Override
	public String toString() {
		return "DownloadTask [mTaskId=" + mTaskId + "\nmUrl=" + mUrl
				+ "\nmSavePath=" + mSavePath + "\n mTempFile=" + mTempFile
				+ "\n mSizeFile=" + mSizeFile + "\n mTotalSize=" + mTotalSize
				+ "\n mCurrentSize=" + mCurrentSize
				+ "\n state=" + mDownloadState + "]";
	}
	
	
}
