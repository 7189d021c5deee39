/*
 * Downloads a file over HTTP into a local directory that depends on the download kind, resumes a
 * partial file when an earlier attempt recorded the full size, and reports the outcome to a
 * DownloadListener. The constructor runs the whole retry loop on the calling thread. It calls
 * download repeatedly, acts on its integer result code and on the retryCount held by the
 * DownloadInfo, sleeps between retries, and ends with onFinished or with the listener's
 * onComplete. download chooses a fresh, resume or verify-only path from the size stored in the
 * Bundle under the URL, with openConnection, parseContentLength and closeStreams serving each HTTP
 * exchange. The running and finished flags can stop the loop or abort a transfer part-way.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.DownloadException;
import cn.jpush.android.data.DownloadInfo;
import cn.jpush.android.data.PushCustomData;
import cn.jpush.android.data.PushDownloadInfo;
import cn.jpush.android.util.ConnectionConfigurator;
import cn.jpush.android.util.FileNameUtil;
import cn.jpush.android.util.FileVerifier;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.PathUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public final class DownloadTask {

	private static final String[] strings;

	/**
	 * Static and shared by every task; when it is false, the next pass of the constructor loop
	 * ends with onFinished(1) before it makes any further request.
	 */
	public static boolean running = true;

	// String table, XOR-decoded once when the class is loaded
	static {
		String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", ""};
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		strings = decoded;
	}

	/**
	 * Header names and values for openConnection and parseContentLength, read from the table at
	 * fixed indexes; static initializers run in textual order, so the table is filled before these
	 * fields read it.
	 */
	private static final String _Size_Header = strings[1];
	private static final String _Request_Header = strings[21];
	private static final String _Request_Header_Value = strings[19];
	private static final String _Offset_Header = strings[20];
	private static final String _Offset_Header_Prefix = strings[18];

	/**
	 * Created in the constructor with the main looper and given a delayed empty message; every way
	 * out of the retry loop clears its pending messages.
	 */
	DownloadHandler handler = null;

	/**
	 * Progress counters written after each 1024-byte chunk in download and left package-visible
	 * for readers outside this class.
	 */
	long bytesDownloaded = 0L;
	long totalBytes = 0L;

	/**
	 * Bundle keyed by server URL, holding the total size recorded by a fresh download; a positive
	 * entry switches the next attempt to the resume path, and removing it forces a fresh start.
	 */
	private Bundle extras;

	/**
	 * Set to true on every way out of the constructor loop; download also checks it before writing
	 * each chunk and throws DownloadException when it is set, which aborts the transfer.
	 */
	public boolean finished = false;

	/**
	 * XORs each character with one of five masks chosen by its position modulo 5, so running the
	 * same routine twice gives back the input; the result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 118;
					break;
				case 1:
					mask = 10;
					break;
				case 2:
					mask = 105;
					break;
				case 3:
					mask = 102;
					break;
				default:
					mask = 67;
					break;
			}
			chars[i] = (char) (mask ^ chars[i]);
		}
		return new String(chars).intern();
	}

	// One step per 10 MB, clamped to 10..50, plus a 10% margin
	private static int retryCountFor(long size) {
		long count;
		// Whole 10 MB units: 0 units gives 10, 1 to 5 units give 10 to 50, more gives 50.
		// Examples: 25 MB gives 2 units, so 20, then 22; 0 bytes gives 10, then 11.
		if ((count = size / 10485760L) < 1L) {
			count = 10;
		}
		else if (count > 5L) {
			count = 50;
		}
		else {
			count = (int) (count * 10L);
		}
		return (int) (count * 1.1);
	}

	/**
	 * Does all the work before returning. The listener gets onFinished(1) when stopped,
	 * onFinished(2) when giving up, onFinished(3) when the server reports the file missing, or
	 * onComplete from download on success.
	 */
	public DownloadTask(Context context, DownloadInfo info, Bundle bundle, DownloadListener listener, int result) {
		Logger.verbose();
		finished = false;

		extras = bundle;
		handler = new DownloadHandler(DownloadTask.this, context.getMainLooper(), listener);
		// Queued before the first request, so the handler gets this message two seconds later
		// unless a finished path removes it first.
		handler.sendEmptyMessageDelayed(0, 2000L);

		// Counts RET_NOPART results only; once three have occurred, the else branch below gives up
		// with onFinished(2).
		int i = 0;

		do {
			if (!running) {
				Logger.debug();

				handler.removeCallbacksAndMessages(null);
				finished = true;
				listener.onFinished(1);

				return;
			}

			if (!finished) {
				// retryCount is the shared attempt budget: download may reset it from the real
				// size, and every attempt lowers it by one, so it reaching 0 ends the loop even
				// when network errors keep recurring.
				if (0 == info.retryCount) {
					Logger.warn();
					if (listener != null) {
						finished = true;
						DownloadService.pending.remove(info);
						handler.removeCallbacksAndMessages(null);
						listener.onFinished(2);
					}
					return;
				}
				if (i < 3) {
					result = download(context, listener, info);
					// The verify-only path and failures that happen early never set retryCount, so
					// the zero-size budget of 11 applies and the decrement below leaves 10.
					if (info.retryCount == -1) { // no file size has set the count yet
						info.retryCount = retryCountFor(0);
					}
					info.retryCount--;
					// Network errors skip the other checks and retry after three seconds; the
					// partial file and the stored size stay, so the next call resumes from the
					// current file length.
					if (result == RET_NETWORK_ERROR) {
						new StringBuilder(strings[15]).append(info.retryCount);
						Logger.info();
						try {
							Thread.sleep(3000L);
							continue;
						}
						catch (InterruptedException e) {
							continue;
						}
					}
					// The partial data was dropped, or there was no stream; after the pause the
					// loop retries without counting toward the three-strike limit on i.
					if (result == RET_MISSING_PART) {
						new StringBuilder(strings[17]).append(info.retryCount);
						Logger.info();
						try {
							Thread.sleep(3000L);
						}
						catch (InterruptedException e) {
						}
					}
					else if (result == RET_COMPLETED) {
						Logger.info();
						handler.removeCallbacksAndMessages(null);
						finished = true;
						return;
					}
					else if (result == RET_NOPART) {
						new StringBuilder(strings[16]).append(info.retryCount);
						Logger.info();
						i++;
					}
					else if (result == RET_FILE_MISSING) {
						finished = true;
						DownloadService.pending.remove(info);
						handler.removeCallbacksAndMessages(null);
						listener.onFinished(3);
						return;
					}
					else { // RET_FAILED
						Logger.info();
						finished = true;
						DownloadService.pending.remove(info);
						handler.removeCallbacksAndMessages(null);
						listener.onFinished(2);
						return;
					}
				}
				else {
					Logger.warn();
					if (listener != null) {
						finished = true;
						DownloadService.pending.remove(info);
						handler.removeCallbacksAndMessages(null);
						listener.onFinished(2);
					}
					return;
				}
			}
			else {
				Logger.debug();
				handler.removeCallbacksAndMessages(null);
				listener.onFinished(1);
				return;
			}
		} while (true);
	}

	/**
	 * Returns one of the RET_ codes for the constructor loop. It reports success only through
	 * listener.onComplete, with true when an already existing file passed verification without a
	 * new transfer.
	 */
	private int download(Context context, DownloadListener listener, DownloadInfo downloadInfo) {
		int ret = RET_FAILED;
		String serverUrl = downloadInfo.getUrl();

		String md5 = "";
		// App and custom downloads take the expected MD5 from their subclass, trimmed, with null
		// or empty meaning none; other kinds keep the empty string. FileVerifier.verify receives
		// whichever value results.
		if (downloadInfo.isAppDownload()) {
			md5 = ((PushDownloadInfo)downloadInfo).md5;
			if (null != md5 && !"".equals(md5))
				md5 = md5.trim();
			else
				md5 = null;
		}
		else if (downloadInfo.isCustomDownload()) {
			md5 = ((PushCustomData)downloadInfo).md5;
			if (null != md5 && !"".equals(md5)) {
				md5 = md5.trim();
			}
			else {
				md5 = null;
			}
		}

		String localDir = "";
		String localFile = "";
		if (downloadInfo.isAppDownload()) {
			localDir = PathUtil.getPushDownloadDir(context);
			localFile = downloadInfo.name + strings[13];
		}
		else if (downloadInfo.isCustomDownload()) {
			localDir = PathUtil.getCustomDownloadDir(context);
			localFile = downloadInfo.name;
		}
		else if (downloadInfo.isResourceDownload()) {
			localDir = PathUtil.getDownloadDir(context, downloadInfo.name);
			localFile = downloadInfo.name + FileNameUtil.getFileName(downloadInfo.getUrl());
		}

		if (TextUtils.isEmpty(serverUrl) || TextUtils.isEmpty(localDir) || TextUtils.isEmpty(localFile)) {
			new StringBuilder(strings[3]).append(serverUrl).append(strings[7]).append(localDir).append(strings[5]).append(
			        localFile);
			Logger.error();
			return RET_FAILED;
		}

		new StringBuilder(strings[10]).append(serverUrl).append(strings[14]).append(localDir).append(strings[6]).append(
		        localFile);
		Logger.debug();

		// Comparing canonical paths rejects a name from the DownloadInfo that would resolve
		// outside localDir, for example through ".." parts or symbolic links.
		if (!isInsideDir(new File(localDir), new File(localDir, localFile))) {
			Logger.error();
			return RET_FAILED;
		}

		HttpURLConnection connection = null;
		InputStream inputStream = null;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;

		File saveFile = null;

		// Create the directory if it does not already exist
		File localFileDir = new File(localDir);
		if (!localFileDir.isDirectory()) {
			localFileDir.mkdirs();
		}

		// A positive stored size means an earlier fresh attempt learned the total length, so this
		// attempt resumes. -1 means no entry.
		long totalSize = this.extras.getLong(serverUrl, -1L);
		long downloadedSize = 0L;

		if (totalSize > 0L) {
			Logger.debug();

			saveFile = new File(localDir, localFile);
			long existedSize = 0L;

			if (saveFile.exists()) {
				Logger.verbose();

				existedSize = saveFile.length();
				downloadedSize = existedSize;
			}
			else {
				Logger.verbose();

				// Create the part file
				try {
					saveFile.createNewFile();
				}
				catch (IOException e) {
					Logger.failure();
					return RET_FAILED;
				}
			}

			new StringBuilder(strings[12]).append(existedSize);
			Logger.debug();

			// A recorded size gives a size-based attempt budget the first time it is still unset.
			if (downloadInfo.retryCount == -1) {
				Logger.info();
				downloadInfo.retryCount = retryCountFor(totalSize);
			}

			// The offset is the current file length, so the server should return only the
			// remaining bytes.
			connection = openConnection(serverUrl, existedSize);
			if (connection == null)
				return RET_FAILED;

			try {

				// the status comes first: a 404 or 416 has no file to read
				int httpStatusCode = connection.getResponseCode();
				if (httpStatusCode != HttpURLConnection.HTTP_NOT_FOUND && httpStatusCode != 416)
					inputStream = connection.getInputStream();

				if (inputStream != null || httpStatusCode == HttpURLConnection.HTTP_NOT_FOUND || httpStatusCode == 416) {

					if (httpStatusCode == HttpURLConnection.HTTP_OK
							|| httpStatusCode == HttpURLConnection.HTTP_PARTIAL) {
						long contentLength = parseContentLength(connection);

						// The resumed range must exactly fill the gap: with a total of 1000 and
						// 400 bytes on disk, the response size must be 600. Any other sum discards
						// the part file and the stored size.
						if ((existedSize + contentLength) == totalSize) {
							bis = new BufferedInputStream(inputStream);
							// Opened in append mode so the new bytes follow the existing part.
							fos = new FileOutputStream(saveFile, true);
							bos = new BufferedOutputStream(fos);

							byte[] buffer = new byte[1024];

							for (int len = 0; (len = bis.read(buffer)) != -1;) {
								if (finished) {
									Logger.warn();
									throw new DownloadException(strings[9]);
								}
								bos.write(buffer, 0, len);
								downloadedSize += len;
								bytesDownloaded = downloadedSize;
								this.totalBytes = totalSize;
							}

							bos.flush();

							Logger.info();
							// Success needs both the exact total length and a passing MD5 check;
							// only then is the stored size removed so the URL starts clean.
							if (saveFile != null && saveFile.length() == totalSize && FileVerifier.verify(md5, saveFile)) {
								this.extras.remove(serverUrl);
								ret = RET_COMPLETED;

								if (listener != null) {
									listener.onComplete(saveFile.getAbsolutePath(), false);
								}
							}
							else {
								Logger.warn();
								if (saveFile.delete())
									ret = RET_NOPART;
								else {
									Logger.error();
									ret = RET_FAILED;
								}
							}
						}
						else {
							Logger.error();
							this.extras.remove(serverUrl);
							if (!saveFile.delete()) {
								Logger.error();
							}
							ret = RET_MISSING_PART;
						}
					}
					else if (httpStatusCode == 416) {
						Logger.error();
						this.extras.remove(serverUrl);
						if (!saveFile.delete()) {
							Logger.error();
						}
						ret = RET_MISSING_PART;
					}
					else if (httpStatusCode == HttpURLConnection.HTTP_NOT_FOUND) {
						new StringBuilder(strings[2]).append(serverUrl);
						Logger.info();
						ret = RET_FILE_MISSING;
					}
					else {
						new StringBuilder(strings[8]).append(httpStatusCode);
						Logger.warn();
						ret = RET_FAILED;
					}
				}
				else {
					Logger.warn();
					ret = RET_MISSING_PART;
				}
			}
			catch (NumberFormatException e) {
				Logger.failure();
				ret = RET_FAILED;
			}
			catch (ProtocolException e) {
				Logger.failure();
				ret = RET_FAILED;
			}
			catch (IllegalStateException e) {
				Logger.failure();
				ret = RET_FAILED;
			}
			catch (FileNotFoundException e) {
				Logger.failure();
				ret = RET_FAILED;
			}
			catch (IOException e) {
				Logger.networkError();
				ret = RET_NETWORK_ERROR;
			}
			catch (DownloadException e) {
				Logger.downloadError();
				ret = RET_FAILED;
			}
			finally {
				try {
					if (inputStream != null)
						inputStream.close();
				}
				catch (IOException e) {
				}
				closeStreams(inputStream, bis, fos, bos, connection);
			}
		}
		else {
			// No recorded size: either fetch the whole file, or, if a non-empty file is already
			// there, check it without downloading again.
			File apk = new File(localDir, localFile);

			if (!apk.exists() || apk.length() <= 0L) {
				Logger.verbose();

				// An offset of -1 leaves out the offset header, so the whole body is requested.
				connection = openConnection(serverUrl, -1L);
				if (connection == null)
					return RET_FAILED;

				try {
					// the status comes first: a 404 has no file to read
					int httpStatusCode = connection.getResponseCode();
					if (httpStatusCode != HttpURLConnection.HTTP_NOT_FOUND)
						inputStream = connection.getInputStream();

					if (inputStream != null || httpStatusCode == HttpURLConnection.HTTP_NOT_FOUND) {

						if (httpStatusCode == HttpURLConnection.HTTP_OK) {
							long contentLength = parseContentLength(connection);
							// Storing the size before streaming means an interrupted transfer
							// resumes on the next attempt, and the budget is reset from the real
							// size.
							this.extras.putLong(serverUrl, contentLength);
							downloadInfo.retryCount = retryCountFor(contentLength);

							bis = new BufferedInputStream(inputStream);
							// Any existing file is deleted and recreated, so the transfer starts
							// from empty without append mode.
							apk.delete();
							apk.createNewFile();
							fos = new FileOutputStream(apk);
							bos = new BufferedOutputStream(fos);

							byte[] buffer = new byte[1024];

							for (int len = 0; (len = bis.read(buffer)) != -1;) {
								if (finished) {
									Logger.warn();
									throw new DownloadException(strings[9]);
								}
								bos.write(buffer, 0, len);
								downloadedSize += len;
								bytesDownloaded = downloadedSize;
								this.totalBytes = contentLength;
							}

							bos.flush();

							if (apk != null && apk.length() == contentLength && FileVerifier.verify(md5, apk)) {
								this.extras.remove(serverUrl);
								ret = RET_COMPLETED;

								if (listener != null) {
									listener.onComplete(apk.getAbsolutePath(), false);
								}
							}
							else {
								Logger.warn();
								if (apk.delete())
									ret = RET_NOPART;
								else {
									Logger.error();
									ret = RET_FAILED;
								}
							}
						}
						else if (httpStatusCode == HttpURLConnection.HTTP_NOT_FOUND) {
							new StringBuilder(strings[2]).append(serverUrl);
							Logger.info();
							ret = RET_FILE_MISSING;
						}
						else {
							new StringBuilder(strings[8]).append(httpStatusCode);
							Logger.warn();
							ret = RET_FAILED;
						}
					}
					else {
						Logger.warn();
						ret = RET_MISSING_PART;
					}
				}
				catch (NumberFormatException e) {
					Logger.failure();
					ret = RET_FAILED;
				}
				catch (ProtocolException e) {
					Logger.failure();
					ret = RET_FAILED;
				}
				catch (IllegalStateException e) {
					Logger.failure();
					ret = RET_FAILED;
				}
				catch (FileNotFoundException e) {
					Logger.failure();
					ret = RET_FAILED;
				}
				catch (IOException e) {
					Logger.networkError();
					ret = RET_NETWORK_ERROR;
				}
				catch (DownloadException e) {
					Logger.downloadError();
					ret = RET_FAILED;
				}
				finally {
					try {
						if (inputStream != null)
							inputStream.close();
					}
					catch (IOException e) {
					}
					closeStreams(inputStream, bis, fos, bos, connection);
				}
			}
			else if (apk.length() > 0L) {
				// Only the response size is read, to compare with the file on disk; the body is
				// never consumed, and a mismatch or a failed MD5 check deletes the file so that
				// the next attempt downloads it afresh.
				connection = openConnection(serverUrl, -1);
				if (connection == null)
					return RET_FAILED;

				try {
					inputStream = connection.getInputStream();
					long contentLength = parseContentLength(connection);

					if (apk.length() == contentLength && FileVerifier.verify(md5, apk)) {
						Logger.info();
						ret = RET_COMPLETED;
						if (listener != null) {
							listener.onComplete(apk.getAbsolutePath(), true);
						}
					}
					else {
						new StringBuilder(strings[11]).append(apk.length()).append(strings[4]).append(contentLength);
						Logger.debug();

						if (apk.delete()) {
							ret = RET_NOPART;
						}
						else {
							Logger.error();
							ret = RET_FAILED;
						}
					}

				}
				catch (NumberFormatException e) {
					Logger.failure();
					ret = RET_FAILED;
				}
				catch (ProtocolException e) {
					Logger.failure();
					ret = RET_FAILED;
				}
				catch (IOException e) {
					Logger.networkError();
					ret = RET_NETWORK_ERROR;
				}
				catch (DownloadException e) {
					Logger.downloadError();
					ret = RET_FAILED;
				}
				finally {
					closeStreams(inputStream, null, null, null, connection);
				}
			}
			else {
				Logger.error();
				ret = RET_FAILED;
			}
		}

		return ret;
	}

	/**
	 * Adding a trailing separator to the base stops a sibling sharing the prefix from passing: for
	 * base "/data/dl", "/data/dl2/x" fails while "/data/dl/x" passes. Any IOException counts as
	 * outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		}
		catch (IOException e) {
			return false;
		}
	}

	/**
	 * Long.valueOf throws NumberFormatException when the header is missing or not numeric; callers
	 * map that, and the DownloadException for a value of zero or less, to RET_FAILED.
	 */
	private static long parseContentLength(HttpURLConnection connection) throws DownloadException{
		String contentLengthHeader = connection.getHeaderField(_Size_Header);
		long contentLength = Long.valueOf(contentLengthHeader);
		if (contentLength <= 0L) {
			throw new DownloadException(strings[0]);
		}
		return contentLength;
	}

	/**
	 * Returns null when the URL cannot be parsed or opened; an IOException thrown later still
	 * returns the connection that was already created.
	 */
	private static HttpURLConnection openConnection(String serverUrl, long offset) {
		HttpURLConnection httpURLConnection = null;
		try {
			httpURLConnection = (HttpURLConnection) new URL(serverUrl).openConnection();
			httpURLConnection.setRequestProperty(_Request_Header, _Request_Header_Value);
			if (offset >= 0L) {
				httpURLConnection.setRequestProperty(_Offset_Header, new StringBuilder(_Offset_Header_Prefix).append(offset)
				        .append("").toString());
			}

			ConnectionConfigurator.configure(httpURLConnection, false);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return httpURLConnection;
	}

	/**
	 * Closes the outer buffered output first so its buffer is flushed into the file stream before
	 * that stream closes; each close ignores its own IOException so the rest still run, and
	 * disconnecting comes last.
	 */
	private static void closeStreams(InputStream inputStream, BufferedInputStream bufferedInputStream,
	        FileOutputStream fileOutputStream, BufferedOutputStream bufferedOutputStream,
	        HttpURLConnection connection) {

		if (bufferedOutputStream != null) {
			try {
				bufferedOutputStream.close();
			}
			catch (IOException e) {
			}
		}

		if (fileOutputStream != null) {
			try {
				fileOutputStream.close();
			}
			catch (IOException e) {
			}
		}

		if (bufferedInputStream != null) {
			try {
				bufferedInputStream.close();
			}
			catch (IOException e) {
			}
		}

		if (inputStream != null) {
			try {
				inputStream.close();
			}
			catch (IOException e) {
			}
		}

		if (connection != null) {
			connection.disconnect();
		}
	}

	/**
	 * True for 2 and 3, the codes the constructor passes to onFinished when it gives up or the
	 * file is missing; 1, the stopped case, is not counted.
	 */
	public static boolean isCompletedStatus(int status) {
		return (2 == status) || (3 == status);
	}

	/**
	 * Result codes between download and the constructor loop: RET_NETWORK_ERROR and
	 * RET_MISSING_PART retry after a pause, RET_NOPART retries up to three times, RET_COMPLETED
	 * ends the loop, and the rest end it with onFinished.
	 */
	private static final int RET_FAILED = -2;
	private static final int RET_FILE_MISSING = -3;
	private static final int RET_NETWORK_ERROR = -1;
	private static final int RET_NOPART = 2;
	private static final int RET_COMPLETED = 1;
	private static final int RET_MISSING_PART = 0;

}
