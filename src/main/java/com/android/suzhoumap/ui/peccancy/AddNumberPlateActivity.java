/*
 * Collects a plate prefix, the rest of the plate and a frame number, then registers the vehicle.
 * The activity itself watches the plate field to strip CJK characters and uppercase the input. A
 * separate watcher hides the keyboard once the frame number is complete. onClick validates the
 * fields and saves a zero-count ViolationInfo through PeccancyDao. It sets AppDroid's started flag
 * so PeccancyActivity reloads on resume, sends the vehicle through the ViolationLogic created in
 * initLogic, and replaces itself with NewPeccancyDetailActivity.
 */
package com.android.suzhoumap.ui.peccancy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.violation.model.ViolationInfo;
import com.android.suzhoumap.logic.violation.ViolationLogic;
import com.android.suzhoumap.logic.storage.peccancy.PeccancyDao;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.NetworkUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * 添加车牌页面
 * 
 */
public class AddNumberPlateActivity extends BasicActivity implements
		TextWatcher, OnClickListener {

	private EditText plateNumberField;
	private EditText plateHeadField;
	EditText frameNumberField;
	private Button backButton;
	private Button submitButton;
	private ViolationLogic uploader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_number_plate);

		backButton = (Button) findViewById(R.id.title_back_bt);

		((TextView) findViewById(R.id.title_text)).setText(R.string.peccancy2);
		plateHeadField = (EditText) findViewById(R.id.plate_no_head);
		plateNumberField = (EditText) findViewById(R.id.plate_no);
		frameNumberField = (EditText) findViewById(R.id.frame_no);
		submitButton = (Button) findViewById(R.id.query_violations);

		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		plateNumberField.addTextChangedListener(this);
		frameNumberField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Seven characters is the length onClick requires for the frame number, so the
				// soft keyboard is hidden once that length is reached.
				if (s.length() == 7) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					if (frameNumberField != null
							&& imm.isActive(frameNumberField))
						imm.hideSoftInputFromWindow(
								frameNumberField.getWindowToken(), 0);
				}
			}
		});
	}

	@Override
	protected final void initLogic() {
		uploader = new ViolationLogic();
		uploader.setHandler(getHandler());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_bt:
			finish();
			break;
		case R.id.query_violations:
			if (!NetworkUtil.isNetworkAvailable()) {
				showToast("请检查您的网络！");
				return;
			}
			String plateHead = plateHeadField.getText().toString().trim();
			// Only the first two characters of the prefix are used; for example, prefix AB and
			// number 12345 give carNo AB12345.
			if (plateHead.length() < 2) {
				showToast("请输入完整的车牌号和车架号！");
				return;
			}
			String carNo = plateHead.substring(0, 2)
					+ plateNumberField.getText().toString().trim();
			String vin = frameNumberField.getText().toString().trim();
			if (AppUtil2.isEmpty(carNo) || AppUtil2.isEmpty(vin)) {
				showToast("请输入完整的车牌号和车架号！");
				return;
			} else if (plateNumberField.getText().toString().trim().length() != 5) {
				showToast("请输入正确的车牌号！");
				return;
			}else if (vin.length() != 7) {
				showToast("请输入正确的车架号！");
				return;
			}
             ViolationInfo peccancy = new ViolationInfo();
             peccancy.setCarNo(carNo);
             peccancy.setVin(vin);
             // Totals start at zero; the detail screen shows them until a cache entry or a query
             // result replaces them.
             peccancy.setCount(0);
             peccancy.setTotalMoney(0);
             peccancy.setTotalScore(0);
			PeccancyDao.getInstance().save(peccancy);	
			// Tells PeccancyActivity to reload its list the next time it resumes.
			AppDroid.getInstance().started=true;
			
			uploader.addVehicle(carNo, vin,"0");

			Intent intent = new Intent(AddNumberPlateActivity.this,NewPeccancyDetailActivity.class);
			intent.putExtra("peccancy", peccancy);
			startActivity(intent);
			finish();		
			
			break;
		}
	}

	/**
	 * 内容改变之前执行，start：内容改变的开始处索引以0开始。count：被改变内容的数量。after：被改变后的新字符个数
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {

	}

	/**
	 * 正在改变输入的内容，start：内容改变的开始处索引。before:被替换的旧内容长度。count：新内容长度。
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// In this branch the watcher stays registered, so setText re-enters onTextChanged with the
		// stripped text, which then takes the uppercase branch.
		if (containsChinese(s)) {
			showToast("不能输入中文！");
			plateNumberField.setText(s.toString().replaceAll("[\u4E00-\u9FA5]", ""));
		} else {
			// Unregistering first keeps setText from calling this watcher again and looping; the
			// cursor is then placed at the end of the new text.
			plateNumberField.removeTextChangedListener(this);// 移除事件

			plateNumberField.setText(s.toString().toUpperCase());
			plateNumberField.setSelection(s.toString().length());

			plateNumberField.addTextChangedListener(this);// 重新注册事件
		}
	}

	/**
	 * 改变完成后执行，s:最终内容。对代码产生的改变进行统一管理对输入的字符 可能被多个TextWatcher.afterTextChanged
	 * 监听，就要注意他们的先后顺序
	 */
	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * True if any character falls in the CJK Unified Ideographs range U+4E00 to U+9FA5.
	 */
	public static boolean containsChinese(CharSequence s) {
		Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
		Matcher m = p.matcher(s);
		return m.find();
	}

}
