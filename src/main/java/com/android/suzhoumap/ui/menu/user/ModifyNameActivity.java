/*
 * Edits the stored user's display name. The UserInfo is loaded from UserInfoDao and the field is
 * prefilled with the cursor at the end. On save, the whole user object is sent through modifyUser
 * with its current password and a false flag. A 2096 message persists the in-memory user and
 * finishes, returning RESULT_OK only when the screen was opened with from_taxi set to 100. A 2097
 * message dismisses the progress and keeps the screen open for another attempt.
 */
package com.android.suzhoumap.ui.menu.user;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.account.login.UserRemoteApi;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.util.AppUtil2;

public class ModifyNameActivity extends BasicActivity implements
		OnClickListener
{
	private Button backButton;
	private Button saveButton;
	private Button cancelButton;
	private EditText nameEdit;
	
	private UserRemoteApi userApi;
	
	private UserInfo userInfo;
	private int fromTaxi;
	
	@Override
	protected final void initLogic()
	{
		userApi = new UserRemoteApi();
		userApi.setHandler(getHandler());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_name_activity);
		
		// Defaults to -1 when the extra is absent, so only callers that pass 100 get a result
		// back.
		fromTaxi = this.getIntent().getIntExtra("from_taxi", -1);
		
		backButton = (Button) findViewById(R.id.topMenuLeftBtn);
		((TextView)findViewById(R.id.topMenuTitle)).setText(R.string.modify_name);
		this.findViewById(R.id.topMenuLayout);
		
		nameEdit = (EditText)findViewById(R.id.passenger_name_edit);
		saveButton = (Button) findViewById(R.id.topMenuSaveBtn);
		cancelButton = (Button) findViewById(R.id.topMenuCancelBtn);
		userInfo = UserInfoDao.getInstance().loadUser();
		nameEdit.setText(userInfo.getUserName());
		nameEdit.setSelection(nameEdit.getText().toString().length());
		
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.topMenuLeftBtn:
				this.finish();
				break;
			case R.id.topMenuSaveBtn:
				String userName = nameEdit.getText().toString();
				// An empty name is rejected locally and no request is sent.
				if(AppUtil2.isEmpty(userName))
				{
					showToast("\u59D3\u540D\u4E0D\u80FD\u4E3A\u7A7A");
				}
				else
				{
					// The new name is set on the in-memory user before the request, but it is
					// written to UserInfoDao only on 2096.
					userInfo.setUserName(userName);
					showProgress(null, "\u6B63\u5728\u4FEE\u6539\u4E2A\u4EBA\u4FE1\u606F...");
					userApi.modifyUser(userInfo, userInfo.getPassword(), false);
				}
				break;
			case R.id.topMenuCancelBtn:
				this.finish();
				break;
		}
	}
	
	@Override
	protected final void onHandlerMessage(Message message)
	{
		super.onHandlerMessage(message);
		
		switch(message.what)
		{
			case 2096:
			{
				UserInfoDao.getInstance().saveUser(userInfo);
				dismissProgress();
				showToast("\u4FEE\u6539\u6210\u529F");
				if(fromTaxi == 100)
				{
					// The result is set before finish so the caller receives RESULT_OK; on other
					// paths the caller gets the platform default result.
					this.setResult(RESULT_OK);
				}
				this.finish();
				break;
			}
			case 2097:
				dismissProgress();
				showToast("\u4FEE\u6539\u5931\u8D25");
				break;
		}
	}

}
