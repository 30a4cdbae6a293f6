package cn.solnelor.syonline.accountoperate;

import android.os.Bundle;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.BaseActivity;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
	}
}
