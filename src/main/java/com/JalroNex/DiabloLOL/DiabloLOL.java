/*
 * Hosts the native cocos2d-x game and acts as its Android-side bridge for payments, analytics,
 * Bluetooth, web views and the clipboard. onCreate reads the SIM operator into iFromPay and starts
 * the SDKs. Game code then calls order with a product id, which stores that id's index in
 * mPayIndex and posts HANDLER_RECHARGE to aHandler. The handler picks a payment channel, and that
 * channel's SDK callback grants the item through BLHelper.purchaseComplete, closes the shield
 * layer and resets mPayIndex to -1. The product arrays are parallel, so one index selects the id,
 * name, price and every channel's charge code, and all of them must stay aligned.
 */
package com.JalroNex.DiabloLOL;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.mycompany.addblackname.AddBlackName;
import cn.play.egamemanager.GameManager;
import cn.play.egamemanager.SDKInitCallback;

import com.JalroNex.Common.BLHelper;
import com.JalroNex.Common.OGPub;
import com.JalroNex.Common.OGWebView;
import com.JalroNex.pk.MatchVSHelper;
import com.example.bluetoothdemo.common.Bluetooth;
import com.example.bluetoothdemo.common.RequestResult;
import com.reyun.sdk.ReYun;
import com.umeng.analytics.mobclick.game.MobClickCppHelper;
import com.unicom.dcLoader.Utils;
import com.xiaomi.gamecenter.wxwap.HyWxWapPay;
import com.xiaomi.gamecenter.wxwap.PayResultCallback;
import com.xiaomi.gamecenter.wxwap.purchase.RepeatPurchase;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class DiabloLOL extends Cocos2dxActivity
{
    private static final String    APP_ID                   = "YOUR_WX_APPID";
    public static final String     LOG_TAG                  = DiabloLOL.class.getSimpleName();
    /**
     * Set in onCreate after the SDKs start. onKeyDown and onActivityResult reach the current web
     * view through it rather than through this.
     */
    public static       DiabloLOL  instance;
    /**
     * Values for the what field of messages sent to aHandler, each matched by one case in
     * handleMessage. HANDLER_WEIXIN and HANDLER_BOL_INIT_FINAL have no case there, so such
     * messages pass through the switch with no effect.
     */
    public static final int HANDLER_SHOW_BACKPROMPT_DIALOG = 10;
    public static final int HANDLER_COPY_CODE               = 11;
    public static final int HANDLER_CLOSEWEB                = 102;
    public static final int HANDLER_RECHARGE                = 30;
    /**
     * 显示banner广告
     */
    public static final int HANDLER_SHOWBANNER              = 200;
    /**
     * 隐藏banner广告
     */
    public static final int HANDLER_HIDEBANNER              = 210;
    /**
     * 显示插屏广告
     */
    public static final int HANDLER_SHOW_INTER_AD           = 211;
    /**
     * reYun退出sdk
     */
    public static final int HANDLER_REYUN_EXIT              = 400;
    /**
     * 显示分享对话框
     */
    public static final int HANDLER_SHOWSHARE               = 420;
    /**
     * 保存图片
     */
    public static final int HANDLER_SAVEPIC                 = 450;
    /**
     * 调用微信
     */
    public static final int HANDLER_WEIXIN                  = 460;
    /**
     * 启动月租界面
     */
    public static final int HANDLER_MONTHCONTRA             = 470;
    public static final int HANDLER_BOL_INIT_FINAL          = 471;
    /**
     * 退出网页
     */
    public static final int HANDLER_HIDEWEBDATA             = 998;
    /**
     * 当前WebView
     */
    public        OGWebView        mWebView;
    
    public static String HS_Appid = "YOUR_HS_APPID";
    /**
     * When this is 0, payInYidong shows the shield layer before billing. The default of 1 skips
     * it.
     */
    public static int sCMCC_OPEN = 1;
    CountDownTimer mCountTime;
    /**
     * 新充值通道方式
     */
    private static String RECHARGE_CHANNELS = "rc_210";
    /**
     * 拍照回传 requestcode
     */
    public static final int WEBFILECHOOSER_RESULTCODE   = 1;
    Dialog aDialog;
    /**
     * Dialog分享框
     */
    private CmPopupWindow mShareWindow = null;
    /**
     * 拍照回传
     */
    public ValueCallback<Uri>    mUploadMessage;
    /**
     * The list searched by getParchaseKeyById and getParchaseIdByKey. It starts as null and must
     * be filled before either lookup runs.
     */
    private List<PurchaseItemData> purchaseItems = null; 
    private PurchaseItemData purchaseItem = null;
    AlertDialog.Builder mBuilder;
    GameManager gameManager;
    /**
     * Charge codes for the HyWxWapPay channel used by xiaomiPay, indexed like PRO_ID_Str. For
     * example, index 11 gives "COM_LOL_12".
     */
    public String[] xmPAY_NAME = {   
    		                         "COM_LOL_1","COM_LOL_2","COM_LOL_3",
    		                         "COM_LOL_4","COM_LOL_5","COM_LOL_6",
    		                         "COM_LOL_7","COM_LOL_8","COM_LOL_9",
    		                         "COM_LOL_10","COM_LOL_11","COM_LOL_12",
    		                         "COM_LOL_13","COM_LOL_14","COM_LOL_15",
    		                         "COM_LOL_16","COM_LOL_17","COM_LOL_18",
    		                         "COM_LOL_19","COM_LOL_20","COM_LOL_21",
    		                         "COM_LOL_39",
    		                         "COM_LOL_31","COM_LOL_32","COM_LOL_33",
    		                         "COM_LOL_34","COM_LOL_35","COM_LOL_36",
    		                         "COM_LOL_37","COM_LOL_38","COM_LOL_40",   
    		                         "COM_LOL_41","COM_LOL_42","COM_LOL_43",
    		                         "COM_LOL_44","COM_LOL_27","COM_LOL_23",
    		                         "COM_LOL_28","COM_LOL_24","COM_LOL_29",
    		                         "COM_LOL_25","COM_LOL_30","COM_LOL_26"
    		                     } ; 
    /**
     * Display names aligned with PRO_ID_Str. setPayment reports the name at mPayIndex, e.g. index
     * 11 is "新手礼包".
     */
    public String[] PAY_NAME      = {   "20钻石","45钻石","96钻石","155钻石",
    		                            "400钻石","2万铜币","4.5万铜币",
    		                            "9.6万铜币","15万铜币","40万铜币",
    		                            "紫装礼包","新手礼包","解锁剑圣",
    		                            "超值礼包","剑圣大礼包","2星紫装礼包",
    		                            "3星紫装礼包","4星紫装礼包","5星紫装礼包",
    		                            "2元购买复活","vip","畅玩礼包","月卡",
    		                            "每日限购礼包","每周限购礼包","1星橙装礼包",
    		                            "2星橙装礼包","3星橙装礼包","4星橙装礼包",
    		                            "5星橙装礼包","神秘火柴盒","解锁双天赋",
    		                            "基金","皮肤礼包","限时英雄礼包",
    		                            "140万铜币","1400钻石","340万铜币",
    		                            "3400钻石","630万铜币","6300钻石",
    		                            "1500万铜币","15000钻石",
    		                         } ;
    
    /**
     * Product ids as the game passes them to order. An id's position here is the index into every
     * other price and code array, and each of those arrays holds 43 entries, so adding a product
     * means adding an entry at the same position in all of them.
     */
    public String[] PRO_ID_Str      = {   "COM_LOL_2_2",
    		                              "COM_LOL_4_2",
    		                              "COM_LOL_8_2",
    		                              "COM_LOL_12_2",
    		                              "COM_LOL_30_2",
                                          "COM_LOL_2_1",
                                          "COM_LOL_4_1",
                                          "COM_LOL_8_1",
                                          "COM_LOL_12_1",
                                          "COM_LOL_30_1",
                                          "COM_LOL_GIFT_EQUIP",
                                          "COM_LOL_GIFT_NEW",
                                          "COM_LOL_HERO_YI",
                                          "COM_LOL_GIFT_DIAMOND",
                                          "COM_LOL_GIFT_JS",
                                          "COM_LOL_GIFT_EQUIP_2",
                                          "COM_LOL_GIFT_EQUIP_3",
                                          "COM_LOL_GIFT_EQUIP_4",
                                          "COM_LOL_GIFT_EQUIP_5",
                                          "COM_LOL_RELIFE",
                                          "COM_LOL_VIP",
                                          "COM_LOL_ONE_COINE",
                                          "COM_LOL_CARD",
                                          "COM_LOL_GIFT_DAY",
                                          "COM_LOL_GIFT_WEEK",
                                          "COM_LOL_GIFT_ORANGEEQUIP1",
                                          "COM_LOL_GIFT_ORANGEEQUIP2",
                                          "COM_LOL_GIFT_ORANGEEQUIP3",
                                          "COM_LOL_GIFT_ORANGEEQUIP4",
                                          "COM_LOL_GIFT_ORANGEEQUIP5",
                                          "COM_LOL_GIFT_SMHCH",
                                          "COM_LOL_TALENT_LIMIT",
                                          "COM_LOL_GIFT_FUND",
                                          "COM_LOL_GIFT_JIANSHENGSKIN",
                                          "COM_LOL_GIFT_HERO",
                                           "COM_LOL_98_1",
                                           "COM_LOL_98_2",
                                           "COM_LOL_198_1",
                                           "COM_LOL_198_2",
                                           "COM_LOL_328_1",
                                           "COM_LOL_328_2",
                                           "COM_LOL_648_1",
                                           "COM_LOL_648_2",
                                   };
    
  
                                       
    /**
     * Prices in hundredths of a yuan: setPayment divides by 100, so 1000 at index 11 is reported
     * as 10.0 RMB. The HANDLER_RECHARGE case also passes this value to BLHelper.getPayWay to
     * choose a channel.
     */
    public int  []PAY_RMB         = {    200,400,800,1200,3000,200,400,
    		                             800,1200,3000,600,1000,1800,200,
    		                             2500,1200,1800,2400,2900,200,2900,
    		                             10,1000,500,3000,600,1200,1800,
    		                             2400,2900,100,800,2500,1500,2500,     
    		                             9800,9800,19800,19800,32800,32800,
    		                             64800,64800,
                                    }; 
    /**
     * Billing codes passed to GameInterface.doBilling in payInYidong. Index 11 gives "017".
     */
    public String[] PAY_CODE_MM   = {   "001","002","004",
                                        "006","007","008",
                                        "009","011","013",
                                        "014","016","017",
                                        "019","021","023",
                                        "024","025","026",
                                        "027","040","041",    
                                        "037",
                                        "029","030","031",
                                        "032","033","034",
                                        "035","036","038",    
                                        "039","042","043",
                                        "044","101","102",
                                        "103","104","105",
                                        "106","107","108",
                                    }; 
    
    /**
     * Codes passed to the Utils pay call in payInUnicom. Index 11 gives "012".
     */
    public String[] PAY_CODE_UNICOM      = {   "001","002","003",
                                               "004","005","006",
                                               "007","008","009",
                                               "010","011","012",
                                               "013","014","015",
                                               "016","017","018",
                                               "019","020","021",     
                                               "030",
                                               "022","023","024",
                                               "025","026","027",
                                               "028","029","031",
                                               "036","037","038",
                                               "039","101","102",
                                               "103","104","105",
                                               "106","107","108",
                                           };  
    
    /**
     * Tool aliases sent as "toolsAlias" in payInEgame. Index 11 gives "TOOL12".
     */
    public String[] PAY_CODE_SMS      = {   "TOOL1","TOOL2","TOOL3",
                                            "TOOL4","TOOL5","TOOL6",
                                            "TOOL7","TOOL8","TOOL9",
                                            "TOOL10","TOOL11","TOOL12",
                                            "TOOL13","TOOL14","TOOL15",
                                            "TOOL16","TOOL17","TOOL18",
                                            "TOOL19","TOOL20","TOOL21", 
                                            "TOOL30",
                                            "TOOL22","TOOL23","TOOL24",
                                            "TOOL25","TOOL26","TOOL27",
                                            "TOOL28","TOOL29","TOOL31",
    		                                "TOOL32","TOOL33","TOOL34",
    		                                "TOOL35","101","102",
                                            "103","104","105",
                                            "106","107","108",
                                       }; 
    
    
    public int[]  PAY_CODE_BENZHEN = {1,2,3,21,22,6,7,8,24,25,27,16,26,14,18,28,29,30,31,32,17,19,
    		                         33,34,35,36,37,38,39,40,41,42,43,44,45,101,102,103,104,105,106,107,108,23,9,10,20,4,5 };
    /**
     * 梦网渠道包名
     */
    public String[] CHANNEL = {
            "a10022",
            "a10095",
            "a10032",
            "a10054",
            "a10039",
            "a10084",
            "a10085",
            "a10086",
            "a10077",
            "a10037",
            "a10031",
            "a10055",
            "a10075",
            "a20066" ,
    };
    /**
     * 梦网渠道计费代码
     */
    public String[] MM_CHANNEL = {
            "2200196424",
            "2200163860",
            "2200018292",
            "2200127261",
            "2200126245",
            "2200131164",
            "2200131784",
            "2200127422",
            "2200123366",
            "2200145619",
            "2200112411",
            "2200109612",
            "2200126383",
            "2200157780" ,
    };


    // 当前渠道索引，同时作为当前渠道计费代码的索引
    public static int mChannelIndex = -1;
    
    /**
     * Selects exitGame's path: 1 exits directly through BLHelper, and any other value shows the
     * GameInterface exit confirmation first.
     */
    int payType = 0;
    
    /**
     * Index of the product being bought, or -1 when no purchase is pending. order ignores new
     * requests while this is set, and the SDK result callbacks set it back to -1 once a result
     * arrives.
     */
    private int mPayIndex = -1;
    
    /**
     * Cleared in onStop only when the app has left the foreground, so onResume restarts the ReYun
     * heartbeat only after a real trip to the background.
     */
    boolean isActive = true;
    
    
    Cocos2dxGLSurfaceView glView ;
    
    /**
     * Set to this in onCreate. It is used as the Context for the toasts in exitGame and payTrain.
     */
    private Context context ;
    
    public DiabloLOL() {
    }
    
    /**
     * Created on the main thread along with the activity, so its messages run there. BLHelper and
     * MatchVSHelper receive it in onCreate, and order and sendMessage post to it.
     */
    public Handler aHandler = new Handler(){
    	
    	public void handleMessage(Message message){
    		switch (message.what) {
			case HANDLER_SHOW_BACKPROMPT_DIALOG:
			{
				exitGame();	 
			}
				
			break;
			case HANDLER_COPY_CODE:
			{
			    // Puts BLHelper.copyString on the clipboard as plain text, then confirms with a
			    // toast.
			    ClipboardManager myClipboard = (ClipboardManager) getContext()
		                                            .getSystemService(CLIPBOARD_SERVICE);  
			    ClipData myData  = ClipData.newPlainText("text", BLHelper.copyString);  
			    myClipboard.setPrimaryClip(myData);
			    Toast.makeText(DiabloLOL.this, "拷贝成功！", Toast.LENGTH_SHORT).show();
			}
			
			break;
			case HANDLER_RECHARGE:
			{
				// IPAYTAYPE 1 forces the carrier path and 2 forces xiaomiPay. Any other value lets
				// BLHelper.getPayWay decide from the item's price, with the same meaning for 1 and
				// 2.
				Log.e("qq", "BLHelper.IPAYTAYPE=="+BLHelper.IPAYTAYPE);
				if(BLHelper.IPAYTAYPE == 1)
				{
				   payInDuanXin();
				}
				else if(BLHelper.IPAYTAYPE == 2)
				{
					xiaomiPay(mPayIndex);
				}
				else
				{
				    // For example, a pending index of 11 passes 1000 to getPayWay.
				    int type = BLHelper.getPayWay(PAY_RMB[mPayIndex]);
				    if(type == 1)
				    {
				    	payInDuanXin();
				    }
				    else  if(type == 2)
				    {
				    	xiaomiPay(mPayIndex);
				    }
				}
			}
			break;
			case HANDLER_CLOSEWEB:
			{
			    OGPub.Instance().closeLoad(); 
			}
			break;
			 //显示banner广告
            case HANDLER_SHOWBANNER:
                showBanner();
                break;
            //隐藏banner广告
            case HANDLER_HIDEBANNER:
                hideBanner();
                break;
            //显示插屏广告
            case HANDLER_SHOW_INTER_AD:
                // arg1 carries the index of the ad to show.
                showInterAd(message.arg1);
                break;
            case HANDLER_REYUN_EXIT:
                ReYun.exitSdk();
                break;
            case HANDLER_SHOWSHARE: {
                showShareDialog();
            }
                break;
            case HANDLER_SAVEPIC:
            	BLHelper.savePic();
                break;
            case HANDLER_MONTHCONTRA:
            	// arg1 carries the operation code that purchaseMonthlyContract appends to
            	// "month_order_".
            	purchaseMonthlyContract(message.arg1);
            	break;
            case HANDLER_HIDEWEBDATA:
            {
            	BLHelper.webout();
            }
			}
    		
    	}
    };
    
	/**
	 * Result listener for GameInterface.doBilling. It acts only when mPayIndex is a valid index:
	 * code 1 grants the item, code 2 is a failure, and any other code is a cancel, and each of
	 * these resets mPayIndex. The shield layer closes on every result, whether or not the index
	 * was valid.
	 */
	GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
	  @Override
	  public void onResult(int resultCode, String billingIndex, Object obj) {
	      String result = "";
	      if(mPayIndex >= 0 && mPayIndex < PRO_ID_Str.length)
	      {
		      switch (resultCode) {
			          case 1:
			        	  // A success whose payload reads "10" grants nothing, but it still ends
			        	  // the pending order.
			        	  if(!"10".equals(obj.toString()))
						   {
	  					    result = "购买道具：[" + PAY_NAME[mPayIndex] + "] 成功！";
						    BLHelper.purchaseComplete(PRO_ID_Str[mPayIndex],1);
						   }
					       mPayIndex = -1;
			              break;
			          case 2:
			              result = "购买道具：[" + PAY_NAME[mPayIndex] + "] 失败！";
					      mPayIndex = -1;
			              break;
			          default:
			              result = "购买道具：[" + PAY_NAME[mPayIndex] + "] 取消！";
					      mPayIndex = -1;
			              break;
	     	 }
	      }
		  BLHelper.closeShieldLayer(); 
	  }

	};
	
	/**
	 * Maps arg1 0 to a granted purchase through PRO_ID_Str[mPayIndex], so that case needs a
	 * pending index. Values 1 to 3 end the order without granting, and all four close the shield
	 * layer.
	 */
	public Handler payHandler =new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			Log.e("计费结果", "计费结果==" + msg.arg1);
			switch (msg.arg1) {

			case 0:
				BLHelper.purchaseComplete(PRO_ID_Str[mPayIndex],1);
				
				mPayIndex = -1;
				BLHelper.closeShieldLayer();
				
				break;
			case 1:
				mPayIndex = -1;
				BLHelper.closeShieldLayer();
				break;
			case 2:
				mPayIndex = -1;
				BLHelper.closeShieldLayer();
				break;
			case 3:
				mPayIndex = -1;
				BLHelper.closeShieldLayer();
				break;

			}

		}
	};  
    
    static {
        // Loads the native game library when the class first loads, before any native method such
        // as quitWeb can run.
        System.loadLibrary("cocos2dcpp");
    }

	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);    
        
        init();
       
		/*
		 * 蓝牙初始化
		 */
		Bluetooth.getInstance().init(this);



       // Gives aHandler to BLHelper before the analytics and ReYun SDKs start.
       BLHelper.init(aHandler,this);
       /**
         * 友盟初始化
         */
        MobClickCppHelper.init(this,"YOUR_UMENG_APPKEY",BLHelper.getUMChannel());
        /**
         * 热云SDK初始化
         */
        try
		{
        // Wrapped so that an exception during ReYun init is printed instead of aborting onCreate.
        ReYun.initWithKeyAndChannelId(this, "YOUR_REYUN_APPKEY", BLHelper.getEmChannel());
		}catch(Exception e)
		{
			e.printStackTrace();
		}

        //添加黑名单
        new AddBlackName(this);
        AddBlackName.Check();
       

        context = this;

       

        instance = this;


        // Must run before initSMS, which branches on iFromPay. Later, the values 0, 1 and 2 route
        // carrier payments to payInYidong, payInEgame and payInUnicom.
        iFromPay = getSimType();
        
        initSMS();

        MatchVSHelper.init(aHandler,this);

    }
	public int iFromPay = 0;
	/**
	 * Maps the numeric SIM operator code to a billing type. For example, "46001" parses to 46001
	 * and yields 2, and "46003" yields 1. The 46000 group, unlisted codes and an empty operator
	 * string all yield 0.
	 */
	private int getSimType(){
		int type = 0;
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String sOperator = tm.getSimOperator().trim();
		if (sOperator != null && !sOperator.equals("")) {
			int sCode = Integer.valueOf(sOperator);
			switch (sCode) {
			case 46000:
			case 46002:
			case 46007:
			case 46020:
				type = 0;
				break;
			case 46001:
			case 46006:
				type = 2;
				break;
			case 20404:
			case 46003:
			case 46005:
			case 46011:
				type = 1;
				break;

			}

		}
		return type;
	}
	
	private void showFiles(){
	}
	private void deleteFile() {
	}

	/**
	 * EgamePay and GameManager start only for type 1, and gameManager is assigned nowhere else in
	 * this class, so payInEgame depends on this branch having run. GameInterface is initialised
	 * for every type.
	 */
	private void initSMS(){
		if(iFromPay == 1){
			EgamePay.init(this);
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
			// Saves the "IC" flag to the default preferences with commit, which writes
			// synchronously before the GameManager init starts.
			sp.edit().putBoolean("IC", true).commit();
			gameManager = GameManager.getInstantce();
			gameManager.init(this, new SDKInitCallback() {
				@Override
				public void InitSucceed() {
					Log.e("qq", "电信初始化成功");
				}

				@Override
				public void InitFailed(int arg0) {
					Log.e("qq", "电信初始化失败");
				}
			});
		}
	
		GameInterface.initializeApp(this ,null,null);
	}
	/**
	 * 显示banner广告
	 */
	private void showBanner() {
	}
	/**
	 * 隐藏banner广告
	 */
	private void hideBanner() {
	}
	
	/**
	 * 显示插屏广告
	 */
	private void showInterAd(int index) {
	}

	/*
	 * 解析Parchase配置文件
	 */
	private void parserPurchaseXml() throws 
		XmlPullParserException, IOException {
	}

	/**
	 * Linear search that returns the key of the first item whose id matches, or null when none
	 * matches.
	 */
	public String getParchaseKeyById(String id){
		for(int i=0; i<purchaseItems.size(); i++){
			PurchaseItemData item = purchaseItems.get(i);
			if(item.getPurchaseId().equals(id)){
				return item.getPurchaseKey();
			}
		}
		return null;
	}
	/**
	 * The reverse lookup of getParchaseKeyById: the first item whose key matches gives its id, and
	 * no match gives null.
	 */
	public String getParchaseIdByKey(String key){

		for(int i=0; i<purchaseItems.size(); i++){
			
			PurchaseItemData item = purchaseItems.get(i);
			
			if(item.getPurchaseKey().equals(key)){
				return item.getPurchaseId();
			}
		}
		return null;
	}
	
	/**
	 * Prints each key and id pair, and prints a notice instead when the list is empty.
	 */
	public void parchaseMsgDebug(){
		for(int i=0; i<purchaseItems.size(); i++){
			PurchaseItemData item = purchaseItems.get(i);
			System.out.println("####"+item.getPurchaseKey()+"###"+item.getPurchaseId()+"###");
		}
		if(purchaseItems.size() == 0){
			System.out.println("####计费点信息为空#####");
		}
	}
	/**
	 * Entry point for a purchase from the game. The call is ignored while another order is
	 * pending. An unknown id leaves mPayIndex at -1 and returns. A match posts HANDLER_RECHARGE 50
	 * ms later, so channel selection runs on aHandler's thread. For example, "COM_LOL_GIFT_NEW"
	 * sets mPayIndex to 11.
	 */
	public void order(String id){

		if(mPayIndex != -1){
		   return ;
		}
		System.out.println("order id:"+id);
		for(int i = 0;i < PRO_ID_Str.length;i++)
		{
			if (id.equals(PRO_ID_Str[i])) 
			{
				mPayIndex = i;
			}
		}
		if(mPayIndex == -1){
			System.out.println("没有找到计费点");
			
			return ;
		}
		else{
			Message msg = new Message();
			msg.what = HANDLER_RECHARGE;
			aHandler.sendMessageDelayed(msg,50);
		}
	}
	
	@Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

        // DiabloLOL should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        glView = glSurfaceView;
        
        return glSurfaceView;
    }
    


	@Override
	public void onResume()
	{
		super.onResume();
		MobClickCppHelper.onResume(this);
		if(isActive == false){
			ReYun.startHeartBeat(this);
			isActive = true;
        }
		// Switches back to continuous rendering, which onPause changes to render-on-request while
		// the activity is paused.
		DiabloLOL.this.mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobClickCppHelper.onPause(this);
		DiabloLOL.this.mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}
    @Override
    protected void onStop() {
        super.onStop();
        // A stop while the app is still in the foreground, per ReYun, leaves isActive set, so the
        // next onResume does not restart the heartbeat.
        if(!ReYun.isAppOnForeground()) {
            isActive = false;
        }
    }
    
    private void exitGame(){
    	
    	// payType 1 skips the confirmation. Otherwise BLHelper.exitGame runs only after the user
    	// confirms in the GameInterface dialog, and a cancel just shows a toast.
    	if(payType == 1){
    	    BLHelper.exitGame();
    	}
    	else {
          GameInterface.exit(this, new GameInterface.GameExitCallback() {
		   @Override
		     public void onConfirmExit() {	   		      
			    BLHelper.exitGame();
			 }
		
		  @Override
		    public void onCancelExit() {
			       Toast.makeText(context, "取消退出", Toast.LENGTH_SHORT).show();
			}
           });
    	}
    }

	/**
	 * Reports the pending purchase to ReYun. iFromPay picks the payment label, and the price is
	 * converted to yuan: index 11 with iFromPay 0 sends "yidong", 10.0 and "新手礼包". It reads
	 * PAY_RMB and PAY_NAME at mPayIndex, so callers must run it before they reset the index. An
	 * iFromPay outside 0 to 2 leaves the label null.
	 */
	private void setPayment() {
		String paymentType = null;
		switch (iFromPay) {
		case 2:
			paymentType = "liantong";
			break;
		case 0:
			paymentType = "yidong";
			break;
		case 1:
			paymentType = "dianxin";
			break;
		}
		ReYun.setPayment("unkown", paymentType, "RMB", PAY_RMB[mPayIndex] / 100f, 0, PAY_NAME[mPayIndex], 0, 0);
			
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bBack = true;
		switch (keyCode) {
		// Back is always consumed, because bBack stays true. With a web view open, the view named
		// "campaign_question" gets the key through the GL surface, and any other web view stops
		// loading and closes. With no web view the key does nothing.
		case KeyEvent.KEYCODE_BACK:
			if(instance.mWebView != null)
			{
				if(instance.mWebView.mName.equals("campaign_question"))
				{
					instance.mGLSurfaceView.onKeyDown(keyCode, event);
				}
				else
				{
					OGPub.Instance().stopLoad();
					instance.mWebView.quitwebview();
				}

			}
			break;
		default:
			bBack = super.onKeyDown(keyCode, event);
			break;
		}
		return bBack;
	}

	/**
	 * Pays through HyWxWapPay with the xmPAY_NAME code, using the current time in milliseconds as
	 * the order id and a fixed amount of "1". The success callback reads mPayIndex rather than
	 * index, so the two must be equal, as they are when aHandler calls this. Success reports the
	 * sale, grants the item with source 2 and clears the pending index. An error shows its message
	 * and code in a toast and clears the index.
	 */
	public void xiaomiPay(int index){

	    Log.e("调用支付开始", "" + xmPAY_NAME[index]);
		
		RepeatPurchase pur = new RepeatPurchase();
        pur.setCpOrderId("" + System.currentTimeMillis());
        pur.setChargeCode("" + xmPAY_NAME[index]);
        pur.setAmout("1");
        HyWxWapPay.getInstance().pay(this, pur, new PayResultCallback() {
            @Override
            public void onSuccess(String js) {  
                setPayment();
            	BLHelper.purchaseComplete(PRO_ID_Str[mPayIndex],2);
            	BLHelper.closeShieldLayer();
            	mPayIndex = -1;
            }
            @Override
            public void onError(int code, String errStr) {
                Toast.makeText(DiabloLOL.this, errStr + code, Toast.LENGTH_SHORT).show();
                mPayIndex = -1;
            }
            
        });
	}
	
	private void buyWithoutPay() {
		setPayment();
		BLHelper.purchaseComplete(PRO_ID_Str[mPayIndex],1);
		BLHelper.closeShieldLayer();
	}

	/**
	 * Carrier payment dispatcher. It continues only if the digit of iFromPay appears in
	 * RECHARGE_CHANNELS. With "rc_210", each of 0, 1 and 2 passes: iFromPay 2 finds "2" at
	 * position 3 and goes to payInUnicom.
	 */
	private void payInDuanXin(){
	
		

		if(RECHARGE_CHANNELS.indexOf(String.valueOf(iFromPay)) != -1){
			showFiles();
			if(iFromPay == 2){
				payInUnicom();
			}
			else if(iFromPay == 0){
				payInYidong();
			}
			else if (iFromPay == 1) {
				payInEgame();
			}
		}
		else{
			return;
		}
		
	}
	
    /**
     * Unicom result 1 reports the sale and grants the item, and results 2 and 3 close the shield
     * layer. Any other result only clears the pending index, and every result resets mPayIndex.
     */
    private void payInUnicom() {
        Utils.getInstances().pay(this, PAY_CODE_UNICOM[mPayIndex], new Utils.UnipayPayResultListener(){

            public void PayResult(String paramString, int PAY_SUCCESS, int paramInt2, String paramString2){
                switch(PAY_SUCCESS){
                    case 1:
                    	setPayment();
                    	BLHelper.purchaseComplete(PRO_ID_Str[mPayIndex],1);
                    	BLHelper.closeShieldLayer();
                    	mPayIndex = -1;
        				Log.e("qq", "Unicom支付成功");   
                        break;
                    case 2:	
                    	BLHelper.closeShieldLayer(); 
        				mPayIndex = -1;
        				Log.e("qq", "Unicom支付Fail");   
                        break;
                    case 3:
                    	BLHelper.closeShieldLayer(); 
        				mPayIndex = -1;
        				Log.e("qq", "Unicom支付cancel");   
                    	break;
                    default:
        				mPayIndex = -1;
        				Log.e("qq", "Unicom支付Default");   
                    	break;

                }
               
            }
        });

    }
    private void payInYidong(){
    	
		if(sCMCC_OPEN == 0){
			BLHelper.showShieldLayer("正在处理,请稍后.....");
		}
	    
        // Type 2 and the null argument go to doBilling as given, and the result arrives at
        // payCallback.
        GameInterface.doBilling(this, 2, PAY_CODE_MM[mPayIndex], null, payCallback);
        
    }

    /**
     * Requires the gameManager created in initSMS. iOpen is read once from BLHelper.getOpenCTCC
     * and then cached: a value of 1 sets PaySdkUIForCP to 1, and any other value sets it to 0.
     * Success reports and grants the item, failure and cancel close the shield layer, and all
     * three clear mPayIndex.
     */
    public void payInEgame() {
        HashMap<String, String> payParams = new HashMap<String, String>();  
        payParams.put("toolsAlias", PAY_CODE_SMS[mPayIndex]);
        if(iOpen == -1)
        {
        	iOpen = BLHelper.getOpenCTCC( "ctcc",this,true);
        }
        if(iOpen == 1)
        {
        	 gameManager.gameConfig.PaySdkUIForCP = 1;
        }
        else
        {
        	gameManager.gameConfig.PaySdkUIForCP = 0;
        }
        gameManager.EGamePay(payParams, new EgamePayListener() {
        	
        	@Override
        	public void paySuccess(Map<String, String> params) {
				setPayment();
            	BLHelper.purchaseComplete(PRO_ID_Str[mPayIndex],1);
            	BLHelper.closeShieldLayer();
        		Log.e("qq", "Egame支付成功");
            	mPayIndex = -1;
        	}
        	
        	@Override
        	public void payFailed(Map<String, String> params, int errorInt) {
        		BLHelper.closeShieldLayer();
        		Log.e("qq", "Egame支付Fail=="+errorInt);
            	mPayIndex = -1;
        	}
        	
        	@Override
        	public void payCancel(Map<String, String> params) {
        		BLHelper.closeShieldLayer();
				Log.e("qq", "Egame支付Cancel");
            	mPayIndex = -1;
        	}
        });
       }

    /**
     * -1 means the value has not been read yet. payInEgame fills it on first use.
     */
    private int iOpen = -1;
    /**
     * Dialog设置
     */
    public void showShareDialog(){
    }
    /**
     * Appends the current time in milliseconds to the given type. A null type yields the bare
     * timestamp.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
	
	/**
	 * Queues the message on aHandler so that it runs on the main thread.
	 */
	public void sendMessage(Message msg){
		aHandler.sendMessage(msg);
	}

	/**
	 * A file chooser result goes to the open web view's pending callback. A cancelled or empty
	 * result passes null, and the callback is then cleared so it fires only once. Separately, a
	 * RESULT_SELECTED_DRIVICE result opens the Bluetooth client.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	   {
	       if(requestCode == WEBFILECHOOSER_RESULTCODE && instance.mWebView != null)
	       {
	           if(instance.mWebView.mUploadMessage == null)
	           {
	               return ;
	           }
	           Uri localUri = null;
	           if((intent == null) || (resultCode != RESULT_OK))
	               localUri = null;
	           else
	               localUri = intent.getData();
	           instance.mWebView.mUploadMessage.onReceiveValue(localUri);
	           instance.mWebView.mUploadMessage = null;
	       }
	       super.onActivityResult(requestCode, resultCode, intent);
	       if(resultCode == RequestResult.RESULT_SELECTED_DRIVICE)
	       {
	           Bluetooth.getInstance().openClient();
	       }
	   }

	@Override
	protected void onDestroy() {
		// Releases Bluetooth and MatchVS before the activity's own teardown runs.
		Bluetooth.getInstance().close();
		MatchVSHelper.destory();
		super.onDestroy();
	}


    public void payThird(String strorderNum){
}

    /**
     * Clears the pending order so that order accepts the next purchase.
     */
    public void resetPayIndex(){
    	mPayIndex = -1;
    }

    /**
     * Sends a custom Unicom command such as {"command":"month_order_3"} for opCode 3. A response
     * "result" of "1" reports the contract as bought and "3" as not bought, while "2" and other
     * values are left alone. A response that is not valid JSON is only printed.
     */
    public void purchaseMonthlyContract(int opCode) {
        JSONObject command = new JSONObject();
        try {
            command.put("command", "month_order_" + opCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(LOG_TAG, "purchaseMonthlyContract>>>command is " + command.toString());
        Utils.getInstances().customCommand(this, command.toString(), new Utils.UnipayCommandResultListener() {
            @Override
            public void CommandResult(String arg0) {
                Log.d(LOG_TAG, "purchaseMonthlyContract>>>respond is " + arg0);
                String result;
                String code;
                JSONObject resultObject;
                try {
                    resultObject = new JSONObject(arg0);
                    result = resultObject.optString("result");
                    code = resultObject.optString("resultCode");

                    if ("1".equals(result)) {
                        BLHelper.onMonthlyContractPurchased(true);
                    }
                    else if ("2".equals(result)) {
                        // 不做处理
                    }
                    else if ("3".equals(result)) {
                        BLHelper.onMonthlyContractPurchased(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    public void payTrain(String strStatus) {
	
    	// "0" continues carrier billing through payInDuanXin. The four listed error codes show a
    	// toast, and any other status is ignored.
    	if(strStatus.equals("0") )
    	 payInDuanXin();
    	else if(strStatus.equals("138000") )
    		Toast.makeText(context, "客户端参数问题", Toast.LENGTH_LONG).show(); 
    	else if(strStatus.equals("138100"))
    		Toast.makeText(context, "客户端参数类型问题", Toast.LENGTH_LONG).show(); 
    	else if(strStatus.equals("138101"))
    		Toast.makeText(context, " 客户端参数有空值", Toast.LENGTH_LONG).show(); 
    	else if(strStatus.equals("200000"))
    		Toast.makeText(context, "服务器问题", Toast.LENGTH_LONG).show(); 
    }    

    void initBenZhen(){
    	
    }
	/**
	 * Looks up BLHelper.getEmChannel in CHANNEL and stores the match in mChannelIndex, which also
	 * indexes MM_CHANNEL: "a10032" gives 2 and therefore "2200018292". The index is reset to -1
	 * first, so a miss leaves -1 and returns false.
	 */
	public Boolean getMMChannel(){
		mChannelIndex = -1;
		String mChannel = BLHelper.getEmChannel();
		for(int i = 0;i < CHANNEL.length;i++)
		{
			if (mChannel.equals(CHANNEL[i])) 
			{
				mChannelIndex = i;
			}
		}
		if(mChannelIndex == -1){
			System.out.println("没有找到MM渠道");
			return false;
		}
		return true;
	}

	/**
	 * Implemented in the native library loaded by the static block.
	 */
	private native void quitWeb();

}
