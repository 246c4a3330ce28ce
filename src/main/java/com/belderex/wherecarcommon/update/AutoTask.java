/*
 * Checks a server for a newer app version and, if the user agrees, downloads and opens the APK for
 * installation. doInBackground fetches an XML config whose apkinfo element fills apkInfo and
 * appName, compares its check number with the installed version code, and fetches release text
 * when the server's number is higher; onPostExecute shows that text in a yes/no dialog. Choosing
 * yes picks a storage location, posts a progress notification and starts a thread running
 * downloadAPK, which reports back through handler so installApk runs on the handler's thread. The
 * notification fields nm, nf and pi are set only in that yes path, and later progress, success and
 * error updates rely on them.
 */
package com.belderex.wherecarcommon.update;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belderex.wherecarcommon.util.ConnCheck;
import com.belderex.wherecarcommon.view.OneBtnTxtDialog;
import com.belderex.wherecarcommon.view.TwoBtnTxtDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class AutoTask extends AsyncTask<Void, Void, String>{
	/**
	 * Message codes posted to handler; its switch acts on EMPTY, VALIDATIONERROR, SUCCESS and
	 * ERROR, and every other code falls to default.
	 */
	class Result {
		public static final int CANCEL = 0x3333;
		public static final int SUCCESS = 0x9527;
		public static final int VALIDATIONERROR = 0x2013;
		public static final int ERROR = 0x1985;
		public static final int END = 0x4444;
		public static final int EXCEPTION = 3;
		public static final int TIME = 0x9999;
		public static final int FAULT = 1;
		public static final int RUNNING = 0x2222;
		public static final int CYCLE = 0x1111;
		public static final int EMPTY = 0x1748;
		public static final int DELAY = 0x1963;
	}
	
	/**
	 * The server base is taken from the wherecar.server system property when it is set; the second
	 * constructor replaces the whole URL.
	 */
	private String upgradePath = System.getProperty("wherecar.server", "http://update.example") + "/download/phone/Android/comm/upgrade.xml";
	public String upgradePath_text = System.getProperty("wherecar.server", "http://update.example") + "/download/phone/Android/comm/upgradetext.txt";
	/**
	 * Relative subdirectory appended to the external storage path or the app files directory when
	 * choosing where to save the APK.
	 */
	public String apkPath = "/WhereCarCommon/upgrade/";
	
	/**
	 * Comes from Content-Length, which HttpURLConnection reports as -1 when unknown; the fileSize
	 * > 0 check then skips all progress updates.
	 */
	private int fileSize;//下载文件总大小(byte)
	private int downLoadFileSize;//下载文件大小（byte）
	private ApkInfo apkInfo;
	private String appName;
	private PendingIntent pi;
	/**
	 * Static, so every instance shares it and Close on any instance cancels the notification
	 * posted by the most recent download.
	 */
	public static NotificationManager nm = null;
	private Notification nf;
	/**
	 * One id is reused, so each notify replaces the previous progress, failure or install entry
	 * instead of adding a new one.
	 */
	private final int Id = 1;
	/**
	 * Last reported progress step in percent; reset to 0 before each download so the first buffer
	 * always triggers a notification.
	 */
	public int downCount;
	private InputStream downapk_is = null;
	/**
	 * The download loop leaves early when this is false, after writing the current buffer.
	 */
	private boolean down_flag = true;
	public boolean isdownNewTextOK = true;
	private Context context;
	/**
	 * Directory the APK is written to; set in the dialog's yes handler before the download thread
	 * starts, and read again by the SUCCESS branch to build the install path.
	 */
	public String downPath = "";
	private boolean isVisible = false;
	private int icon;
	private UpdateCallBack callBack;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// No newer version; the dialog appears only when isVisible is set, so background
			// checks stay silent.
			case Result.EMPTY:
				if(isVisible){
					OneBtnTxtDialog.Builder builder = new OneBtnTxtDialog
							.Builder(context)
							.setMessage("版本V"+VersionInfor.getVersion(context)+",已是最新版本")
							.setPositiveButtonVisible(false)
							.setNegativeButton("确定",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					builder.show();
				}
				break;
			case Result.VALIDATIONERROR:
				Toast.makeText(context, "网络异常，请检查您的网络!", Toast.LENGTH_SHORT).show();
				break;
			case Result.SUCCESS:
				// Joins the same directory and file name downloadAPK wrote to.
				installApk(downPath+apkInfo.getApkName());
				break;
			case Result.ERROR:
				// Replaces the progress notification under the same Id with a failure message.
				pi = PendingIntent.getActivity(context, 0, new Intent(), 0);
				nf.setLatestEventInfo(context, appName+"自动更新", "下载失败,请重新下载", pi);
				nm.notify(Id, nf);
				break;
			default:
				break;
			}
		}
	};
	
	public AutoTask(Context context, boolean isVisible, int icon)
	{
		super();
		this.context = context;
		this.isVisible = isVisible;
		this.icon = icon;
		apkInfo = new ApkInfo();
	}
	
	public AutoTask(Context context, boolean isVisible,String upgradePath,
			String upgradePath_text, String apkPath, int icon)
	{
		super();
		this.context = context;
		this.isVisible = isVisible;
		this.upgradePath = upgradePath;
		this.upgradePath_text = upgradePath_text;
		this.apkPath = apkPath;
		this.icon = icon;
		apkInfo = new ApkInfo();
	}
	
	public void installApk(String apkPath){
		// Command.runCommand is given the APK path before the file is checked; if the file exists,
		// the notification is pointed at the installer intent and the installer is also started at
		// once.
		Command.runCommand(apkPath);
		File apkFile = new File(apkPath);
		if (apkFile.exists()) {
			Intent uploadintent = new Intent(Intent.ACTION_VIEW);
			uploadintent.setDataAndType(Uri.fromFile(apkFile),
					"application/vnd.android.package-archive");
			pi = PendingIntent.getActivity(context, 0, uploadintent, 0);
			nf.defaults |= Notification.DEFAULT_SOUND;//默认声音
			nf.defaults |= Notification.DEFAULT_VIBRATE;//默认震动
			nf.setLatestEventInfo(context, appName+"自动更新", "下载完成，点击安装", pi);
			nm.notify(Id, nf);
			context.startActivity(uploadintent);
		}
	}

	@Override
	protected String doInBackground(Void... params) {

		if (downloadAPKConfig(this.upgradePath)) {
			if (apkInfo != null) {
				if(apkInfo.getApkCheckNum() > VersionInfor.getVersionCode(context)){
					if(downNewText() != null){
						return downNewText();
					}else{
						handler.sendEmptyMessage(Result.VALIDATIONERROR);
					}
				}else{
					handler.sendEmptyMessage(Result.EMPTY);
				}
			}
		} else {
			handler.sendEmptyMessage(Result.VALIDATIONERROR);
		}
		return null;
	}
	
	
	@Override
	protected void onPostExecute(String result) {
		// Runs on the UI thread; the dialog is shown only for non-null text, while the callback is
		// always invoked, possibly with null.
		super.onPostExecute(result);
		if(result != null){
			showUpdateDialog(result);
		}
		if(callBack != null){
			callBack.updateOver(result);
		}
	}
	
	public void setCallBack(UpdateCallBack callBack){
		this.callBack = callBack;
	}
	
	public interface UpdateCallBack{
		void updateOver(String result);
	}
	
	public void showUpdateDialog(String update_text){
		
		if (isdownNewTextOK) {
			TwoBtnTxtDialog.Builder builder = new TwoBtnTxtDialog.Builder(
					context).setMessage(update_text).setPositiveButton("是",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// With no active Wi-Fi or mobile connection the yes button only
							// dismisses the dialog.
							if (ConnCheck.isWiFiActive(context)
									|| ConnCheck.isMobileActive(context)) {
								downCount = 0;
								if (MenInfo.checkSDCard()) {
									String buf = MenInfo
											.getExternalStoragePath();
									long use = MenInfo.getAvailableStore(buf);
									// Uses the SD card when it reports more than 10 available,
									// otherwise internal memory above the same limit, otherwise
									// shows a toast and stops before any download.
									if (use > 10) {
										createaDirectory(buf + apkPath);
										downPath = MenInfo
												.getExternalStoragePath()
												+ apkPath
												+ apkInfo.getApkName();
									} else {
										long mem_use = MenInfo
												.getMem_UnUsed(context);
										if (mem_use > 10) {
											try {
												// Creates the empty target file in the app files
												// directory; in this branch downPath becomes that
												// directory plus a slash, so downloadAPK writes into
												// this same file.
												context.openFileOutput(
														apkInfo.getApkName(),
														Context.MODE_WORLD_READABLE
																| Context.MODE_WORLD_WRITEABLE).close();
											} catch (IOException e) {
												e.printStackTrace();
											}
											createaDirectory(context
													.getFilesDir().getPath()
													+ apkPath);
											// Points at the files directory root, not the apkPath
											// subdirectory created just above.
											downPath = context.getFilesDir()
													.getPath() + "/";
											Command.runCommand(downPath);
										} else {
											Toast.makeText(
													context,
													"下载失败，手机卡或机身内存空间不足无法下载",
													Toast.LENGTH_LONG).show();
											return;
										}
									}
								} else {
									try {
										context.openFileOutput(
												apkInfo.getApkName(),
												Context.MODE_WORLD_READABLE
														| Context.MODE_WORLD_WRITEABLE).close();
									} catch (IOException e) {
										e.printStackTrace();
									}
									createaDirectory(context.getFilesDir()
											.getPath()
											+ apkPath);
									downPath = context.getFilesDir().getPath()
											+ "/";
									Command.runCommand(downPath);
								}
								// Notification objects must exist before the thread starts,
								// because downloadAPK and the handler's SUCCESS and ERROR branches
								// use nm, nf and pi.
								nm = (NotificationManager) context
										.getSystemService(Context.NOTIFICATION_SERVICE);
								nf = new Notification();
								pi = PendingIntent.getActivity(context, 0,
										new Intent(), 0);
								nf.tickerText = appName + "自动更新";
								nf.icon = icon;
								nf.flags |= Notification.FLAG_AUTO_CANCEL;
								nf.setLatestEventInfo(context, appName + "自动更新",
										"已下载：0%", pi);
								nm.notify(Id, nf);
								// 开始下载APK
								new Thread() {
									public void run() {
										try {
											int state = downloadAPK(apkInfo.getApkPath(), downPath);
											// A positive result means bytes were written;
											// downloadAPK has already posted ERROR before
											// returning -1, and an empty body posts nothing.
											if (state > 0) {
												handler.sendEmptyMessage(Result.SUCCESS);
											}
										} catch (Exception e) {
											e.printStackTrace();
											handler.sendEmptyMessage(Result.ERROR);
											return;
										}
									}
								}.start();
							}
						}
					}).setNegativeButton("否",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			// The builder is always created but shown only when a context exists.
			if (null != context) {
				builder.show();
			}
		}
	}
	
	public int downloadAPK(String uri, String apkPath) {
		// Returns the number of bytes written, or -1 after posting ERROR and closing the stream
		// and connection; the finally block also closes the stream and file on both paths.
		FileOutputStream fos = null;
		try {
			HttpURLConnection httpConnection_downAPK = null;
			try {
				// 根据URI地址【.APK】地址请求
				URL url = new URL(uri);
				httpConnection_downAPK = (HttpURLConnection) url
						.openConnection();
				httpConnection_downAPK.setConnectTimeout(4000);// 连接超时时间4000ms
				httpConnection_downAPK.setReadTimeout(40000);// 读取超时时间
				// 获取文件流，文件大小，判断是否存在
				downapk_is = httpConnection_downAPK.getInputStream();
				fileSize = httpConnection_downAPK.getContentLength();
				if (httpConnection_downAPK.getResponseCode() == 404) {
					throw new Exception("fail");
				}
				// An empty apkPath writes to the app's private file of the same name through
				// openFileOutput instead.
				if (!apkPath.equals("")) {
					// 创建URL上面的文件命名以及在本地的创建本地文件
					File apkFileD = new File(apkPath);
					if (!apkFileD.isDirectory()) {
						apkFileD.mkdirs();
					}
					File apk = new File(apkPath + apkInfo.getApkName());
					// Any old file is deleted and recreated so the new download starts from an
					// empty file.
					if (apk.exists()) {
						apk.delete();
						apk.createNewFile();
					} else {
						apk.createNewFile();
					}
					fos = new FileOutputStream(apk);
				} else {
					fos = context.openFileOutput(apkInfo.getApkName(),
							Context.MODE_WORLD_READABLE);
				}
				downLoadFileSize = 0;
				byte[] buf = new byte[1024];
				int len = 0;
				while ((len = downapk_is.read(buf)) != -1) {
					fos.write(buf, 0, len);
					downLoadFileSize += len;// 收集文件进度
					// Progress advances one 5% step per buffer while it lags the real percentage
					// by more than 5; with fileSize 1,000,000, the first read notifies and sets 5,
					// then at 110,000 bytes 11 - 5 = 6 > 5 notifies and sets 10.
					if (fileSize > 0 && (downCount == 0
							|| downLoadFileSize * 100 / fileSize - 5 > downCount)) {//每下载完成5%更新一次状态栏
						downCount += 5;
						nf.setLatestEventInfo(context, "正在下载",
								downLoadFileSize * 100 / fileSize + "%", pi);
						nm.notify(Id, nf);
					}
					if(!down_flag){
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(Result.ERROR);
				if (downapk_is != null) {
					try {
						downapk_is.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				if (httpConnection_downAPK != null) {
					httpConnection_downAPK.disconnect();
				}
				return -1;
			}
		} finally {
			try {
				if (downapk_is != null) {
					downapk_is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return downLoadFileSize;
	}
	
	public String downNewText() {
		// Joins lines with a newline between them and none at the end, so "a" and "b" become
		// "a\nb"; null only when the request fails before the builder exists, and an empty body
		// gives "".
		StringBuilder sb = null;
		try {
			URL url = new URL(this.upgradePath_text);
			HttpURLConnection httpConnection = (HttpURLConnection) url
					.openConnection();
			httpConnection.setConnectTimeout(4000);// 连接超时时间4000ms
			httpConnection.setReadTimeout(40000);// 读取超时时间
			InputStream is = httpConnection.getInputStream();
			BufferedReader bf = new BufferedReader(new InputStreamReader(is));
			sb = new StringBuilder();
			String line;
			int i = 0;
			while ((line = bf.readLine()) != null) {
				if (i != 0) {
					sb.append("\n");
				}
				sb.append(line);
				i++;
			}
			bf.close();
			httpConnection.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (sb == null) {
			return null;
		} else {
			return sb.toString();
		}
	}
	
	public boolean getApkInfo(InputStream is) {
		// Returns true once parsing finishes; the real output is written into apkInfo and appName
		// by XMLHandler, and any parse or number error gives false.
		try {
			XMLHandler handler;
			InputStreamReader isr = new InputStreamReader(is);
			SAXParserFactory spf = SAXParserFactory.newInstance(); // 创建解析工厂
			SAXParser sp = spf.newSAXParser(); // 创建SAXParser解析器
			XMLReader reader = sp.getXMLReader();
			// 不解析外部实体
			try {
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				e.printStackTrace();
			}
			handler = new XMLHandler();
			reader.setContentHandler(handler);
			InputSource source = new InputSource(isr);
			reader.parse(source);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean downloadAPKConfig(String uri) {
		// Uses longer timeouts than the text and APK requests; any failure while connecting or
		// parsing returns false, while an error closing the stream is only logged.
		boolean isDownOk = false;
		InputStream is = null;
		try {
			try {
				URL url = new URL(uri);
				HttpURLConnection conn_downconfig = (HttpURLConnection) url
						.openConnection();
				conn_downconfig.setConnectTimeout(10000);
				conn_downconfig.setReadTimeout(20000);
				conn_downconfig.connect();
				is = conn_downconfig.getInputStream();
				isDownOk = getApkInfo(is);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				if (is != null) {
					is.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isDownOk;
	}
	
	public String createaDirectory(String path) {
		// Returns the given path unchanged whether or not mkdirs succeeded.
		File apkDirectory = new File(path);
		if (!apkDirectory.isDirectory()) {
			apkDirectory.mkdirs();
		}
		return path;
	}
	
	public void Close() {
		// nm stays null until a download has been started from the dialog, so nothing is cancelled
		// before that.
		if (nm != null) {
			nm.cancel(Id);
		}
	}
	
	/**
	 * Only startElement does work; the other overrides keep the default behaviour.
	 */
	private class XMLHandler extends DefaultHandler {
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);
		}

		@Override
		public void endDocument() throws SAXException {

		}

		@Override
		public void endElement(String uri, String localName, String name)
				throws SAXException {
			super.endElement(uri, localName, name);
		}

		@Override
		public void startDocument() throws SAXException {

		}
		
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			// Attributes are read by position, not name: 0 is the app name and file path, 1 the
			// version, 2 the URL downloadAPK requests, 3 the integer check number. appName keeps
			// attribute 0 whole, while the APK name keeps only its last segment, so "dir/App.apk"
			// becomes "App.apk". A later apkinfo element overwrites an earlier one.
			if (qName.equals("apkinfo")) {
				appName = attributes.getValue(0);
				apkInfo.setApkName(new File(attributes.getValue(0)).getName());
				apkInfo.setApkVer((attributes.getValue(1)));
				apkInfo.setApkPath((attributes.getValue(2)));
				String code = attributes.getValue(3);
				apkInfo.setApkCheckNum(Integer.parseInt(code));
			}
		}
	}
}
