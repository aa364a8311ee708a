/*
 * Changes the stored user's password. The old, new and confirm fields are checked locally, and the
 * encoded old password is compared with the stored hash before anything is sent. The in-memory
 * user then takes the encoded new password and goes to modifyUser together with the encoded old
 * password and a true flag. A 2096 message persists that user and finishes. A 2097 message reloads
 * the user from UserInfoDao to undo the in-memory change, then picks a toast from the error code.
 */
package com.android.suzhoumap.ui.menu.user;

import android.os.Bundle;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.account.login.UserRemoteApi;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.util.AppUtil2;
import com.gaeainfo.codec.MD5Codec;

public class ModifyPasswordActivity extends BasicActivity implements
		OnClickListener
{
	private Button backButton;
	private Button saveButton;
	private Button cancelButton;
	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	
	private UserRemoteApi userApi;
	
	private UserInfo userInfo;
	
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
		setContentView(R.layout.modify_password_activity);
		
		backButton = (Button) findViewById(R.id.topMenuLeftBtn);
		((TextView)findViewById(R.id.topMenuTitle)).setText(R.string.modify_password);
		this.findViewById(R.id.topMenuLayout);
		
		saveButton = (Button) findViewById(R.id.topMenuSaveBtn);
		cancelButton = (Button) findViewById(R.id.topMenuCancelBtn);
		oldPasswordEdit = (EditText) findViewById(R.id.old_password_edit);
		newPasswordEdit = (EditText) findViewById(R.id.new_password_edit);
		confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password_edit);
		oldPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		userInfo = UserInfoDao.getInstance().loadUser();
		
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
				String oldPassword = this.oldPasswordEdit.getText().toString();
				String newPassword = this.newPasswordEdit.getText().toString();
				String confirmPassword = confirmPasswordEdit.getText().toString();
				
				// The checks run in order: old password present, old password matching the stored
				// hash, both new fields present, and the two new fields equal. Only the first
				// failure is reported.
				if(AppUtil2.isEmpty(oldPassword))
				{
					showToast("\u65e7\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
				}
				else if(!MD5Codec.encodePassword(oldPassword).equals(userInfo.getPassword()))
				{
					showToast("\u65e7\u5bc6\u7801\u4e0d\u6b63\u786e\uff01");
				}
				else if(AppUtil2.isEmpty(newPassword) || AppUtil2.isEmpty(confirmPassword))
				{
					showToast("\u65b0\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
				}
				else if(!newPassword.equals(confirmPassword))
				{
					showToast("\u4e24\u6b21\u8f93\u5165\u7684\u65b0\u5bc6\u7801\u4e0d\u4e00\u81f4\uff01");
				}
				else
				{
					showProgress(null, "\u6B63\u5728\u4FEE\u6539\u4E2A\u4EBA\u4FE1\u606F...");
					try
					{
						// The password is replaced on the shared userInfo before the request. For
						// that reason the failure branch reloads the user from storage. Any
						// exception from encoding or sending is logged and not rethrown.
						userInfo.setPassword(MD5Codec.encodePassword(newPassword));
						userApi.modifyUser(userInfo, MD5Codec.encodePassword(oldPassword), true);
					}
					catch (Exception e)
					{
						ErrorLogger.logException(e);
					}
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
		
		switch (message.what)
		{
			case 2096 :
			{
				UserInfoDao.getInstance().saveUser(userInfo);
				dismissProgress();
				showToast("\u4FEE\u6539\u6210\u529F");
				this.finish();
				break;
			}
			case 2097 :
			{
				dismissProgress();
				// Reloading discards the new password set before the request, so a later attempt
				// compares against the stored hash again.
				userInfo = UserInfoDao.getInstance().loadUser();
				// Two string codes in message.obj get their own toasts and return early. The 1609
				// code reuses the toast of the local old-password mismatch check. A null obj or
				// any other code falls through to the generic failure toast.
				if(message.obj != null)
				{
					if("1609".equals(message.obj.toString()))
					{
						showToast("\u65e7\u5bc6\u7801\u4e0d\u6b63\u786e\uff01");
						return;
					}
					if("1604".equals(message.obj.toString()))
					{
						showToast("\u7528\u6237\u540d\u4e0d\u5b58\u5728\uff01");
						return;
					}
				}
				showToast("\u4FEE\u6539\u5931\u8D25");
				break;
			}
		}
	}

}
