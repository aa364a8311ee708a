/*
 * Lets the user view and edit five saved common places, each drawn as a row with a name, an
 * address line and an icon. onCreate loads every stored CommonPlace and paints it into the row
 * given by its pos value. Tapping a row, or the icon of an unset row, opens
 * MyNormalStationSettingActivity for that position, and the chosen name and address come back
 * through onActivityResult. Tapping a set row's icon resets the row to its default label and
 * deletes the stored place for that position. selectedPosition carries the row index from launch
 * to result, so a result always lands on the row opened last.
 */
package com.android.suzhoumap.ui.menu.normalstation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.storage.model.CommonPlace;
import com.android.suzhoumap.logic.storage.place.CommonPlaceDao;
import com.android.suzhoumap.ui.basic.BasicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The back button, all five row containers and all five row icons share this single listener, and
 * onClick tells them apart by view id.
 */
public class MyNormalStationActivity extends BasicActivity implements
        View.OnClickListener {
	/**
	 * 请求码
	 */
	private final int requestCode=1;
   
    /**
     * 页面
     */
    private LinearLayout titleBar;

    /**
     * 标题
     */
    private TextView titleText;

    /**
     * 返回按钮
     */
    private Button backButton;
    
    /**
     * 常驻站点 第一个
     */
    private TextView station0Name;
    /**
     * The address text doubles as the row's state. When it equals R.string.default_address the row
     * counts as unset, both in onClick and in openStationSetting.
     */
    private TextView station0Status;
    private RelativeLayout station0Container;
    /**
     * Row icon that opens the setting screen while the row is unset and clears the row once it is
     * set. bindStation swaps its drawable between the edit and normal images.
     */
    private ImageView station0Icon;
    /**
     * 常驻站点 第二个
     */
    private TextView station1Name;
    private TextView station1Status;
    private RelativeLayout station1Container;
    private ImageView station1Icon;
    
    /**
     * 常驻站点 第三个
     */
    private TextView station2Name;
    /**
     * station2Name and station2Status belong to the third row. Its container and images are held
     * in station3Container, station3Background and station3Badge (views rl_station2, iv_station2
     * and iv_station2_icon). From here on, each row's container and image fields carry an index
     * one above its text fields.
     */
    private TextView station2Status;
    private RelativeLayout station3Container;
    /**
     * Rows three to five also have a background image. bindStation switches it between
     * my_normal_station_default1 when the row is set and my_normal_station_default when it is
     * reset.
     */
    private ImageView station3Background;
    private ImageView station3Badge;
    
    /**
     * 常驻站点 第四个
     */
    private TextView station3Name;
    /**
     * Fourth row's text fields; its container and images are the station4 fields below.
     */
    private TextView station3Status;
    private RelativeLayout station4Container;
    private ImageView station4Background;
    private ImageView station4Badge;
    
    /**
     * 常驻站点 第五个
     */
    private TextView station4Name;
    /**
     * Fifth row's text fields; its container and images are the station5 fields below.
     */
    private TextView station4Status;
    private RelativeLayout station5Container;
    private ImageView station5Background;
    private ImageView station5Badge;
    
    
    /**
	 * 记录当前操作的站点
	 */
	private int selectedPosition=0;
	
    /**
     * 站点数组
     */
    private List stations=new ArrayList<CommonPlace>();
    
    /**
     * 是否已经设置了
     */
    private boolean hasStation=false;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        // requestWindowFeature must run before any content is added, which is why it comes ahead
        // of super.onCreate and setContentView.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        super.onCreate( savedInstanceState );
        setContentView( R.layout.my_normal_station );

        titleBar = (LinearLayout) findViewById( R.id.title );
        titleText = (TextView) findViewById( R.id.title_text );
        // The title is set from chan_jing.
        titleText.setText( getString( R.string.chan_jing ) );

        backButton = (Button) findViewById( R.id.title_back );

        station0Container = (RelativeLayout) findViewById(R.id.rl_station0);
        station0Name=(TextView) findViewById(R.id.tv_station0_name);
        station0Status=(TextView) findViewById(R.id.tv_station0_status);
        station0Icon=(ImageView) findViewById(R.id.iv_station0_icon);
        
        station1Container = (RelativeLayout) findViewById(R.id.rl_station1);
        station1Name=(TextView) findViewById(R.id.tv_station1_name);
        station1Status=(TextView) findViewById(R.id.tv_station1_status);
        station1Icon=(ImageView) findViewById(R.id.iv_station1_icon);
        
        station3Container = (RelativeLayout) findViewById(R.id.rl_station2);
        station3Background=(ImageView) findViewById(R.id.iv_station2);
        station2Name=(TextView) findViewById(R.id.tv_station2_name);
        station2Status=(TextView) findViewById(R.id.tv_station2_status);
        station3Badge=(ImageView) findViewById(R.id.iv_station2_icon);
        
        station4Container = (RelativeLayout) findViewById(R.id.rl_station3);
        station4Background=(ImageView) findViewById(R.id.iv_station3);
        station3Name=(TextView) findViewById(R.id.tv_station3_name);
        station3Status=(TextView) findViewById(R.id.tv_station3_status);
        station4Badge=(ImageView) findViewById(R.id.iv_station3_icon);
        
        station5Container = (RelativeLayout) findViewById(R.id.rl_station4);
        station5Background=(ImageView) findViewById(R.id.iv_station4);
        station4Name=(TextView) findViewById(R.id.tv_station4_name);
        station4Status=(TextView) findViewById(R.id.tv_station4_status);
        station5Badge=(ImageView) findViewById(R.id.iv_station4_icon);
        
        // Every listener is attached before the stored places are painted in, and all eleven views
        // point to the same onClick.
        backButton.setOnClickListener( this );
        station0Container.setOnClickListener(this);
        station1Container.setOnClickListener(this);
        station3Container.setOnClickListener(this);
        station4Container.setOnClickListener(this);
        station5Container.setOnClickListener(this);
        station0Icon.setOnClickListener(this);
        station1Icon.setOnClickListener(this);
        station3Badge.setOnClickListener(this);
        station4Badge.setOnClickListener(this);
        station5Badge.setOnClickListener(this);
        //遍历数据库，显示数据
      	stations= CommonPlaceDao.getInstance().getAllCommonPlaces();
      	// Each stored record is painted with flag 1, the set state, into the row its pos names. If
      	// two records share a pos, the later one in list order wins. Rows with no record keep
      	// whatever the layout shows.
      	for(int i=0;i<stations.size();i++)
      	{
      		// pos is stored as text and parsed as the row index. A non-numeric pos makes
      		// Integer.parseInt throw NumberFormatException, which ends onCreate. A number outside
      		// 0 to 4 reaches bindStation's default branch and is skipped.
      		String pos=((CommonPlace)stations.get(i)).getPos();
          	bindStation(((CommonPlace)stations.get(i)).getName(), 
          			((CommonPlace)stations.get(i)).getAddress(), 
          			Integer.parseInt(pos),1);
      	}
      	//判断是否已有添加
      	//第一个
      	updateModifyFlag(station0Name);
      	//第二个
      	updateModifyFlag(station1Name);
      	//第三个
      	updateModifyFlag(station2Name);
      	//第四个
      	updateModifyFlag(station3Name);
      	//第五个
      	updateModifyFlag(station4Name);
    }
    /**
     * 判断该控件是否已被设置
     * @param textView
     */
    private void updateModifyFlag(TextView textView)
    {
    	// An empty name sets hasStation to false, and any other text sets it to true. Each call
    	// overwrites the flag, so after the five calls in onCreate it reflects only station4Name.
    	// openStationSetting recomputes it from the address text before it is sent anywhere.
    	if(!textView.getText().toString().equals(""))
    	{
    		hasStation=true;
    	}else
    	{
    		hasStation=false;
    	}
    }
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    { 

      // Results arrive here after the setting screen that openStationSetting started has finished.
      super.onActivityResult(requestCode, resultCode, data); 
    
      // Only request code 1 is handled, the value of the requestCode field used when launching.
      // Other codes are ignored.
      switch(requestCode)
      {
          case 1:
           // data is read only on RESULT_OK. A cancelled screen leaves the row as it was.
           if(resultCode== RESULT_OK)
           {
              // The name and address come back under the extras locName and locAddress.
              String locationName = data.getStringExtra("locName");
              String addressName =data.getStringExtra("locAddress");
              // The result goes to the row stored in selectedPosition, with flag 1 so it is
              // painted as set. For flag 1, bindStation only updates the views and calls no
              // CommonPlaceDao method.
              bindStation(locationName, addressName, selectedPosition,1);
           }
           break;
      }
    } 
    
    /**
     * 设置预设数据
     * @param stationname 站点名字
     * @param address 站点地址
     * @param selectedPosition 当前选择的item
     * @param moduleFlag 0:表示删除 ；1：表示修改
     */
    @SuppressLint("ResourceAsColor") private void bindStation( String stationname, String address ,
    		int selectedPosition,int moduleFlag)
    {
       
    	// The row index 0 to 4 picks the row, and any other index leaves every view untouched. The
    	// texts are always set. Flag 1 then paints a green name and the edit icon. Flag 0 deletes
    	// the stored place and paints a gray name and the normal icon. Any other flag changes only
    	// the texts. Example: bindStation("Home", "Street", 2, 1) fills station2Name and
    	// station2Status, turns the name theme_green, and gives station3Badge the edit drawable
    	// and station3Background default1.
    	switch (selectedPosition) {
		case 0:
			setTexts(station0Name, station0Status, stationname, address);
			if(moduleFlag==1)
			{
				station0Name.setTextColor(getResources().getColor(R.color.theme_green));
				station0Icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_normal_station_default_edit));
			}else if(moduleFlag==0)
			{
				//删除数据库中的数据
				CommonPlaceDao.getInstance().deleteByPos("0");
				// The stored record is deleted before the row is repainted. The key "0" to "4"
				// matches the pos text that onCreate parses back into the row index.
				station0Name.setTextColor(getResources().getColor(R.color.text_gray_description));
				station0Icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_normal_station_default_icon_normal));
			}
			
			break;
        case 1:
        	setTexts(station1Name, station1Status, stationname, address);
        	if(moduleFlag==1)
			{
				station1Name.setTextColor(getResources().getColor(R.color.theme_green));
				station1Icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_normal_station_default_edit));
			}else if(moduleFlag==0)
			{
				//删除数据库中的数据
				CommonPlaceDao.getInstance().deleteByPos("1");
				station1Name.setTextColor(getResources().getColor(R.color.text_gray_description));
				station1Icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_normal_station_default_icon_normal));
			}
			break;
        case 2:
			setTexts(station2Name, station2Status, stationname, address);
			if(moduleFlag==1)
			{
				// Rows three to five also swap their background image, unlike rows one and two.
				station2Name.setTextColor(getResources().getColor(R.color.theme_green));
				station3Badge.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_normal_station_default_edit));
				station3Background.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_normal_station_default1));
			}else if(moduleFlag==0)
			{
				//删除数据库中的数据
				CommonPlaceDao.getInstance().deleteByPos("2");
				station2Name.setTextColor(getResources().getColor(R.color.text_gray_description));
				station3Badge.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_normal_station_default_icon_normal));
				station3Background.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_normal_station_default));
			}
			break;
        case 3:
			setTexts(station3Name, station3Status, stationname, address);
			if(moduleFlag==1)
			{
				station3Name.setTextColor(getResources().getColor(R.color.theme_green));
				station4Badge.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_normal_station_default_edit));
				station4Background.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_normal_station_default1));
			}else if(moduleFlag==0)
			{
				//删除数据库中的数据
				CommonPlaceDao.getInstance().deleteByPos("3");
				station3Name.setTextColor(getResources().getColor(R.color.text_gray_description));
				station4Badge.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_normal_station_default_icon_normal));
				station4Background.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_normal_station_default));
			}
			break;
        case 4:
			setTexts(station4Name, station4Status, stationname, address);
			if(moduleFlag==1)
			{
				station4Name.setTextColor(getResources().getColor(R.color.theme_green));
				station5Badge.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_normal_station_default_edit));
				station5Background.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_normal_station_default1));
			}else if(moduleFlag==0)
			{
				//删除数据库中的数据
				CommonPlaceDao.getInstance().deleteByPos("4");
				station4Name.setTextColor(getResources().getColor(R.color.text_gray_description));
				station5Badge.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_normal_station_default_icon_normal));
				station5Background.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_normal_station_default));
			}
			break;
		default:
			break;
		}
    	
    }

    /**
     * 设置标题与地址
     * 
     * @param nameText
     *            文本View
     * @param addressText
     *            地址View
     * @param name
     *            名字
     * @param address
     *            地址
     */
    private static void setTexts( TextView nameText, TextView addressText,
            String name, String address )
    {
        // Both texts are set together, so a row's name and address never come from different
        // calls.
        nameText.setText( name );
        addressText.setText( address );
    }

    @Override
    public void onClick( View view )
    {
        // A row container always opens the setting screen for its index. A row icon either does
        // the same or clears the row, depending on the address text.
        switch ( view.getId() )
        {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.rl_station0:
            	openStationSetting(0);
            	break;
            // If the address still equals default_address the row is unset, so the icon opens the
            // setting screen like the row does. Otherwise the row is reset to the pos_hospital
            // label with flag 0, which deletes the place stored at position 0.
            case R.id.iv_station0_icon:
            	//重置该控件，表示删除操作
            	if(station0Status.getText().toString().equals(getResources().getString(R.string.default_address)))
            	{
            		openStationSetting(0);
            	}else
            	{
            		// Each row resets to its own default label: row 0 to pos_hospital, row 1 to
            		// pos_company, and rows 2 to 4 to pos_home.
            		bindStation(getResources().getString(R.string.pos_hospital), getResources().getString(R.string.default_address),
            				0,0);
            	}
            	break;
            case R.id.rl_station1:
            	openStationSetting(1);
            	break;
            // Same toggle for row 1, which resets to the pos_company label and deletes position 1.
            case R.id.iv_station1_icon:
            	//重置该控件，表示删除操作
            	if(station1Status.getText().toString().equals(getResources().getString(R.string.default_address)))
            	{
            		openStationSetting(1);
            	}else
            	{
            		bindStation(getResources().getString(R.string.pos_company), getResources().getString(R.string.default_address),
            				1,0);
            	}
            	break;
            case R.id.rl_station2:
            	openStationSetting(2);
            	break;
            // Same toggle for row 2, which resets to pos_home and deletes position 2.
            case R.id.iv_station2_icon:
            	//重置该控件，表示删除操作
            	if(station2Status.getText().toString().equals(getResources().getString(R.string.default_address)))
            	{
            		openStationSetting(2);
            	}else
            	{
            		bindStation(getResources().getString(R.string.pos_home), getResources().getString(R.string.default_address),2,0);
            	}
            	break;
            case R.id.rl_station3:
            	openStationSetting(3);
            	break;
            // Same toggle for row 3, which resets to pos_home and deletes position 3.
            case R.id.iv_station3_icon:
            	//重置该控件，表示删除操作
            	if(station3Status.getText().toString().equals(getResources().getString(R.string.default_address)))
            	{
            		openStationSetting(3);
            	}else
            	{
            		bindStation(getResources().getString(R.string.pos_home), getResources().getString(R.string.default_address),
            				3,0);
            	}
            	break;
            case R.id.rl_station4:
            	openStationSetting(4);
            	break;
            // Same toggle for row 4, which resets to pos_home and deletes position 4.
            case R.id.iv_station4_icon:
            	//重置该控件，表示删除操作
            	if(station4Status.getText().toString().equals(getResources().getString(R.string.default_address)))
            	{
            		openStationSetting(4);
            	}else
            	{
            		bindStation(getResources().getString(R.string.pos_home), getResources().getString(R.string.default_address),
            				4,0);
            	}
            	break;
            default:
                break;
        };
    }
    
    private void openStationSetting(int pos)
    {
    	// The index is remembered so onActivityResult can tell which row the returning result
    	// belongs to.
    	selectedPosition=pos;
    	// The array order matches the row index, so pos must be 0 to 4 or the lookup throws
    	// ArrayIndexOutOfBoundsException. Example: row 3 showing an address other than
    	// default_address gives hasStation true, and the screen is opened with isModify true.
    	TextView[] statuses={station0Status,station1Status,station2Status,station3Status,station4Status};
    	hasStation=!statuses[pos].getText().toString().equals(getResources().getString(R.string.default_address));
   	 Intent i = new Intent(); 
        i.setClass(this, MyNormalStationSettingActivity.class); 
        i.putExtra("pos", pos);
        // The setting screen receives the row index as pos and whether the row is already set as
        // isModify.
        i.putExtra("isModify", hasStation);
        
        // The launch uses the requestCode field, whose value 1 is the only case onActivityResult
        // handles.
        startActivityForResult(i, requestCode); 

    }
    
    /**
     * No setup needed here; onCreate does all the wiring and loading.
     */
    @Override
    protected final void initLogic()
    {
    }
    
    /**
     * No cleanup beyond the base class; this activity holds no resources of its own to release.
     */
    @Override 
    protected void onDestroy(){ 
    
	super.onDestroy();
    }
}
