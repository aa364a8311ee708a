/*
 * Shows one vehicle's violation totals and list, plus a zoomable picture view for a single
 * violation image. onCreate reads the record from the peccancy extra and shows its stored totals.
 * It then either fills the list from the ImageDiskCache entry under carNo plus vin, or asks
 * ViolationLogic to query. Results come back through onHandlerMessage, which caches, persists and
 * displays them unless the user has left. The adapter calls save when an item's image is ready,
 * which swaps the list for the picture layout; back and the save button then act on that picture.
 */
package com.android.suzhoumap.ui.peccancy;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.violation.model.ViolationInfo;
import com.android.suzhoumap.logic.violation.ViolationLogic;
import com.android.suzhoumap.logic.storage.peccancy.PeccancyDao;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.peccancy.cache.ImageDiskCache;
import com.android.suzhoumap.ui.peccancy.dragimageview.DragImageView;
import com.android.suzhoumap.ui.peccancy.violation.ImageSaveCallback;
import com.android.suzhoumap.ui.peccancy.violation.ImageSaveTask;
import com.android.suzhoumap.ui.peccancy.violation.ViolationItemAdapter;

public class NewPeccancyDetailActivity extends BasicActivity implements
		OnClickListener, ImageSaveCallback {

	private Button backButton;
	private String imagePath;
	private Bitmap imageBitmap;
	private ViolationLogic peccancyFetcher;
	/**
	 * Set when the user leaves through either back path, so results arriving afterwards are not
	 * applied to the screen or stored.
	 */
	private boolean finishing = false;
	private ImageDiskCache peccancyCache;

	private TextView plateText;
	private TextView pointsLabel;
	private TextView amountLabel;
	private TextView countLabel;
	private ViolationItemAdapter peccancyAdapter;
	private ProgressBar loadingBar;
	private TextView retryText;
	private RelativeLayout loadingLayout;

	private RelativeLayout listLayout;
	private RelativeLayout detailLayout;
	private ListView peccancyList;
	private Button saveButton;

	private Animation showListAnim;
	private Animation hideDetailAnim;
	private Animation showDetailAnim;
	private Animation hideListAnim;

	/**
	 * Record from the intent; its carNo and vin form the cache key and the query arguments.
	 */
	private ViolationInfo currentRecord;
	private ViolationInfo downloadedRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_peccancy_details);
		peccancyCache = ImageDiskCache.getInstance(this);

		backButton = (Button) findViewById(R.id.title_back_bt);
		((TextView) findViewById(R.id.title_text))
				.setText(R.string.peccancy2_1);
		findViewById(R.id.right_layout).setVisibility(View.GONE);

		loadingLayout = (RelativeLayout) findViewById(R.id.tip_frame_notify);
		loadingBar = (ProgressBar) findViewById(R.id.progress_bar);
		retryText = (TextView) findViewById(R.id.loading_text_tip);

		countLabel = (TextView) findViewById(R.id.violation_count);
		amountLabel = (TextView) findViewById(R.id.violation_points);
		pointsLabel = (TextView) findViewById(R.id.violation_amount);
		peccancyList = (ListView) findViewById(R.id.peccancy_list);

		plateText = (TextView) findViewById(R.id.plate_no_tv2);
		listLayout = (RelativeLayout) findViewById(R.id.peccancy_detail_list_frame2);
		detailLayout = (RelativeLayout) findViewById(R.id.peccancy_detail_pic_frame2);

		// View that displays the picture; save gives it the bitmap and this activity.
		this.dragImage = (DragImageView) findViewById(R.id.peccancy_show_large_pic_iv1);
		saveButton = (Button) findViewById(R.id.save_bt);

		currentRecord = (ViolationInfo) getIntent().getSerializableExtra("peccancy");

		String carNo1 = currentRecord.getCarNo();
		String vin = currentRecord.getVin();

		// 更新三个数字
		countLabel.setText(""+currentRecord.getCount());
		amountLabel.setText(String.valueOf(currentRecord.getTotalMoney()));
		pointsLabel.setText(""+currentRecord.getTotalScore());
		// 更新车牌号
		StringBuilder sb = new StringBuilder(carNo1);
		// Example: AB12345 becomes AB-12345; carNo needs at least two characters.
		sb.insert(2, "-");
		plateText.setText(sb);

		peccancyAdapter = new ViolationItemAdapter(this, currentRecord,
				peccancyCache);
		peccancyList.setAdapter(peccancyAdapter);

		// A cached result is shown without querying, and its points label gets a suffix that the
		// intent totals do not have.
		ViolationInfo cache = (ViolationInfo) peccancyCache.get(carNo1 + vin);
		if (cache != null) {
			peccancyAdapter.setItems(cache.getHistoryList());
			countLabel.setText(""+cache.getCount());
			amountLabel.setText(String.valueOf(cache.getTotalMoney()));
			pointsLabel.setText(cache.getTotalScore() + "(仅供参考)");
			loadingBar.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			// An empty history still shows the totals, along with a toast.
			if (cache != null && cache.getHistoryList().size() == 0) {
				this.showToast("暂无违章信息");
			}

		} else {
			// With no cache entry, the progress layout stays visible until onHandlerMessage
			// receives a result or a failure.
			peccancyFetcher.queryViolation(currentRecord.getCarNo(),
					currentRecord.getVin(), "1");
		}

		backButton.setOnClickListener(this);
		retryText.setOnClickListener(this);
		detailLayout.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		peccancyAdapter.setSaveListener(this);

		showDetailAnim = AnimationUtils.loadAnimation(this,
				R.anim.show_violation_detail);
		hideDetailAnim = AnimationUtils.loadAnimation(this,
				R.anim.hide_violation_detail);
		showListAnim = AnimationUtils.loadAnimation(this,
				R.anim.show_violation_list);
		hideListAnim = AnimationUtils.loadAnimation(this,
				R.anim.hide_violation_list);

	}

	@Override
	protected final void initLogic() {
		peccancyFetcher = new ViolationLogic();
		peccancyFetcher.setHandler(getHandler());
	}

	@Override
	protected final void onHandlerMessage(Message msg) {
		super.onHandlerMessage(msg);
		switch (msg.what) {
		// Message 2196 carries a ViolationInfo in obj. It is cached under the key from the intent
		// record, given that record's title and written through PeccancyDao.update before the
		// views are refreshed.
		case 2196:
			if (!finishing) {
				downloadedRecord = (ViolationInfo) msg.obj;
				String key = currentRecord.getCarNo()
						+ currentRecord.getVin();
				peccancyCache.put(key, downloadedRecord);
				downloadedRecord.setTitle(currentRecord.getTitle());
				PeccancyDao.getInstance().update(downloadedRecord);

				peccancyAdapter.setItems(downloadedRecord.getHistoryList());
				countLabel.setText(""+downloadedRecord.getCount());
				amountLabel.setText(String.valueOf(downloadedRecord.getTotalMoney()));
				pointsLabel.setText(downloadedRecord.getTotalScore()
						+ "(仅供参考)");
				loadingBar.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);
				
				if (downloadedRecord != null
						&& downloadedRecord.getHistoryList().size() == 0) {
					this.showToast("暂无违章信息");
				}
			}
			break;
		// On 2197 the spinner is hidden and the retry text is shown; tapping that text hides it
		// and queries again.
		case 2197:
			loadingBar.setVisibility(View.GONE);
			retryText.setVisibility(View.VISIBLE);
			retryText.setText("加载失败，请点击重试!");
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// While the picture layout is visible, back returns to the list instead of leaving.
		if (detailLayout.getVisibility() == View.VISIBLE) {
			detailLayout.setVisibility(View.GONE);
			detailLayout.startAnimation(hideDetailAnim);
			listLayout.startAnimation(showListAnim);
			listLayout.setVisibility(View.VISIBLE);
		} else {
			finishing = true;
			super.onBackPressed();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_bt:
			finishing = true;
			finish();
			break;
		case R.id.save_bt:
			// Writes the picture that save stored most recently, with imagePath passed as the task
			// argument.
			new ImageSaveTask(this, imageBitmap).execute(imagePath);
			break;
		case R.id.loading_text_tip:
			retryText.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
			peccancyFetcher.queryViolation(currentRecord.getCarNo(),
					currentRecord.getVin(), "1");
			break;
		}
	}

	/***
	 * 拖拽
	 * 
	 */
	DragImageView dragImage;// 自定义控件
	private ViewTreeObserver observer;
	int screenWidth, screenHeight;// 屏幕的宽度、高度
	int statusBarHeight;

	@Override
	public final void save(Bitmap bm, String path) {
		detailLayout.setVisibility(View.VISIBLE);
		detailLayout.startAnimation(showDetailAnim);
		listLayout.setVisibility(View.GONE);
		listLayout.startAnimation(hideListAnim);

		imageBitmap = bm;
		imagePath = path;
		dragImage.setImageBitmap(bm);
		dragImage.setmActivity(this);
		WindowManager wm = getWindowManager();
		// Screen size is read from the default display each time a picture opens.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();

		observer = dragImage.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
			}
		});
	}
}
