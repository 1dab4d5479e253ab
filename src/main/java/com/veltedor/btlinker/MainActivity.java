/*
 * Runs the main screen of a wristband companion app. It opens other screens from its tiles and
 * tracks the Bluetooth link. It also reacts to key presses sent from the band, and it shows a
 * Baidu map with the user's location, sport-route markers and a weather temperature. Band data
 * arrives as a broadcast and flows through mGattUpdateReceiver, ReceiveInfor and KeyFunction,
 * which runs the action chosen in UserInfor: speak the time, take a picture, play or pause music,
 * end a call, or launch an app. Location fixes go to MyBDLocationListener, which starts a weather
 * polling thread that feeds weatherHandler and parseXml. The bound BaiduService reports back
 * through the refresh callbacks. Receivers and the map view follow the lifecycle: onCreate and
 * onDestroy pair up, as do onResume and onPause.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dami.sportsbracelet.R;
import com.veltedor.layout.MainLeft;
import com.veltedor.layout.MainRight;
import com.veltedor.lib.bluetooth.BTLinkerUtils;
import com.veltedor.lib.bluetooth.BlueToothTools;
import com.veltedor.lib.network.UpdateManager;
import com.veltedor.lib.util.PointOverlay;
import com.veltedor.lib.util.XrzUtils;
import com.veltedor.model.GpsHistoryInfo;
import com.veltedor.service.BaiduService;
import com.veltedor.weather.GetWeInFrBaidu;
import com.veltedor.weather.ParseBaiDu_Xml;
import com.veltedor.weather.WeatherInfo;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class MainActivity extends Activity implements OnInitListener,ReflushInter{

	/**
	 * Used as the wake lock tag in acquireWakeLock.
	 */
	private static final String TAG = "com.example.services.StepServices";
	/**
	 * Action and extras for a broadcast that mAudioFocusListener sends to ask the music app to
	 * pause.
	 */
	private static final String SERVICECMD = "com.android.music.musicservicecommand";
	private static final String CMDNAME = "command";
	private static final String CMDPAUSE = "pause";
	private static final String CMDPLAY = "play";
	
	public static BidirSlidingMainLayout bidirSlidingMainLayout;
	private RelativeLayout scroller;

	private MainLeft mainLeftLayout;
	private MainRight mainRightLayout;
	
	public static final int m_iMessage=1;//消息
	/**
	 * Shared colour codes, one per slot; onCreate sets each of the 96 entries to 4 before anything
	 * in this class reads them.
	 */
	public static int[] iCurBallColor = new int[96];
	
	public static String mLoginStature;
	public static String mLoginWeight;
	
	public static String m_sLoginName; //登录名
	public static String m_sNickName;  //昵称
	public static String mRegistDate; //注册日期
	
	/**
	 * Toggled by MoveToMenuClick: while bNeedToShowRight is true, the next menu tap opens the
	 * right menu; while it is false, the tap slides back to the content.
	 */
	public static boolean bNeedToShowLeft = true;
	public static boolean bNeedToShowRight = true;
	
	private ImageView mUVView;
	private ImageView mUVIcon;
	private ImageView mRadarView;
	private ImageView mFriendsView;
	private ImageView mTempView;
	private ImageView mAlarmClockView;
	private ImageView mBindView;
	private ImageView mSleepView;
	private ImageView mSportsView;
	private ImageView mUserIcon;
	
	private RelativeLayout mSportsLayout;
	private RelativeLayout mTempLayout;
	private RelativeLayout mUVLayout;
	private RelativeLayout mRadarLayout;
	private RelativeLayout mFriendsLayout;
	private RelativeLayout mAlarmClockLayout;
	private RelativeLayout mBindLayout;
	private RelativeLayout mSleepLayout;
	
	private ImageView mMainBluetooth;
	private ImageView main_menu;
	
	/**
	 * Set to true by TakePicture when it starts TakePictureActivity; while it stays true, later
	 * picture requests send a "TakePicture" broadcast instead of opening another camera screen.
	 */
	public static boolean isOpenCamera = false;//判断照相机是否打开
	/**
	 * True only while the band is shown as disconnected (set by showBluetoothOrwithout); the
	 * Bluetooth icon's restart action runs only in that state.
	 */
	private boolean m_bscanReboot;
	private ProgressDialog mDialog;
	
	View contentView;
	PopupWindow popupWindow;
    View mainLayout ;
    /**
     * Written by parseXml with the first weather entry's temperature; it stays empty until a
     * weather fetch succeeds.
     */
    public static String m_sTempGetFromNet = "";
    
   //////////////////////Voice start///////////////////
    private TextToSpeech textToSpeech;//语音合成
    
    /**
     * Language code of the device locale, read in onCreate; SpeakCurrentTime picks its wording by
     * whether this ends in "zh" or "en".
     */
    String language ;
////////////////////Voice end///////////////////
  
    private PowerManager.WakeLock wakeLock;//息屏锁
    /**
     * One player, created in onCreate and reused by PlayMusic, the completion listener and
     * PrepareListener.
     */
    private MediaPlayer mediaPlayer; //媒体播放器对象  
    /**
     * Refilled from the media store by initMusics on every onResume; it is cleared first, so
     * repeated resumes do not duplicate paths.
     */
    public static List<String> m_sMusicList = new ArrayList<String>(); //存放文件路径的list  
    private String curPlayFilePath;  //当前播放歌曲的路径  
    /**
     * True after PlayMusic paused the player, so the next call resumes with start() instead of
     * loading a file again.
     */
    private boolean  PlayPause = false; //是否是暂停状态  
    private boolean PlayMusic; //标志是否在播放  
    /**
     * Start index picked at random in initMusics, then advanced with wrap-around by the completion
     * listener.
     */
    private int PlayMusicIndex = 0; //这是在随机循环播放时要播放的索引值  
    private AudioManager mAudioManager;  
    
 
 
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; null means the GPS service
     * is not bound, which onDestroy and StartOrStopSport check.
     */
    private BaiduService myService;  
	/**
	 * Receives UpdateThread's result: what is 0 when a newer version exists and 1 otherwise. No
	 * branch here acts on either value.
	 */
	Handler handler = new Handler(){

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 0:
				
				break;
			default:
				break;
			}
		};
	};  
    
	/**
	 * requestWindowFeature must come before setContentView, and setContentView must come before
	 * any findViewById call below.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.include_layout_main);
		
		mainRightLayout = (MainRight) findViewById(R.id.right_layout_show);
		mainLeftLayout = (MainLeft) findViewById(R.id.left_layout_show);
		findAllView();
		mMainBluetooth = (ImageView)findViewById(R.id.main_set);
		// The icon restarts Bluetooth only when all three checks pass: the band is disconnected,
		// no restart is running, and the SDK is at least JELLY_BEAN_MR2 (API 18). On older SDKs a
		// warning toast is shown instead.
		mMainBluetooth.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				if(m_bscanReboot)
				{
					if(!BlueToothTools.m_bRunning)
					{
						if(XrzUtils.getAndroidSDKVersion()>=Build.VERSION_CODES.JELLY_BEAN_MR2)
						{	
							StartScanLoading();//蓝牙扫描的动画线程
							BlueToothTools.RebootBluetooth(MainActivity.this);
						}
						else
							Toast.makeText(MainActivity.this, getResources().getString(R.string.warm_prompt), Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		
		// The context is set before Read is called; code later in this class reads UserInfor
		// fields such as the key setting and the profile values.
		UserInfor.m_context =  this;
		UserInfor.Read();
		
    	for(int i = 0;i<iCurBallColor.length;i++)
    	{
    		iCurBallColor[i]=4;//初始状态为灰色点
    	}
        // The popup opened by the back key offers two choices: Exit saves user data and ends the
        // process, and Run moves the task to the background.
        contentView=getLayoutInflater().inflate(R.layout.popup_windows, null);
        popupWindow=new PopupWindow(contentView,LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        Button exitButton=(Button)contentView.findViewById(R.id.tv_popup);
        exitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Saving has to happen before System.exit, because nothing after the process ends
				 // can persist state.
				 UserInfor.Save();
				 popupWindow.dismiss();
				 System.exit(0);
				 finish();
			}
		});
        Button runButton=(Button)contentView.findViewById(R.id.tv_run);
        runButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// moveTaskToBack(true) keeps the activity alive, so the band receivers and the GPS
				// binding keep working in the background.
				moveTaskToBack(true);

			}
		});
        
		findViewById(R.id.gps_history).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(MainActivity.this, GpsHistoryActivity.class);
				startActivity(intent);
			}
		});
		// Anchor view for the exit popup shown in onKeyDown.
		mainLayout = findViewById(R.id.bidir_sliding_main_layout);
	    Locale locale = getResources().getConfiguration().locale;
		language = locale.getLanguage();
		onInitTextToSpeech();
		SetPersonalImage();
		mainRightLayout.updateInfo();
		
        // initGPSView must run before initBaiDuMap and before the service binds, because
        // refresh(LocationData) and DrawMarker use the overlays created there.
        initGPSView();
        // Checks for app updates off the main thread; the result comes back through handler.
        updateThread = new Thread(new UpdateThread());
        updateThread.start(); 
        mAudioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        Log.i("yyx","Version is:"+XrzUtils.getAndroidSDKVersion());
        initBaiDuMap();
		// Registered in onCreate and unregistered in onDestroy, so band key presses are still
		// handled while the activity is paused.
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}
	
	/**
	 * Shows the Loading screen as scan feedback while BlueToothTools restarts Bluetooth.
	 */
	void StartScanLoading( )
	{
		Intent intent = new Intent(this,Loading.class);
		startActivity(intent);
	}
	
	private void acquireWakeLock() {  
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE); 
		// The flags turn the screen on, at dim level, when the lock is acquired; the timed acquire
		// lets the lock lapse without an explicit release.
		int wakeFlags = PowerManager.SCREEN_DIM_WAKE_LOCK  
		| PowerManager.ACQUIRE_CAUSES_WAKEUP;  
		wakeLock = pm.newWakeLock(wakeFlags, TAG);    
		wakeLock.acquire(60 * 1000L);//一分钟后自动释放  
	}  
	@Override
	protected void onResume() {	//生命周期函数onResume
		// The icon is set from the current link state before BTLinkerReceiver is registered below,
		// so changes before registration are still reflected.
		BlueToothTools.BluetoothOpen(this);
		showBluetoothOrwithout(BTLinkerUtils.GetConnectState());
		super.onResume();
		BTLinkerUtils.Init(this);

		// Restarts the connect thread only if BTLinkerUtils reports that it stopped.
		if(BTLinkerUtils.m_bThreadConnectStop)
			BTLinkerUtils.ConnectThreadStart();

		SetPersonalImage();
		mainRightLayout.updateInfo();

		mMapView.onResume();
		// initMusics registers musicbr and rescans the media store; onPause unregisters musicbr,
		// so these two calls must stay paired.
		initMusics();
		registerReceiver(BTLinkerReceiver,new IntentFilter(BTLinkerUtils.BTLINKER_UTILS_RECEIVER));
	}
	/**
	 * 获得当前时间,格式为时:分:秒
	 */
	public static String CurrentTime()
	{
		// For example, a quarter past two in the afternoon, nine seconds in, yields "14:15:09".
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");  
		return format.format(new Date());  
	}
	@Override
	protected void onDestroy() {
		// Tears down in the reverse order of setup. The service is unbound only if myService is
		// non-null, because unbindService on a connection that was never bound throws
		// IllegalArgumentException.
		unregisterReceiver(mGattUpdateReceiver);
		onDestroyTextToSpeech();
		UserInfor.Save();
		BTLinkerUtils.Destroy();
		
		if(mLocClient != null)
			mLocClient.stop();
		
		mMapView.destroy();
		if(wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		if(weatherThread != null)
			weatherThread.interrupt();
		if(myService != null)
			StopGPSData();
		super.onDestroy();
	
		mAudioManager.abandonAudioFocus(mAudioFocusListener);
	    
	}

	/**
	 * Binds every tile. Each tile's layout and image share one listener class, and each is passed
	 * to bidirSlidingMainLayout.setScrollEvent along with scroller.
	 */
	public void findAllView() {

		// 滑动事件设置
		scroller = (RelativeLayout) findViewById(R.id.infotouch);
		bidirSlidingMainLayout = (BidirSlidingMainLayout) findViewById(R.id.bidir_sliding_main_layout);
		// scroller is made clickable before it is passed to setScrollEvent.
		scroller.setClickable(true);
		bidirSlidingMainLayout.setScrollEvent(scroller);
		
		//个人信息按钮
		mUserIcon = (ImageView)findViewById(R.id.personal_information);
        mUserIcon.setOnClickListener(new SetPersonalInfo());	
		
		mUVLayout = (RelativeLayout)findViewById(R.id.layout_ur);
		mUVLayout.setOnClickListener(new OpenUltraviolet());
		mUVView =(ImageView)findViewById(R.id.imageView_ur);
		mUVView.setOnClickListener(new OpenUltraviolet());
		bidirSlidingMainLayout.setScrollEvent(mUVLayout);
		bidirSlidingMainLayout.setScrollEvent(mUVView);
		
		mSportsLayout = (RelativeLayout)findViewById(R.id.layout_sports);
		mSportsLayout.setOnClickListener(new SportsCourse());
		mSportsView =(ImageView)findViewById(R.id.imageView_sports);
		mSportsView.setOnClickListener(new SportsCourse());
		bidirSlidingMainLayout.setScrollEvent(mSportsLayout);
		bidirSlidingMainLayout.setScrollEvent(mSportsView);
		
		mTempLayout = (RelativeLayout)findViewById(R.id.layout_temp);
		mTempLayout.setOnClickListener(new ShowTheWeatherGlass());
		mTempView = (ImageView)findViewById(R.id.imageView_temp);
		mTempView.setOnClickListener(new ShowTheWeatherGlass());
		bidirSlidingMainLayout.setScrollEvent(mTempLayout);
		bidirSlidingMainLayout.setScrollEvent(mTempView);
		
		mAlarmClockLayout = (RelativeLayout)findViewById(R.id.layout_alarm_clock);
		mAlarmClockLayout.setOnClickListener(new SendRecommendSms());
		mAlarmClockView = (ImageView) findViewById(R.id.imageView_alarm_clock);
		mAlarmClockView.setOnClickListener(new SendRecommendSms());
		bidirSlidingMainLayout.setScrollEvent(mAlarmClockLayout);
		bidirSlidingMainLayout.setScrollEvent(mAlarmClockView);
		
		mSleepLayout = (RelativeLayout)findViewById(R.id.layout_sleep);
		mSleepLayout.setOnClickListener(new TakePictureClick());
		mSleepView = (ImageView) findViewById(R.id.imageView_sleep);
		mSleepView.setOnClickListener(new TakePictureClick());
		bidirSlidingMainLayout.setScrollEvent(mSleepLayout);
		bidirSlidingMainLayout.setScrollEvent(mSleepView);
		
		mFriendsLayout = (RelativeLayout)findViewById(R.id.layout_friends);		
		mFriendsLayout.setOnClickListener(new ShowSleepData());
		mFriendsView = (ImageView) findViewById(R.id.imageView_friends);
		mFriendsView.setOnClickListener(new ShowSleepData());
		bidirSlidingMainLayout.setScrollEvent(mFriendsLayout);
		bidirSlidingMainLayout.setScrollEvent(mFriendsView);
		
		mBindLayout = (RelativeLayout)findViewById(R.id.layout_binding);		
		mBindLayout.setOnClickListener(new BindBTDevice());
		mBindView = (ImageView) findViewById(R.id.imageView_binding);
		mBindView.setOnClickListener(new BindBTDevice());
		bidirSlidingMainLayout.setScrollEvent(mBindLayout);
		bidirSlidingMainLayout.setScrollEvent(mBindView);
		
		mRadarLayout = (RelativeLayout)findViewById(R.id.layout_radar);		
		mRadarLayout.setOnClickListener(new SetRadarInfo());
		mRadarView = (ImageView) findViewById(R.id.imageView_radar);
		mRadarView.setOnClickListener(new SetRadarInfo());
		bidirSlidingMainLayout.setScrollEvent(mRadarLayout);
		bidirSlidingMainLayout.setScrollEvent(mRadarView);
		
		btn_gps = (Button)findViewById( R.id.btn_gps);
		btn_gps.setOnClickListener( new StartOrStopSport() );
		
		main_menu = (ImageView)findViewById(R.id.main_menu);
		main_menu.setOnClickListener(new MoveToMenuClick());
	}
	
	/**
	 * Formats to minute precision, e.g. a time of 09:05 gives "... 09:05" after the date part.
	 */
	public String DateTime2String(Date date)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(date);
	}
	
	/**
	 * The BLE extra is parsed by BTLinkerUtils.DataToInfo, and only the "head" entry is examined.
	 * Map entries other than the key-press head are ignored here.
	 */
	void ReceiveInfor(Intent intent)
	{
		
		String data = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
		Map<String,String> map = BTLinkerUtils.DataToInfo(data);
		
		if(map!= null&&map.get("head")!=null)
		{	
				// Head value that marks a key-press packet.
				String sHead = "8111B0";
				if(map.get("head").equals(sHead) )// 按键事件
				{
					// isFastDoubleClick drops a press that follows the previous one too closely,
					// so one physical press does not fire the action twice. Exceptions are caught
					// so that a failing action cannot break the receiver.
					if(!UserInfor.isFastDoubleClick())
					{
						try {
							KeyFunction();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
		}
	}
	/**
	 * Picks one action by comparing the stored key setting (and its English variant) with
	 * localized strings, in a fixed order. The picture branch is different: it compares
	 * m_sTakePicture with MainRight.mTakePicture. It comes after "tell time", so a tell-time
	 * setting takes precedence over it.
	 */
	public void KeyFunction()
	{
		if(UserInfor.sKeySettingDate.equals(getResources().getString(R.string.tell_time))
				||UserInfor.sKeySettingDate_en.equals(getResources().getString(R.string.tell_time)))//报时间
		{
			   		// DEFAULT_ALL gives the notification the default sound, vibration and lights.
			   		// The id is random, so each press posts a new notification instead of updating
			   		// the previous one.
			   		NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);//震动
					Notification nt = new Notification();
				   	nt.defaults = Notification.DEFAULT_ALL;
					
				    int soundId = new Random(System.currentTimeMillis())
				    .nextInt(Integer.MAX_VALUE);
				    
				   	mgr.notify(soundId, nt);
					/////////////////////Tell time////////////////////	
				    SpeakCurrentTime();
				    return;
		}
		else if(UserInfor.m_sTakePicture.equals(MainRight.mTakePicture))				
		{
			// Any earlier lock is released before a fresh one-minute lock is taken, so the screen
			// stays on for the camera screen started by TakePicture.
			if(wakeLock !=null)
	    	{   
				wakeLock.release(); 
	    	}
			acquireWakeLock();
			try {
			   TakePicture();//拍照
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if(UserInfor.sKeySettingDate.equals(getResources().getString(R.string.bt_music))
				||UserInfor.sKeySettingDate_en.equals(getResources().getString(R.string.bt_music)))    //蓝牙音乐
		{
			if(wakeLock !=null)
	    	{   
				wakeLock.release(); 
	    	}
			acquireWakeLock();
			PlayMusic();
		}
		else if(UserInfor.sKeySettingDate.equals(getResources().getString(R.string.hang_up))
					||UserInfor.sKeySettingDate_en.equals(getResources().getString(R.string.hang_up))) //挂电话
		{
			endCall();
		}
		else if(UserInfor.sKeySettingDate.equals(getResources().getString(R.string.app_custom))
					||UserInfor.sKeySettingDate_en.equals(getResources().getString(R.string.app_custom)))//定制化
		{
			// Uses the package and class name stored in UserInfor.
			AppCustomSelect(UserInfor.m_sPkg,UserInfor.m_sCls);
		}
			else if(UserInfor.sKeySettingDate.equals(getResources().getString(R.string.Off)))    //无
			{
					
			} 
			else if(UserInfor.sKeySettingDate_en.equals(getResources().getString(R.string.Off)))    //无
			{
					
			} 
	}
	
	/**
	 * Mirrors link changes from BTLinkerUtils on the icon. The "Action" extra "disconnected" shows
	 * the unlinked icon and "connected" shows the linked one; other values change nothing.
	 */
	private BroadcastReceiver BTLinkerReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (BTLinkerUtils.BTLINKER_UTILS_RECEIVER.equals(action))
			{
				String sAction    = intent.getStringExtra("Action");
				if(sAction.equals("disconnected"))//未连接
				{
					showBluetoothOrwithout(false);
				}
				else if(sAction.equals("connected"))//已连接
				{
					showBluetoothOrwithout(true);
				}
			}

		}
	};
	
	/**
	 * Returns at once if either name is empty. Otherwise it reads the top activity of the front
	 * task and starts pkg/cls only when another package is in front, so repeated presses do not
	 * relaunch an app that is already showing.
	 */
	synchronized void AppCustomSelect(String pkg,String cls)
	{			
		if(pkg.equals("")||cls.equals(""))
			return;
		
		 ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);  
         ComponentName cn = am.getRunningTasks(1).get(0).topActivity;  
         String packageName = cn.getPackageName();
      
         Log.d("yyx", "packageName:"+packageName+"\npkg:"+pkg);
         
         if(!packageName.equals(pkg))
         {
                 ComponentName component = new ComponentName(pkg, cls);                
                 Intent intent = new Intent();  
                 intent.setComponent(component);
                 
                 startActivity(intent);
         }
	}
	/**
	 * Runs after a 500 ms delay on a Timer thread. If the camera screen is not open yet, the first
	 * run opens it. Otherwise it waits another 500 ms and broadcasts the "TakePicture" action.
	 * Each Timer cancels itself after its single run, so its thread ends.
	 */
	synchronized void TakePicture() 									
	{  
		Timer timer = new Timer();
		TimerTask  timerTask = new TimerTask() {	
			@Override
			public void run() {
				if(!isOpenCamera)
				{
					Intent openCamre = new Intent(MainActivity.this,TakePictureActivity.class);
					startActivity(openCamre);
					
					isOpenCamera = true;
				}
				else
				{
					// 相机已打开时，延时发送快门广播
					Timer timer_again = new Timer();
					TimerTask taskTimer = new TimerTask() {
						
						@Override
						public void run() {
							Intent intent=new Intent();  
				            intent.setAction("TakePicture");  
				            sendBroadcast(intent); 
				            
				            timer_again.cancel();
						}
					};
					timer_again.schedule(taskTimer, 500L);
				}
				timer.cancel();
			}
		};
		
		timer.schedule(timerTask, 500L);
	}  
	
	/**
	 * The key acts as a toggle. When nothing is playing, it resumes a paused song or loads a new
	 * one; when a song is playing, it pauses. An empty song list shows a toast and changes
	 * nothing.
	 */
	void PlayMusic(){
		if(m_sMusicList.size() == 0){
			Toast.makeText(this, getResources().getString(R.string.music_start_ex), Toast.LENGTH_LONG).show();
		}else{
			//开始播放音乐
			if(!mediaPlayer.isPlaying()){
				if(PlayPause){
					mediaPlayer.start();
					PlayPause = false;
				}else{
				   // i is 0, so only the first path in the list is compared with track.
				   int i = 0;
				   if(i< m_sMusicList.size()){
				   curPlayFilePath =String.valueOf(m_sMusicList.get(i));
				   //查找当前曲目对应的歌曲路径
				   if(curPlayFilePath.contains(track)){
					   try {
							// reset returns the player to the Idle state, which setDataSource
							// requires. prepare() is synchronous, so the file is ready when it
							// returns.
							mediaPlayer.reset();
							mediaPlayer.setDataSource(curPlayFilePath);
							mediaPlayer.prepare();
							mediaPlayer.setOnPreparedListener(new PrepareListener(0));
					} catch (Exception e) {
						e.printStackTrace();
					}
					   PlayMusic = true;
					   mbStartOrStop = false;
				   }
				   else{
					   // When the first path does not contain the current track name, the song at
					   // the random PlayMusicIndex is loaded instead.
					   try {
						    mediaPlayer.reset();
						    //播放随机指定索引的音乐
							mediaPlayer.setDataSource(m_sMusicList.get(PlayMusicIndex));
							mediaPlayer.prepare();
							mediaPlayer.setOnPreparedListener(new PrepareListener(0));
						} catch (Exception e) {
								e.printStackTrace();
					   }  
				   } 
				}            
			}
			}else{
			//音乐暂停
			 if(mediaPlayer.isPlaying()){
				mediaPlayer.pause();
				PlayPause = true;
			   }
			}  
		} 
	}
	
    /**
     * Ends the ringing or active call. It reaches TelephonyManager's non-public getITelephony by
     * reflection, makes it accessible and invokes it. Any Throwable along the way, such as a
     * missing method or a denied permission, is logged, and the key press then simply does
     * nothing.
     */
    private void endCall() {  
    	TelephonyManager telMag = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);  
    	Class<TelephonyManager> c = TelephonyManager.class;  
    	// 通过反射取得ITelephony并挂断电话
    	try {  	  		    
	    Method mthEndCall = c.getDeclaredMethod("getITelephony", (Class[]) null);  
	    mthEndCall.setAccessible(true);  
	    ITelephony iTel = (ITelephony) mthEndCall.invoke(telMag, (Object[]) null);  
	    iTel.endCall();  
	    Log.d("yyx", "iTel.toString() ="+iTel.toString());
    }    
    catch (Throwable  e)  
    {  
	    e.printStackTrace();  
    }  
        	Log.d("yyx", "endCall test");
    }  
	
    /**
     * @function 初始化音乐 
     * */
    private void initMusics(){ 
        // When a song ends, the index moves to the next song and wraps around. With 3 songs, index
        // 2 becomes 3, which is not below 3, so it goes back to 0. The new path is then loaded and
        // prepared.
        mediaPlayer.setOnCompletionListener(new OnCompletionListener() {//当前播放音乐结束后，自动播放下一首  
        @Override  
        public void onCompletion(MediaPlayer mp) {  
        	PlayMusicIndex ++;  
        	if(PlayMusicIndex >=m_sMusicList.size()){
        		PlayMusicIndex = 0;
        	}
        	try {
        		mediaPlayer.reset();  
        		//播放指定索引的音乐 
        		mediaPlayer.setDataSource(m_sMusicList.get(PlayMusicIndex));  
        		mediaPlayer.prepare();  
        		mediaPlayer.setOnPreparedListener(new PrepareListener(0));  
        	} catch (Exception e) {  
        		e.printStackTrace();  
            }  
        }  
        });  
        if(m_sMusicList.size() != 0){
          // UtilRandom is inclusive at both ends, so with 5 songs this picks an index from 0 to 4.
          PlayMusicIndex = UtilRandom(0,m_sMusicList.size()-1);
        }
       
    /**
     * 监听歌曲播放状态.刷新歌曲名称 
     * */
    	IntentFilter i = new IntentFilter();  
        // The four music-app actions below all deliver the current "track" name to musicbr.
        i.addAction("com.android.music.metachanged");  
        i.addAction("com.android.music.queuechanged");  
        i.addAction("com.android.music.playbackcomplete");  
        i.addAction("com.android.music.playstatechanged");  
        
        registerReceiver(musicbr, i);  
        
        String[] musicInfo = {
				MediaStore.Audio.Media.TITLE, //歌曲名称
				MediaStore.Audio.Media.DURATION, //歌曲时长
				MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.DATA
			};
		  // Column index 4 in cur is MediaStore.Audio.Media.DATA, the file path, because of the
		  // projection order above. A null cursor leaves the list empty.
		  Cursor cur = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, musicInfo, 
				    null, null, null);
	       m_sMusicList.clear();
	       if(cur!=null){
	    	 while (cur.moveToNext()) {  
	    		 MusicInfo music = new  MusicInfo();
	    		 music.setPath(cur.getString(4));//文件的路径
	             String MusicPath = cur.getString(4);  //音乐的路径
	             System.out.println("MusicPath=="+MusicPath);
	             m_sMusicList.add(MusicPath);
	        }  
	    	 cur.close();
	       }
	       
    }
   
	/**
	 * Reacts only to a permanent loss of focus, by broadcasting the pause command to the music
	 * service. Gains and transient losses are ignored.
	 */
	private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

		@Override  
		public void onAudioFocusChange(int focusChange) {  
			switch (focusChange) {  
			case AudioManager.AUDIOFOCUS_GAIN:  
				break;  
			case AudioManager.AUDIOFOCUS_LOSS:  
				Intent i = new Intent(SERVICECMD); 
				i.putExtra(CMDNAME, CMDPAUSE);  
				sendBroadcast(i);   
				break;  
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:  
				break;  
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:  
				break;  
			}  
			  
		}  
	};  
		  	
/**
 * Last track name reported through musicbr; PlayMusic looks for it inside the first stored path.
 */
private String track = "";
/**
 * Shared buffer: the digit helpers append words to it, and SpeakCurrentTime empties it after each
 * announcement.
 */
private StringBuilder timeTextBuilder = new StringBuilder("");

    /** 生曲的监听端  */ 
public BroadcastReceiver musicbr = new BroadcastReceiver() {  
	  
	@Override  
	public void onReceive(Context context, Intent intent) {  
		// Replaces track on every broadcast; an intent without the extra sets track to null.
		track = intent.getStringExtra("track");  
	}  
};  	
      
    /**
     * 播放音乐 
     * @param sMusicPath  要播放的音乐的路径
     * */
    void PlayMusic(String sMusicPath){
    	PlayMusic = true;
		Intent musicIntent = new Intent();  
		File curOpenFilePath = new File(sMusicPath);
		Uri audioUri = Uri.fromFile(curOpenFilePath);
		musicIntent.putExtra("songPath", curOpenFilePath);
		musicIntent.setAction(android.content.Intent.ACTION_VIEW);
		musicIntent.setDataAndType(audioUri, "audio/*");
		try{
		startActivity(musicIntent);  
		}catch(ActivityNotFoundException e){
			
		}
	}  
  	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// Only the first back-key event shows the exit popup and consumes it; repeat events and
		// other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
		{       
				popupWindow.showAtLocation(mainLayout,Gravity.BOTTOM, 10, 10);
				return true;      
		}      
		return super.onKeyDown(keyCode, event);  
	}
  
    /**
     * 语音播报当前时间
     * */
 void SpeakCurrentTime()
 {
	 // The time text is "yyyy-MM-dd HH:mm", so the hour digits sit at positions 11–12 and the
	 // minute digits at 14–15. In Chinese, 21:35 gives Twenty, One, Hour, Thirty, Five, Minute. In
	 // English, a tens digit of '1' has already produced the teen word, so the ones digit is
	 // skipped. For example, 13:07 gives Thirteen, then Seven, because minute tens '0' adds
	 // nothing.
	 String CurrentTime = CurrentTimeDate();
	 
	 	if(language.endsWith("zh"))
	 {
		timeTextBuilderTenDigitsData(CurrentTime,11);//十位
		timeTextBuilderData(CurrentTime,12);//个位
		timeTextBuilder.append(getResources().getString(R.string.Hour));	
		timeTextBuilderTenDigitsData(CurrentTime,14);//十位
		timeTextBuilderData(CurrentTime,15);//个位
		timeTextBuilder.append(getResources().getString(R.string.Minute));	
	 }
	 else if(language.endsWith("en"))
	 {
		 timeTextBuilderTenDigitsData(CurrentTime,11);//十位
		 if(CurrentTime.charAt(11) != '1')
		 {
			 timeTextBuilderData(CurrentTime,12);//个位
		 }
		 timeTextBuilderTenDigitsData(CurrentTime,14);//十位
		 if(CurrentTime.charAt(14) != '1')
		 {
			 timeTextBuilderData(CurrentTime,15);//个位
		 }
	 }
	 CurrentTime = timeTextBuilder.toString();
	 // QUEUE_ADD places this text behind any speech still playing. The buffer is emptied
	 // afterwards so the next call starts fresh.
	 textToSpeech.speak(CurrentTime, TextToSpeech.QUEUE_ADD, null);
	 timeTextBuilder.delete(0, timeTextBuilder.length());
	 
 }
  /**
   * Appends the tens word for the digit at ibit; a '0' appends nothing. In English a '1' also
   * reads the next digit and appends the full word from 10 to 19, e.g. "1","6" gives Sixteen. Both
   * helpers return the whole buffer, not just the added word, and callers ignore the return value.
   */
  public String timeTextBuilderTenDigitsData(String CurrentTime,int ibit)//十位
  {
	  if(language.endsWith("zh"))
	  {
		  if(CurrentTime.charAt(ibit) == '1'){
		  		
		  		timeTextBuilder.append(getResources().getString(R.string.Ten));//十 

		  	}else if(CurrentTime.charAt(ibit) == '2'){
		  		
		  		timeTextBuilder.append(getResources().getString(R.string.Twenty));//20 

		  	}else if(CurrentTime.charAt(ibit) == '3'){
		  		
		  		timeTextBuilder.append(getResources().getString(R.string.Thirty));//30 

		  	}else if(CurrentTime.charAt(ibit) == '4'){
		  		
		  		timeTextBuilder.append(getResources().getString(R.string.Forty));//40 

		  	}else if(CurrentTime.charAt(ibit) == '5'){
		  		
		  		timeTextBuilder.append(getResources().getString(R.string.Fifty));//50 

		  	}
		  return timeTextBuilder.toString();
	  }
	  else if(language.endsWith("en"))
	  {
		 
		  if(CurrentTime.charAt(ibit) == '1'){
			  if(CurrentTime.charAt(ibit+1) == '0'){
			  		timeTextBuilder.append(getResources().getString(R.string.Ten));//10 Ten

			  	}else if(CurrentTime.charAt(ibit+1) == '1'){
			  		timeTextBuilder.append(getResources().getString(R.string.Eleven));//11 Eleven

			  	}else if(CurrentTime.charAt(ibit+1) == '2'){
			  		
			  		timeTextBuilder.append(getResources().getString(R.string.Twelve));//12 Twelve

			  	}else if(CurrentTime.charAt(ibit+1) == '3'){
			  		
			  		timeTextBuilder.append(getResources().getString(R.string.Thirteen));//13 Thirteen

			  	}else if(CurrentTime.charAt(ibit+1) == '4'){
			  		
			  		timeTextBuilder.append(getResources().getString(R.string.Fourteen));//14 Fourteen

			  	}else if(CurrentTime.charAt(ibit+1) == '5'){
			  		
			  		timeTextBuilder.append(getResources().getString(R.string.Fifteen));//15 Fifteen

			  	}else if(CurrentTime.charAt(ibit+1) == '6'){
			  		
			  		timeTextBuilder.append(getResources().getString(R.string.Sixteen));//16 Sixteen

			  	}else if(CurrentTime.charAt(ibit+1) == '7'){
			  		
			  		timeTextBuilder.append(getResources().getString(R.string.Seventeen));//17 Seventeen

			  	}else if(CurrentTime.charAt(ibit+1) == '8'){
			  		
			  		timeTextBuilder.append(getResources().getString(R.string.Eighteen));//18 Eighteen

			  	}else if(CurrentTime.charAt(ibit+1) == '9'){
			  		
			  		timeTextBuilder.append(getResources().getString(R.string.Nineteen));//19 Nineteen

			  	}
		  }
		  else if(CurrentTime.charAt(ibit) == '2'){
		  		
		  		timeTextBuilder.append(getResources().getString(R.string.Twenty));//20 

		  	}else if(CurrentTime.charAt(ibit) == '3'){
		  		
		  		timeTextBuilder.append(getResources().getString(R.string.Thirty));//30 

		  	}else if(CurrentTime.charAt(ibit) == '4'){
		  		
		  		timeTextBuilder.append(getResources().getString(R.string.Forty));//40 

		  	}else if(CurrentTime.charAt(ibit) == '5'){
		  		
		  		timeTextBuilder.append(getResources().getString(R.string.Fifty));//50 

		  	}
		  return timeTextBuilder.toString();
		  
	  }
	  return timeTextBuilder.toString();
  }
public String timeTextBuilderData(String CurrentTime,int ibit)
{
	// Maps '1' to '9' to their words; '0' appends nothing, so 20 minutes is read as just Twenty.
	if(CurrentTime.charAt(ibit) == '1')
	{
		
		timeTextBuilder.append(getResources().getString(R.string.One));// 1
		
	}
	else if(CurrentTime.charAt(ibit) == '2')
	{
		
		timeTextBuilder.append(getResources().getString(R.string.Two));
		
	}
	else if(CurrentTime.charAt(ibit) == '3')
	{
		
		timeTextBuilder.append(getResources().getString(R.string.Three));
		
	}
	else if(CurrentTime.charAt(ibit) == '4')
	{
		
		timeTextBuilder.append(getResources().getString(R.string.Four));
		
	}
	else if(CurrentTime.charAt(ibit) == '5')
	{
		
		timeTextBuilder.append(getResources().getString(R.string.Five));
		
	}
	else if(CurrentTime.charAt(ibit) == '6')
	{
		
		timeTextBuilder.append(getResources().getString(R.string.Six));
		
	}
	else if(CurrentTime.charAt(ibit) == '7')
	{
		
		timeTextBuilder.append(getResources().getString(R.string.Seven));
		
	}
	else if(CurrentTime.charAt(ibit) == '8')
	{
		
		timeTextBuilder.append(getResources().getString(R.string.Eight));
		
	}
	else if(CurrentTime.charAt(ibit) == '9')
	{
		
		timeTextBuilder.append(getResources().getString(R.string.Nine));
		
	}
	return timeTextBuilder.toString();
}
 public String CurrentTimeDate()
  {
  	// Same pattern as DateTime2String; SpeakCurrentTime depends on its fixed character positions.
  	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
      return format.format(new Date());
  }
 public void onInitTextToSpeech() 
 {
     // The activity is the OnInitListener, and its onInit ignores the status. The language is set
     // to the Chinese locale whatever the device language is.
     textToSpeech = new TextToSpeech(MainActivity.this,this);
     textToSpeech.setLanguage(Locale.CHINA);
 }

 public void onDestroyTextToSpeech()
 {
	// shutdown releases the engine; the null check covers a construction that failed.
	if(textToSpeech != null)
	{
		textToSpeech.shutdown();
	}	
 }
 /**
  * Starts playback once the player is ready, and seeks only when a positive position was given.
  * Every caller in this class passes 0.
  */
 private final class PrepareListener implements OnPreparedListener{  
	  private int position;  
	  public PrepareListener(int position) {  
	   this.position = position;  
	  }   
	  @Override  
	  public void onPrepared(MediaPlayer mp) {  
	    mediaPlayer.start(); //开始播放  
	    if(position>0){  
	      mediaPlayer.seekTo(position); //继续上次播放的位置  
	   }  
	  }  
	}  
  int UtilRandom(int bottom,int top)//数据范围从哪里到哪里
  {
	  // Reduces a random int into the width top+1-bottom and then shifts it by bottom. For
	  // example, bottom 0 and top 4 gives a value mod 5 plus 0, which is 0 to 4.
	  return Math.abs(new Random().nextInt())%(top+1-bottom)+bottom;
  }
	@Override
	public void onInit(int status) {
		
	}

	void SetPersonalImage()
	{
		// Copies the UserInfor profile into the static fields. The nickname falls back to the
		// login name when it is null or empty. The avatar path is built from the registration date
		// and the login name, and a null bitmap selects the default drawable.
		String m_sFilePath = XrzUtils.getUserLocalAbsPathUserImage(UserInfor.sRegistDate, UserInfor.sLoginName);
		mRegistDate = UserInfor.sRegistDate;
		if(UserInfor.sNickname != null && !UserInfor.sNickname.equals(""))
		{
			m_sNickName = UserInfor.sNickname;
		}
		else
		{
			m_sNickName = UserInfor.sLoginName;
		}
		m_sLoginName = UserInfor.sLoginName;
		mLoginStature = UserInfor.sHeight;
		mLoginWeight = UserInfor.sWeight;
		if(XrzUtils.GetRoundBMPFromPath(m_sFilePath) == null)
		{
			mUserIcon.setImageResource(R.drawable.user_image);
		}
		else
		{
			mUserIcon.setImageBitmap(XrzUtils.GetRoundBMPFromPath(m_sFilePath));
		}
	}

	// 个人信息按钮点击事件
	class SetPersonalInfo implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Opens the profile screen; onResume calls SetPersonalImage on return, so edits show
			// up.
			Intent intent = new Intent(MainActivity.this, UserInfoActivity.class);
			startActivity(intent);
	 	}
	}
	
	//蓝牙功能点击事件
	 class BindBTDevice implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The scan screen opens only on API 18 (JELLY_BEAN_MR2) or later; older devices get a
			// warning toast.
			if(XrzUtils.getAndroidSDKVersion()>=Build.VERSION_CODES.JELLY_BEAN_MR2)
			{	
				Intent intent = new Intent(MainActivity.this, DeviceScanActivity.class);
				startActivity(intent);
			}
			else
				Toast.makeText(MainActivity.this, getResources().getString(R.string.warm_prompt), Toast.LENGTH_LONG).show();
			
	    }
	}
	
	//响铃按钮点击事件：发送推荐短信
	class SendRecommendSms implements OnClickListener {

		public void onClick(View v) {
			// "smsto:" without a number opens a compose screen with only the body filled in; a
			// device with no SMS app gets a short toast.
			Intent intent = new Intent (Intent.ACTION_SENDTO,Uri.parse("smsto:"));  
			intent.putExtra("sms_body", getResources().getString(R.string.recommendbody));
			try{
			startActivity(intent);
			}catch(ActivityNotFoundException e){
				Toast.makeText(MainActivity.this, "Not support", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	//防丢按钮点击事件
	class SetRadarInfo implements OnClickListener {
        
		@Override
		public void onClick(View v) {
			// Same API 18 gate as BindBTDevice.
			if(XrzUtils.getAndroidSDKVersion()>=Build.VERSION_CODES.JELLY_BEAN_MR2)
			{	
			Intent intent = new Intent(MainActivity.this, BopLostActivity.class);
			startActivity(intent);
		}
		else
			Toast.makeText(MainActivity.this, getResources().getString(R.string.warm_prompt), Toast.LENGTH_LONG).show();}
	}
	
	//睡眠按钮点击事件：拍照
	class TakePictureClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Stores the picture setting, so later band key presses also reach KeyFunction's
			// picture branch. Exceptions from TakePicture are ignored.
			UserInfor.m_sTakePicture = MainRight.mTakePicture;
			try {
			   TakePicture();	//拍照
			} catch (Exception e) {
			}
		}
	}
	
	//朋友按钮点击事件：显示睡眠数据
	class ShowSleepData implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MainActivity.this, SleepDataActivity.class);
			startActivity(intent);
		}
	}
	
	class ShowRankingData implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MainActivity.this, RankingActivity.class);
			startActivity(intent);
		}
	}
	
	//显示运动课程点击事件
	class SportsCourse implements OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MainActivity.this,SportsActivity.class);
			startActivity(intent);
		}

	}
	
	//显示温度和阳光点击事件
	class ShowTheWeatherGlass implements OnClickListener{

		@Override
		public void onClick(View v) {
			
			Intent mIntent = new Intent(MainActivity.this,WeatherGlass.class);
			startActivity(mIntent);
		}
	}
	
	//显示紫外线点击事件
	class OpenUltraviolet implements OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MainActivity.this,WeatherGlass.class);
			startActivity(intent);
		}
	}
	
	//菜单按钮点击事件
	class MoveToMenuClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			// Opening the right menu re-anchors the content to the left edge, shows the right
			// menu, hides the left one and records SHOW_RIGHT_MENU. Closing only scrolls back and
			// records SHOW_CONTENT.
			if (bNeedToShowRight) {
				bNeedToShowRight=false;
				BidirSlidingMainLayout.contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				BidirSlidingMainLayout.contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                BidirSlidingMainLayout.contentLayout.setLayoutParams(BidirSlidingMainLayout.contentLayoutParams);
                BidirSlidingMainLayout.rightMenuLayout.setVisibility(View.VISIBLE);
        		BidirSlidingMainLayout.leftMenuLayout.setVisibility(View.INVISIBLE);
                BidirSlidingMainLayout.scrollToRightMenu() ;
				BidirSlidingMainLayout.isSliding = true;
				BidirSlidingMainLayout.slideState = BidirSlidingMainLayout.SHOW_RIGHT_MENU;//滑动到右侧菜单
            }else{
            	bNeedToShowRight=true;
            	BidirSlidingMainLayout.scrollToContentFromRightMenu();
				BidirSlidingMainLayout.isSliding = true;
				BidirSlidingMainLayout.slideState = BidirSlidingMainLayout.SHOW_CONTENT;//滑回内容区
            }
			
		}
		
	}
	//开启或者停止  画轨迹
	class StartOrStopSport implements OnClickListener{

		@Override
		public void onClick(View v) {
			// Start: on the first start the service is bound, and onServiceConnected calls
			// execute. On later starts the map is cleared, the service is un-stopped, and
			// initGPSView rebuilds the overlays that clear() removed.
			if( bSportState == false )
			{
				if(myService == null)
				{ 
				   Intent intent = new Intent(MainActivity.this,BaiduService.class);
				   bindService(intent, connection, BIND_AUTO_CREATE);
				}
				else
			   {
					mMapView.getOverlays().clear();
		    		BaiduService.setStop(false);
		    		initGPSView();
	    	       mMapView.refresh();
			   }
				btn_gps.setBackgroundDrawable( getResources().getDrawable( R.drawable.gps_stop_button_bg ) );
				bSportState = true;
			}
			else
			{
				// Stop: the route is handled only when the service holds at least two points.
				// Routes with equal start and end are discarded. Others are saved as history when
				// both a start and an end location are known. With fewer points, only the button
				// state changes.
				btn_gps.setBackgroundDrawable( getResources().getDrawable( R.drawable.gps_start_button_bg ) );
				bSportState = false;
				
				if(myService != null && myService.list.size()>=2)
				{
					if(!BaiduService.latlng_end.equals(BaiduService.latlng_start))
					{
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							
							String startLocation = XrzUtils.getSharedPreferences(
									getApplicationContext(), "startLocation");

							String startTime = XrzUtils.getSharedPreferences(
											getApplicationContext(), "startDate");
							
							
							String endLocation = BaiduService.endLocation;
							
							String type = ((TextView)findViewById(R.id.tv_SportWay)).getText().toString();

							
							String endTime = sdf.format(new Date());

							
							
							// The save is rejected only when both stored start values are empty; a
							// missing endLocation is rejected separately below.
							if (startLocation.equals("") && startTime.equals(""))// 判断如果当前位置为空
																			  // return掉
							{
								Toast.makeText(
										getApplicationContext(),
										"The initial positioning failure, unable to save the data",
										Toast.LENGTH_SHORT).show();
							} else {
								if (endLocation.equals("")) {
									Toast.makeText(
											getApplicationContext(),
											"The initial positioning failure, unable to save the data",
											Toast.LENGTH_SHORT).show();
								} else {
									
									// Places the end marker at the coordinates of list entry 1.
									DrawMarkerEnd(myService.list.get(1).latitude,myService.list.get(1).longitude );
									GpsHistoryInfo gpsHistoryInfo = new GpsHistoryInfo(
											startLocation, startTime, endLocation,
											endTime, type);
									XrzUtils.addGpsHistory(MainActivity.this,
											gpsHistoryInfo);
									BaiduService.setStop(true);
									// Resetting isFirst makes the next DrawMarker create a new
									// start marker.
									isFirst = true;
									myService.list.clear();
									myService.isFirst = true;
								}

							}
							
						
					}
					else
					{
						myService.list.clear();
						myService.isFirst = true;
						isFirst = true;
						BaiduService.setStop(true);
					}
				}
				
				
			}
				
				
			
		}
		
	}
	
	// 检查版本更新
	class UpdateThread implements Runnable {

		@Override
		public void run() {
			// Gives this worker a Looper. Quitting before loop() makes loop() return at once, so
			// the thread ends after one check.
			Looper.prepare();
			Message msg = handler.obtainMessage();
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
			{
				// On API levels above GINGERBREAD this relaxes the StrictMode thread policy for
				// this thread only.
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			UpdateManager um = new UpdateManager(MainActivity.this);
			boolean isNewVersion = um.checkUpdate();
			if (isNewVersion)
			{
				msg.what = 0;
				handler.sendMessage(msg);
			}
			else
			{
				msg.what = 1;
				handler.sendMessage(msg);
			}
			Looper.myLooper().quit();
			Looper.loop();
		}
	}
	
/////////////////蓝牙//////////////	
	void showBluetoothOrwithout(boolean bLink)
	{
		// The linked icon also sets m_bscanReboot to false, which disables the restart action on
		// the icon; the unlinked icon enables it.
		if(bLink)
		{	
			mMainBluetooth.setImageResource(R.drawable.bluetooth);
			m_bscanReboot = false;
		}
		else
		{
			mMainBluetooth.setImageResource(R.drawable.bluetooth_without);
			m_bscanReboot = true;
		}
	}
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		// Only data-available broadcasts reach mGattUpdateReceiver.
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}
	public static final String B_PHONE_STATE = "android.intent.action.PHONE_STATE";
	

	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
				ReceiveInfor(intent);
			}
		}
	};



	////////////////////////////////////////////////////////
	private Button btn_gps;
	boolean mbStartOrStop =  true;
	/**
	 * True while a route is being recorded; StartOrStopSport toggles it and swaps the button image
	 * to match.
	 */
	private boolean bSportState = false;
	

////////////////////GPS 
	MapView mMapView;
	private MapController mMapController = null;	
    LocationData locData = null;  //地图坐标数据
    LocationOverlay myLocationOverlay = null; 
    GeoPoint myAddrGp = null;
    public BMapManager mBMapManager = null;
    /**
     * True until the first location is drawn. While it is true, DrawMarker creates a fresh start
     * marker.
     */
    private boolean isFirst = true;  
    private PopupOverlay pop = null;
    /**
     * Set by refresh(String...) and shown in the location popup; "Locate" is shown while it is
     * still empty.
     */
    String cityName = "";
	LocationClient mLocClient;
	BDLocationListener mLocationListener = null;
 
	String[] startlatlng = new String[2];
	Double startLat;
	Double startLng;
	String[] endlatlng = new String[2];
	Double endLat;
	Double endLng;
	private PointOverlay pointOverlay = null;
	private OverlayItem overlay_item = null;
	private GraphicsOverlay graphicsoverlay;
	LinearLayout linear_pop_kqzl;
	private TextView tv_pop_kqzl_address;
	private TextView tv_address;
   
    /** 地图初始化*/
    private void initGPSView(){
    
         // Zoom level 14. The overlays are added in this order: location, polyline graphics, point
         // markers; later overlays draw on top.
         mMapView = (MapView)findViewById(R.id.mapView);
         mMapController = mMapView.getController();
         mMapView.getController().setZoom(14.0f);
         mMapView.getController().enableClick(true);
         mMapView.setBuiltInZoomControls(true);
    	 myLocationOverlay = new LocationOverlay(mMapView);
    	  
    	 // locData is still null at this point; refresh(LocationData) supplies real positions
    	 // later.
    	 myLocationOverlay.setData(locData);
    	
    	 mMapView.getOverlays().add(myLocationOverlay);
    	 myLocationOverlay.enableCompass();
    	 //添加折线
    	 graphicsoverlay = new GraphicsOverlay(mMapView);
    	 mMapView.getOverlays().add(graphicsoverlay);
    	 
    	 pointOverlay = new PointOverlay(null, getApplicationContext(), mMapView);  
         mMapView.getOverlays().add(pointOverlay);  
    	 
    	 
    	 mMapView.refresh();
    	 //创建一个popView的View
    	 View pop_kqzl = getLayoutInflater().inflate(R.layout.poptext, null);
    	
    	 linear_pop_kqzl = (LinearLayout)pop_kqzl.findViewById(R.id.linear_pop_kqzl);
    	 tv_pop_kqzl_address = (TextView)pop_kqzl.findViewById(R.id.tv_pop_kqzl_address);
    	 // Tapping the popup hides it.
    	 pop = new PopupOverlay(mMapView, new PopupClickListener() {
 			
 			@Override
 			public void onClickedPopup(int index) {
 				pop.hidePop();
 			}
        });
    	// Tapping the location overlay shows the city (or "Locate") above myAddrGp with a vertical
    	// offset of 8. myAddrGp stays null until the first refresh(LocationData).
    	myLocationOverlay.setLocationOverlayListener(new LocationOverlayListener() {
			
			@Override
			public boolean dispatchTap() {
				if(cityName.equals(""))
				{
					tv_pop_kqzl_address.setText("Locate");
				}
				else
				{
					tv_pop_kqzl_address.setText(cityName);
				}

				pop.showPopup(XrzUtils.getBitmapFromView(linear_pop_kqzl), myAddrGp, 8);
				return true;
			}
		});
   
    }
    public void StartGPSData()
    {
    	 // Same binding as the start button's first use; connection receives the service.
    	 Intent intent = new Intent(MainActivity.this,BaiduService.class);
		 bindService(intent, connection, BIND_AUTO_CREATE);
    }
    public void StopGPSData()
    {
    	// Callers must check myService first, as onDestroy does, because unbinding a connection
    	// that is not bound throws.
    	unbindService(connection);  
    }
	@Override
	protected void onPause() {
		// Unregisters the two receivers that onResume registers, keeping each resume/pause pair
		// balanced.
		mMapView.onPause();
		super.onPause();
		unregisterReceiver(BTLinkerReceiver);//解绑蓝牙广播
		unregisterReceiver(musicbr);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Forwards the saved state to the map view so it can restore itself.
		mMapView.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	public void refresh(LineInfo info) {
		
	}

	@Override
	public void refresh(String... params) {
		// Index 3 of params carries the city name; a call with fewer than four values throws
		// ArrayIndexOutOfBoundsException.
		cityName = params[3];
	}

	@Override
	public void refresh(LocationData loc) {
		if(loc != null)
		{
			// GeoPoint takes microdegrees, so 39.915 becomes 39915000 after multiplying by 1e6 and
			// truncating. The map follows the user, and the first fix also drops the start marker.
			myLocationOverlay.setData(loc);
			mMapView.refresh();
			myAddrGp = new GeoPoint((int)(loc.latitude * 1e6), (int)(loc.longitude * 1e6));
			mMapController.animateTo(new GeoPoint((int)(loc.latitude * 1e6), (int)(loc.longitude * 1e6)));
			myLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.FOLLOWING);
			DrawMarker(loc.latitude, loc.longitude);
			isFirst = false;
		}
	}

	private ServiceConnection connection = new ServiceConnection() {  
		public void onServiceDisconnected(ComponentName name) {
			myService = null;  
		}  
		  
		public void onServiceConnected(ComponentName name, IBinder service) {  
			// Once bound, the service gets this activity as its callback target for the refresh
			// methods.
			myService = ((BaiduService.MyBinder) service).getService();
			myService.execute(MainActivity.this);
		}
	};  
	
/////////////////百度地图端开启///////////////
	private void initBaiDuMap(){
		// Location requests use GPS and full address data in bd09ll coordinates, every 5000 ms,
		// without cached fixes. They also ask for up to 5 points of interest within 1000 m, with
		// extra details.
		mBMapManager = new BMapManager(getApplicationContext());  
		mLocClient = new LocationClient(getApplicationContext());
	   	mLocationListener = new MyBDLocationListener();
	  	mLocClient.registerLocationListener(mLocationListener); 
	  	
	   	LocationClientOption option = new LocationClientOption();  
	   	option.setOpenGps(true);// 是否打开GPS  
	   	option.setAddrType("all");// 返回的定位结果包含地址信息  
	   	option.setCoorType("bd09ll");// 设置返回值的坐标类型  
	   	option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms  
	   	option.disableCache(true);// 禁止启用缓存定位  
	   	option.setPoiNumber(5); // 最多返回POI个数    
	   	option.setPoiDistance(1000);  //poi查询距离  
	   	option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息   	
	   	mLocClient.setLocOption(option); 
	   	mLocClient.start();
	   	mLocClient.requestLocation();	   	
	}
	
private class MyBDLocationListener implements BDLocationListener  
{  
    @Override  
    public void onReceiveLocation(BDLocation location) {  
  
        // The new LocationData is local and hides the field of the same name. Only the city name
        // leaves this method.
        if (location != null) {  
  
            LocationData locData = new LocationData();  
  
            locData.longitude = location.getLongitude();  
  
            locData.latitude = location.getLatitude();  
  
                locationCity = location.getCity();
                // 取得城市后停止定位并开始获取天气
                if(locationCity!=null)
                {
                	// The first fix that has a city stops location updates and starts weather
                	// polling, so weather uses that city from then on.
                	mLocClient.stop();
                	 getWeatherThread();
                }
  
        }  
  
    }  
  
    public void onReceivePoi(BDLocation poiLocation){
    	  
    }  
  
}

 /**
  * Draws the start marker at (lat, lng) when isFirst is true. When isFirst is false, the point is
  * not used and the current overlay_item is centred and added again. Exceptions are swallowed, and
  * the result is true either way.
  */
 private boolean DrawMarker(double lat,double lng)
 {
	 try {
		 GeoPoint point = new GeoPoint( ( int )( lat * 1e6 ), ( int )( lng * 1e6 ) );
			if(isFirst)
			{
				overlay_item = new OverlayItem(point, "start", "start");
				overlay_item.setMarker(getApplicationContext().getResources().getDrawable(R.drawable.v3_icon_qidian ));
			} 
			pointOverlay.onCenter( overlay_item );
			pointOverlay.addItem( overlay_item );
			mMapView.refresh();
			
		} catch (Exception e) {
		}
	 return true;
	 
 }
 /**
  * Always creates a new "end" item at the given point with the end icon. Like DrawMarker, it
  * swallows exceptions and returns true.
  */
 private boolean DrawMarkerEnd(double lat,double lng)
 {
	 try {
		 GeoPoint point = new GeoPoint( ( int )( lat * 1e6 ), ( int )( lng * 1e6 ) );
		    overlay_item = new OverlayItem(point, "end", "end");
		    overlay_item.setMarker(getResources().getDrawable(R.drawable.v3_icon_zhongdian));
			pointOverlay.onCenter( overlay_item );
			pointOverlay.addItem( overlay_item );
			mMapView.refresh();
			
		} catch (Exception e) {
		}
	 return true;
	 
 }

private Thread updateThread = null;
/**
 * Started by getWeatherThread and interrupted in onDestroy.
 */
private Thread weatherThread = null;

//////////////////Weather
	private String locationCity;
private List<WeatherInfo> weatherInfos;

private String tempCityName;
/**
 * Raw weather reply, written by the polling thread and read by parseXml on the main thread.
 */
private String temp;

	private void getWeatherThread() {
		// Polls every 300000 ms (five minutes) until interrupted. The interrupt from onDestroy
		// raises InterruptedException in sleep, which the catch receives, and that ends the loop.
		// Only a non-null reply posts message 0 to weatherHandler.
		weatherThread = new Thread() {
			public void run() {
				try 
				{
				    while(true)
				    {
						Message msg = handler.obtainMessage();
						
						// Drops the last character of the city name; a 3-character name keeps its
						// first 2.
						tempCityName = locationCity
								.substring(0, locationCity.length()-1);
						
						temp = GetWeInFrBaidu.myPostFun(tempCityName);
						
						Log.d("yyx", "temp = " + temp);
						
						if( temp != null )
						{
							msg.what = 0;
							weatherHandler.sendMessage(msg);
						}
						sleep(300000);
				    }		

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		weatherThread.start();

	}
	private Handler weatherHandler = new Handler() {
		public void handleMessage(Message msg) {

			// Runs parseXml on the main thread; parse failures are only logged.
			switch (msg.what) {
			case 0:
				try {
					parseXml();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}

		}

	};
		/**
		 * Turns the stored reply into a stream and parses it. Only the first entry's temperature
		 * is kept. An empty result leaves the previous m_sTempGetFromNet unchanged.
		 */
		private void parseXml() throws Exception {
			InputStream input = GetWeInFrBaidu.getStringInputStream(temp
					);
			ParseBaiDu_Xml parser = new ParseBaiDu_Xml(input);
			weatherInfos = parser.getWeatherInfos();
			if (weatherInfos.size() > 0 ) {
				
				m_sTempGetFromNet =  weatherInfos.get(0).getTemperature();
				
				Log.d("yyx", "------>1234567890 temperature :" + m_sTempGetFromNet );
				
			}
		}

}
