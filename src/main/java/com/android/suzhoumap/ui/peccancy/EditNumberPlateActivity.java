/*
 * Edits a saved vehicle passed in the intent's peccancy extra, with the same fields and checks as
 * the add screen. onCreate splits the stored carNo into its two-character prefix and the
 * remainder. It fills the fields before any watcher is attached, so the uppercase watcher does not
 * rewrite the prefilled plate. On submit, a new zero-count ViolationInfo carrying the original
 * title goes to PeccancyDao.update and the started flag is set. The vehicle is then sent through
 * ViolationLogic, and the detail screen replaces this one.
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

public class EditNumberPlateActivity extends BasicActivity implements TextWatcher, OnClickListener {

	private EditText plateNumberField;
	private EditText plateHeadField;
	EditText frameNumberField;
	private Button backButton;
	private Button submitButton;
	private ViolationLogic uploader;
	/**
	 * Title of the record being edited, copied onto the replacement record so that update receives
	 * it.
	 */
	private String originalKey;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.edit_number_plate);
		
		backButton = (Button) findViewById(R.id.title_back_bt);
		((TextView) findViewById(R.id.title_text)).setText(R.string.peccancy3);
		plateHeadField = (EditText) findViewById(R.id.plate_no_head);
		plateNumberField = (EditText) findViewById(R.id.plate_no);
		frameNumberField = (EditText) findViewById(R.id.frame_no);
		submitButton = (Button) findViewById(R.id.update_violation);
		ViolationInfo peccancy=(ViolationInfo)getIntent().getSerializableExtra("peccancy");
		originalKey=peccancy.getTitle();
		// Requires a carNo of at least two characters; a shorter one throws here.
		plateHeadField.setText(peccancy.getCarNo().substring(0, 2));
		plateNumberField.setText(peccancy.getCarNo().substring(2));
		frameNumberField.setText(peccancy.getVin());
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		plateNumberField.addTextChangedListener(this);
		frameNumberField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Unlike the add screen, this check runs in onTextChanged; seven is the
				// frame-number length onClick accepts.
				if (s.length() == 7) {
					InputMethodManager imm = (InputMethodManager) EditNumberPlateActivity.this.getSystemService(INPUT_METHOD_SERVICE);
					if (frameNumberField != null
							&& imm.isActive(frameNumberField))
						imm.hideSoftInputFromWindow(
								frameNumberField.getWindowToken(), 0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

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
		case R.id.update_violation:
			if (!NetworkUtil.isNetworkAvailable()) {
				showToast("请检查您的网络！");
				return;
			}
			String plateHead = plateHeadField.getText().toString().trim();
			// A prefix shorter than two characters is rejected before substring(0, 2) could throw.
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
             peccancy.setTitle(originalKey);
             peccancy.setCarNo(carNo);
             peccancy.setVin(vin);
             peccancy.setCount(0);
             peccancy.setTotalMoney(0);
             peccancy.setTotalScore(0);
			// The record passed to update keeps the original title while carNo and vin may have
			// changed, and its totals are reset to zero.
			PeccancyDao.getInstance().update(peccancy);	
			// Makes PeccancyActivity reload its list when it next resumes, so the edited plate
			// appears there.
			AppDroid.getInstance().started=true;						
			uploader.addVehicle(carNo, vin,"0");
			
			Intent intent = new Intent(EditNumberPlateActivity.this,NewPeccancyDetailActivity.class);
			intent.putExtra("peccancy", peccancy);
			startActivity(intent);
			finish();							
			break;
		}
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}
 

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Example: typing a CJK character shows a toast and sets the text without it; that
			// setText re-enters this method, which then uppercases the result.
			if (containsChinese(s)) {
				showToast("不能输入中文！");
				plateNumberField.setText(s.toString().replaceAll("[\u4E00-\u9FA5]", ""));
			} else {
				// Removing the watcher before setText prevents a recursive callback; the cursor is
				// then placed after the last character.
				plateNumberField.removeTextChangedListener(this);// 移除事件

				plateNumberField.setText(s.toString().toUpperCase());
				plateNumberField.setSelection(s.toString().length());

				plateNumberField.addTextChangedListener(this);// 重新注册事件
			}
	}

	/**
	 * Detects any character in U+4E00 to U+9FA5; the matcher stops at the first hit.
	 */
	public static boolean containsChinese(CharSequence s) {
		Pattern p = Pattern.compile("[\u4E00-\u9FA5]");// 中文编码范围
		Matcher m = p.matcher(s);
		return m.find();
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
